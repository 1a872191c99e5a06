package com.zenvolio.app.module.mystore.adapter;

import com.zenvolio.app.module.shopping.bean.Goods;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.List;

/** One page of the goods of a shop or of a world's distribution market. */
public class ShopGoodsListResponse extends ApiResponse {

    private List<Goods> data;

    public List<Goods> getData() {
        return data;
    }
}
