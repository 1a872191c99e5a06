/*
 * Checks ApiRequest using the invitation code request. The first test checks how
 * parseNetworkResponse turns a body into a success, a failure or a ParseError. The second checks
 * how the URL and form params are built, with each test getting its own param object.
 */
package com.zenvolio.core.network.restful.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.zenvolio.app.network.restful.api.request.business.InvitationCodeGetParam;
import com.zenvolio.app.network.restful.api.request.business.InvitationCodeGetResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private final InvitationCodeGetParam param = new InvitationCodeGetParam();
    /**
     * Null listeners are enough because only parsing and request building are exercised, never
     * delivery.
     */
    private final ApiRequest<InvitationCodeGetResponse> request = new ApiRequest<>(param, null, null);

    private Response<InvitationCodeGetResponse> answer(String json) {
        // The body is encoded as UTF-8 so the Chinese message comes through parsing intact.
        return request.parseNetworkResponse(new NetworkResponse(json.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void parsesSuccessFailureAndBrokenAnswers() {
        InvitationCodeGetResponse success = answer("{\"code\":0,\"ret\":\"AB12\"}").result;
        assertTrue(success.isSuccess());
        assertEquals("AB12", success.getRet());

        InvitationCodeGetResponse failure = answer("{\"code\":3,\"msg\":\"没有找到邀请码\"}").result;
        assertFalse(failure.isSuccess());
        assertEquals("没有找到邀请码", failure.getMsg());

        // A body that is not JSON must give a failed Response carrying a ParseError rather than a
        // result.
        Response<InvitationCodeGetResponse> broken = answer("<html>502</html>");
        assertFalse(broken.isSuccess());
        assertTrue(broken.error instanceof ParseError);
    }

    @Test
    public void postsToTheServerSettingAndLeavesNullParamsOut() {
        // The host comes from the api.host system property, so it is set before sent is
        // constructed. A param set to null must be left out of getParams.
        System.setProperty("api.host", "http://127.0.0.1:9/");
        param.setRid("12");
        param.putParam("iid", null);
        ApiRequest<InvitationCodeGetResponse> sent = new ApiRequest<>(param, null, null);
        assertEquals("http://127.0.0.1:9/" + param.getUrl(), sent.getUrl());
        assertEquals("12", sent.getParams().get("rid"));
        assertFalse(sent.getParams().containsKey("iid"));
    }
}
