package com.zenvolio.core.network.restful.api.request.feed;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.ApiParam;

/** One page of the feeds of world iid, newest first, seen by role rid; senderId or circleId narrow it to one sender or one circle. */
public class FeedsGetParam extends ApiParam {

    public FeedsGetParam(String accessToken) {
        setUrl(Url.FEEDS_GET);
        setResponseClazz(FeedsGetResponse.class);
        putParam("accessToken", accessToken);
    }

    public void setApiIid(long iid) {
        putParam("iid", iid);
    }

    public void setApiRid(long rid) {
        putParam("rid", rid);
    }

    public void setApiPageNum(int pageNum) {
        putParam("pageNum", pageNum);
    }

    public void setApiPageSize(int pageSize) {
        putParam("pageSize", pageSize);
    }

    public void setApiSenderId(long senderId) {
        putParam("senderId", senderId);
    }

    public void setApiCircleId(long circleId) {
        putParam("circleId", circleId);
    }

    public void setApiFeedId(long feedId) {
        putParam("feedId", feedId);
    }
}
