/*
 * The server's answer holding a list of live items in its field t, returned as held.
 */
package com.zenvolio.app.module.live.bean.response;

import com.zenvolio.app.module.live.bean.LiveItem;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.List;

public class LiveItemListResponse extends ApiResponse {

    private List<LiveItem> t;

    public List<LiveItem> getT() {
        return t;
    }
}
