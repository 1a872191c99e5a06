package com.zenvolio.core.network.restful.api.request.feed;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiResponse;

/** Reports content: type 2 is a feed, id its id as text, content the reason. */
public class InformParam extends ApiParam {

    public InformParam(String accessToken) {
        setUrl(Url.INFORM);
        setResponseClazz(ApiResponse.class);
        putParam("accessToken", accessToken);
    }

    public void setApiType(int type) {
        putParam("type", type);
    }

    public void setApiId(String id) {
        putParam("id", id);
    }

    public void setApiContent(String content) {
        putParam("content", content);
    }
}
