package com.zenvolio.app.network.restful.api.request.map;

import com.zenvolio.app.bean.Bubble;
import com.zenvolio.app.bean.MapBanner;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.List;

/** The markers of an area or of a region (data) and the world's banners (data1). */
public class MapRegionResponse extends ApiResponse {

    private List<Bubble> data;
    private List<MapBanner> data1;

    public List<Bubble> getData() {
        return data;
    }

    public List<MapBanner> getData1() {
        return data1;
    }
}
