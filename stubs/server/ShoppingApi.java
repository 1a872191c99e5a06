/* The stub server's endpoints for the shopping screens (see StubServer). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvolio.app.config.Url;

class ShoppingApi {

    static void register(final StubServer server) {
        // seed "invitationCodes": [{"rid", "iid", "code"}]
        server.route(Url.INVITATION_CODE_GET, params -> {
            JsonObject row = server.first("invitationCodes",
                    r -> StubServer.is(r, "rid", params.get("rid")) && StubServer.is(r, "iid", params.get("iid")));
            if (row == null) {
                return StubServer.fail("没有找到邀请码");
            }
            JsonObject answer = StubServer.ok();
            answer.add("ret", row.get("code"));
            return answer;
        });
        // seed "logistics": [{"company", "transportNumber", "data": [{"context", "time"}], newest first}]
        server.route(Url.LOGISTICS_DETAIL, params -> {
            JsonObject row = server.first("logistics", r -> StubServer.is(r, "company", params.get("company"))
                    && StubServer.is(r, "transportNumber", params.get("transportNumber")));
            JsonObject result = new JsonObject();
            result.add("data", row == null ? new JsonArray() : row.get("data"));
            JsonObject answer = StubServer.ok();
            answer.add("result", result);
            return answer;
        });
    }
}
