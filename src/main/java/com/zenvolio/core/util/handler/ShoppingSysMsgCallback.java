package com.zenvolio.core.util.handler;

import com.zenvolio.core.database.bean.BusinessMessage;

/** Told of each shopping system message that arrives while it is registered with ChatService. */
public interface ShoppingSysMsgCallback {

    void onBusinessSystemMsg(BusinessMessage message);
}
