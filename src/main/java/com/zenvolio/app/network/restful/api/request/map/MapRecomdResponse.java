/*
 * The response whose data field is the list of MapRecomd recommendations, read through getData.
 */
package com.zenvolio.app.network.restful.api.request.map;

import com.zenvolio.app.bean.MapRecomd;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.List;

/** The recommendations of the map (MAP_RECOMEND). */
public class MapRecomdResponse extends ApiResponse {

    private List<MapRecomd> data;

    public List<MapRecomd> getData() {
        return data;
    }
}
