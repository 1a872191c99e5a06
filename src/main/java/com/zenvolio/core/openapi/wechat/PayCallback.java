package com.zenvolio.core.openapi.wechat;

/** The outcome of a WeChat payment: 0 paid, any other code not paid. */
public interface PayCallback {

    void call(int code);
}
