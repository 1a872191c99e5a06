package com.zenvolio.app.module.mystore.adapter;

import com.zenvolio.app.module.outdoors.bean.ActivityInfo;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.List;

/** One page of the activities of a shop or of a world's distribution market. */
public class ShopActivityListResponse extends ApiResponse {

    private List<ActivityInfo> data;

    public List<ActivityInfo> getData() {
        return data;
    }
}
