package com.zenvolio.app.network.restful.api.request.map;

import com.zenvolio.core.network.restful.api.ApiResponse;

/** A role's place on the map: JSON text {"lat", "lng", "ratio" (the zoom)} in the map's coordinates. */
public class MapBubbleMeResponse extends ApiResponse {

    private String data;

    public String getData() {
        return data;
    }
}
