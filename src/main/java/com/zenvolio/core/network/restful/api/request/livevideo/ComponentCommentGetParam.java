package com.zenvolio.core.network.restful.api.request.livevideo;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.ApiParam;

/** Asks for a page of the comments on a key point, newest first, around the time ctime. */
public class ComponentCommentGetParam extends ApiParam {

    public ComponentCommentGetParam(String accessToken) {
        setUrl(Url.COMPONENT_COMMENT_GET);
        setResponseClazz(ComponentCommentGetResponse.class);
        putParam("accessToken", accessToken);
    }

    public void setApiIid(long iid) {
        putParam("iid", iid);
    }

    /** 0 starts at the newest comment. */
    public void setApiCtime(long ctime) {
        putParam("ctime", ctime);
    }

    public void setApiKeyPoint(String keyPoint) {
        putParam("keyPoint", keyPoint);
    }

    /** true: the comments older than ctime; false: the newer ones. */
    public void setLt(boolean lt) {
        putParam("lt", lt);
    }

    public void setPageSize(int pageSize) {
        putParam("pageSize", pageSize);
    }
}
