package com.zenvolio.core.network.restful.api.request.feed;

import com.zenvolio.core.network.restful.api.ApiResponse;

/** The id the server gave the published feed. */
public class FeedsPublishResponse extends ApiResponse {

    private long feedId;

    public long getFeedId() {
        return feedId;
    }
}
