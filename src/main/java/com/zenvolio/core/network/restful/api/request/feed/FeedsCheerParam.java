package com.zenvolio.core.network.restful.api.request.feed;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.ApiParam;

/** Likes a feed as the caller's role in the feed's interest world. */
public class FeedsCheerParam extends ApiParam {

    public FeedsCheerParam(String accessToken) {
        setUrl(Url.FEEDS_CHEER);
        setResponseClazz(FeedsCheerResponse.class);
        putParam("accessToken", accessToken);
    }

    public void setApiFeedId(long feedId) {
        putParam("feedId", feedId);
    }
}
