/*
 * Form params for the likers request; the answer is parsed into FeedLikeListResponse.
 */
package com.zenvolio.core.network.restful.api.request.feed;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.ApiParam;

/** All the roles that like a feed, newest first. */
public class FeedLikeListParam extends ApiParam {

    public FeedLikeListParam(String accessToken) {
        setUrl(Url.FEEDS_LIKERS);
        setResponseClazz(FeedLikeListResponse.class);
        putParam("accessToken", accessToken);
    }

    /**
     * Without this call, no feedId param is posted.
     */
    public void setApiFeedId(long feedId) {
        putParam("feedId", feedId);
    }
}
