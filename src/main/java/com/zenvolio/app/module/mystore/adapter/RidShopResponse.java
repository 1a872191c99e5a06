package com.zenvolio.app.module.mystore.adapter;

import com.zenvolio.core.network.restful.api.ApiResponse;

/** A shop: the signed-in role's shop, or the shop as an update left it. */
public class RidShopResponse extends ApiResponse {

    private RidShop t;

    public RidShop getT() {
        return t;
    }
}
