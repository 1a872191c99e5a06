/* The stub server's endpoints for the outdoors screens and joining a world (see StubServer). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvolio.app.config.Url;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class OutdoorsApi {

    static void register(final StubServer server) {
        // seed "activityMembers": [{"aid", "rid"}] in the order joined; newest first here
        server.route(Url.OUTDOORS_JOINED, params -> {
            List<JsonObject> joined = new ArrayList<>();
            for (JsonElement member : server.table("activityMembers")) {
                JsonObject activity = activity(server, member.getAsJsonObject().get("aid").getAsString());
                if (StubServer.is(member.getAsJsonObject(), "rid", params.get("rid"))
                        && activity != null && StubServer.is(activity, "iid", params.get("iid"))) {
                    joined.add(0, activity);
                }
            }
            int size = Integer.parseInt(params.get("pageSize"));
            int from = Math.min(joined.size(), (Integer.parseInt(params.get("pageNum")) - 1) * size);
            return answer("activityList", joined.subList(from, Math.min(joined.size(), from + size)));
        });
        // seed "activities" of a world by start time; a "company" world of "interests" lists all worlds' activities
        server.route(Url.OUTDOORS_CALENDAR, params -> {
            JsonObject world = server.first("interests", r -> StubServer.is(r, "id", params.get("iid")));
            boolean company = world != null && world.has("company") && world.get("company").getAsBoolean();
            List<JsonObject> activities = new ArrayList<>();
            for (JsonElement row : server.table("activities")) {
                if (company || StubServer.is(row.getAsJsonObject(), "iid", params.get("iid"))) {
                    activities.add(activity(server, row.getAsJsonObject().get("id").getAsString()));
                }
            }
            activities.sort(Comparator.comparingLong(a -> a.has("startTime") ? a.get("startTime").getAsLong() : 0));
            JsonObject answer = answer("activityList", activities);
            JsonArray banners = new JsonArray();
            for (JsonElement banner : server.table("banners")) {
                if (StubServer.is(banner.getAsJsonObject(), "iid", params.get("iid"))) {
                    banners.add(banner);
                }
            }
            answer.add("bannerList", banners);
            return answer;
        });
        server.route(Url.OUTDOORS_DETAIL, params -> {
            JsonObject activity = activity(server, params.get("id"));
            if (activity == null) {
                return StubServer.fail("活动不存在");
            }
            JsonObject answer = StubServer.ok();
            answer.add("activity", activity);
            return answer;
        });
        server.route(Url.OUTDOORS_QUIT, params -> {
            JsonObject member = server.first("activityMembers",
                    r -> StubServer.is(r, "aid", params.get("id")) && StubServer.is(r, "rid", params.get("rid")));
            if (!server.signedIn(params) || member == null) {
                return StubServer.fail("你没有参加这个活动");
            }
            server.table("activityMembers").remove(member);
            return StubServer.ok();
        });
        // gives the signed-in user a role in the world of "interests", named as the user's first role
        server.route(Url.INTEREST_JOIN, params -> {
            JsonObject world = server.first("interests", r -> StubServer.is(r, "id", params.get("iid")));
            if (!server.signedIn(params) || world == null) {
                return StubServer.fail("无法加入");
            }
            JsonArray roles = server.data().getAsJsonObject("account").getAsJsonArray("roles");
            if (!hasRole(roles, params.get("iid"))) {
                JsonObject role = roles.get(0).getAsJsonObject().deepCopy();
                long id = 0;
                for (JsonElement r : roles) {
                    id = Math.max(id, r.getAsJsonObject().get("id").getAsLong());
                }
                role.addProperty("id", id + 1);
                role.addProperty("interestId", world.get("id").getAsLong());
                roles.add(role);
            }
            JsonObject answer = StubServer.ok();
            answer.add("roles", roles);
            return answer;
        });
    }

    /** The activity with its world's name, or null. */
    private static JsonObject activity(StubServer server, String id) {
        JsonObject row = server.first("activities", r -> StubServer.is(r, "id", id));
        if (row == null) {
            return null;
        }
        JsonObject activity = row.deepCopy();
        JsonObject world = server.first("interests", r -> StubServer.is(r, "id", row.get("iid").getAsString()));
        activity.add("iname", world == null ? null : world.get("name"));
        return activity;
    }

    private static JsonObject answer(String key, List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        JsonObject answer = StubServer.ok();
        answer.add(key, list);
        return answer;
    }

    private static boolean hasRole(JsonArray roles, String iid) {
        for (JsonElement role : roles) {
            if (StubServer.is(role.getAsJsonObject(), "interestId", iid)) {
                return true;
            }
        }
        return false;
    }
}
