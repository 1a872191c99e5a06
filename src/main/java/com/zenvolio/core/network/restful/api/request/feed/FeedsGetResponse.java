/*
 * Gson target for one feeds page, read from the JSON field data.
 */
package com.zenvolio.core.network.restful.api.request.feed;

import com.zenvolio.core.feed.bean.MyFeed;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.List;

/** One page of feeds. */
public class FeedsGetResponse extends ApiResponse {

    private List<MyFeed> data;

    /**
     * Null when data is missing, so check it before iterating.
     */
    public List<MyFeed> getData() {
        return data;
    }
}
