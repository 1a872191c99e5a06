package com.zenvolio.app.network.restful.api.request.business;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.ApiParam;

/** Asks for the invitation code of a role in an interest world. */
public class InvitationCodeGetParam extends ApiParam {

    public InvitationCodeGetParam() {
        setUrl(Url.INVITATION_CODE_GET);
        setResponseClazz(InvitationCodeGetResponse.class);
    }

    public void setRid(String rid) {
        putParam("rid", rid);
    }

    public void setIid(String iid) {
        putParam("iid", iid);
    }
}
