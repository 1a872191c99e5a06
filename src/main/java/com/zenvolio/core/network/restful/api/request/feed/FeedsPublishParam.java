/*
 * Collects the form params of a publish request, with one param per setter; a param that is never
 * set is not posted. The answer is parsed into FeedsPublishResponse.
 */
package com.zenvolio.core.network.restful.api.request.feed;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.ApiParam;

/** Publishes a feed of role rid in world iid; content and location are JSON, as in MyFeed. */
public class FeedsPublishParam extends ApiParam {

    public FeedsPublishParam(String accessToken) {
        setUrl(Url.FEEDS_PUBLISH);
        setResponseClazz(FeedsPublishResponse.class);
        putParam("accessToken", accessToken);
    }

    public void setApiIid(long iid) {
        putParam("iid", iid);
    }

    public void setApiRid(long rid) {
        putParam("rid", rid);
    }

    /**
     * The value is posted exactly as given, including 0.
     */
    public void setApiCircleId(long circleId) {
        putParam("circleId", circleId);
    }

    public void setApiFeedType(int feedType) {
        putParam("feedType", feedType);
    }

    /**
     * Pass the JSON text itself; it is posted as one string value and is not encoded further here.
     */
    public void setApiFeedContent(String feedContent) {
        putParam("feedContent", feedContent);
    }

    public void setApiLocation(String location) {
        putParam("location", location);
    }
}
