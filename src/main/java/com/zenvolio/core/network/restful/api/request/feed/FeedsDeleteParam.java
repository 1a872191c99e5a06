package com.zenvolio.core.network.restful.api.request.feed;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiResponse;

/** Deletes a feed: its sender or the creator of its circle may. */
public class FeedsDeleteParam extends ApiParam {

    public FeedsDeleteParam(String accessToken) {
        setUrl(Url.FEEDS_DELETE);
        setResponseClazz(ApiResponse.class);
        putParam("accessToken", accessToken);
    }

    public void setApiFeedId(long feedId) {
        putParam("feedId", feedId);
    }
}
