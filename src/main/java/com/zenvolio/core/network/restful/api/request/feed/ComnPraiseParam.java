package com.zenvolio.core.network.restful.api.request.feed;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiResponse;

/** Praises a key point (e.g. "ad_42", the ad of feed 42) as the role rid of world iid. */
public class ComnPraiseParam extends ApiParam {

    public ComnPraiseParam(String accessToken) {
        setUrl(Url.COMN_PRAISE);
        setResponseClazz(ApiResponse.class);
        putParam("accessToken", accessToken);
    }

    public void setApiIid(long iid) {
        putParam("iid", iid);
    }

    public void setApiRid(long rid) {
        putParam("rid", rid);
    }

    public void setApiKeyPoint(String keyPoint) {
        putParam("keyPoint", keyPoint);
    }
}
