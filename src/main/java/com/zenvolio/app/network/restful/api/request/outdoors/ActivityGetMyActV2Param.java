package com.zenvolio.app.network.restful.api.request.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.ApiParam;

/** Asks for one page of the activities a role has joined in an interest world. */
public class ActivityGetMyActV2Param extends ApiParam {

    public ActivityGetMyActV2Param(String accessToken) {
        setUrl(Url.OUTDOORS_JOINED);
        setResponseClazz(ActivityGetMyActV2Response.class);
        putParam("access_token", accessToken);
    }

    public void setApiIid(long iid) {
        putParam("iid", iid);
    }

    public void setApiRid(long rid) {
        putParam("rid", rid);
    }

    public void setApiUid(long uid) {
        putParam("uid", uid);
    }

    /** Pages count from 1. */
    public void setApiPageNum(int pageNum) {
        putParam("pageNum", pageNum);
    }

    public void setApiPageSize(int pageSize) {
        putParam("pageSize", pageSize);
    }
}
