package com.zenvolio.app.module.live.bean.response;

import com.zenvolio.core.network.restful.api.ApiResponse;

/** The answer to saving a live: its id. */
public class LiveCreateResponse extends ApiResponse {

    private long id;

    public long getId() {
        return id;
    }
}
