package com.zenvolio.core.network.restful.api;

/** The common part of every server answer: code 0 is success, msg says why otherwise. */
public class ApiResponse {

    private int code;
    private String msg;

    public boolean isSuccess() {
        return code == 0;
    }

    public String getMsg() {
        return msg;
    }
}
