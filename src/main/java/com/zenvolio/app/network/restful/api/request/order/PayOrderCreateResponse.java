package com.zenvolio.app.network.restful.api.request.order;

import com.zenvolio.core.network.restful.api.ApiResponse;

/** A created order and the parameters WeChat pay needs for it: app id (ret1), prepay id (ret), time and sign. */
public class PayOrderCreateResponse extends ApiResponse {

    private long orderId;
    private String ret1;
    private String ret;
    private String timestamp;
    private String sign;

    public long getOrderId() {
        return orderId;
    }

    public String getRet1() {
        return ret1;
    }

    public String getRet() {
        return ret;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
