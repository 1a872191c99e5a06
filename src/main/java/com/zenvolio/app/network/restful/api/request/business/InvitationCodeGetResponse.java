/*
 * Adds the invitation code, in ret, to the fields common to every ApiResponse.
 */
package com.zenvolio.app.network.restful.api.request.business;

import com.zenvolio.core.network.restful.api.ApiResponse;

public class InvitationCodeGetResponse extends ApiResponse {

    /** The invitation code. */
    private String ret;

    public String getRet() {
        return ret;
    }
}
