package com.zenvolio.app.module.shopping.bean;

/** One tracking entry of a parcel: what happened and when. */
public class LogisticsItem {

    private String context;
    private String time;

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }
}
