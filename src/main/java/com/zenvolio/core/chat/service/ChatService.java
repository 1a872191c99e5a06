package com.zenvolio.core.chat.service;

import com.zenvolio.app.database.handler.ShoppingMsgHandler;
import com.zenvolio.core.database.bean.BusinessMessage;
import com.zenvolio.core.util.handler.ShoppingSysMsgCallback;

/** Receives the shopping system messages the chat connection delivers. */
public class ChatService {

    private static ShoppingSysMsgCallback businessSystemMsgListener;

    public static void setBusinessSystemMsgListener(ShoppingSysMsgCallback listener) {
        businessSystemMsgListener = listener;
    }

    public static void removeBusinessSystemMsgListener(ShoppingSysMsgCallback listener) {
        if (businessSystemMsgListener == listener) {
            businessSystemMsgListener = null;
        }
    }

    /** Keeps an arrived message and tells the open message list of it. */
    public static void receiveBusinessSystemMsg(BusinessMessage message) {
        ShoppingMsgHandler.save(message);
        if (businessSystemMsgListener != null) {
            businessSystemMsgListener.onBusinessSystemMsg(message);
        }
    }
}
