/* The stub server's endpoints for the feed (see StubServer). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvolio.app.config.Url;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Seed "roles": [{id, interestId, nickname, imgPath, sex, label}], everyone who sends or likes;
 * "circles": [{id, creatorId}]; "feeds": [{feedId, iid, circleId?, senderId, feedTime, feedType,
 * feedContent: {...}, location?: {address, latitude, longitude}, likers: [role ids, newest first],
 * relpyNum}]; "praises": [{keyPoint, rid, iid}]; "reports" (what the app reports) may be absent.
 * The caller's role in a world is the seed account's role there, when the access token is its.
 */
class FeedApi {

    static void register(final StubServer server) {
        server.route(Url.FEEDS_GET, params -> {
            long rid = number(params, "rid");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement row : server.table("feeds")) {
                JsonObject feed = row.getAsJsonObject();
                if (StubServer.is(feed, "iid", params.get("iid"))
                        && (!params.containsKey("senderId") || StubServer.is(feed, "senderId", params.get("senderId")))
                        && (!params.containsKey("circleId") || StubServer.is(feed, "circleId", params.get("circleId")))
                        && (!params.containsKey("feedId") || StubServer.is(feed, "feedId", params.get("feedId")))) {
                    found.add(feed);
                }
            }
            found.sort(Comparator.comparingLong((JsonObject feed) -> feed.get("feedTime").getAsLong()).reversed());
            int size = (int) number(params, "pageSize");
            int from = Math.min(found.size(), ((int) number(params, "pageNum") - 1) * size);
            JsonArray data = new JsonArray();
            for (JsonObject feed : found.subList(from, Math.min(found.size(), from + size))) {
                data.add(show(server, feed, rid));
            }
            JsonObject answer = StubServer.ok();
            answer.add("data", data);
            return answer;
        });
        server.route(Url.FEEDS_CHEER, params -> {
            JsonObject feed = feed(server, params.get("feedId"));
            if (feed == null) {
                return StubServer.fail("动态已删除");
            }
            Long rid = caller(server, params, feed.get("iid").getAsLong());
            if (rid == null) {
                return StubServer.fail("请先登录");
            }
            JsonArray likers = likers(feed);
            for (JsonElement liker : likers) {
                if (liker.getAsLong() == rid) {
                    return StubServer.fail("已经喜欢过了");
                }
            }
            JsonArray newest = new JsonArray();
            newest.add(rid);
            newest.addAll(likers);
            feed.add("likers", newest);
            return StubServer.ok();
        });
        server.route(Url.COMN_PRAISE, params -> {
            if (caller(server, params, number(params, "iid")) == null) {
                return StubServer.fail("请先登录");
            }
            if (server.first("praises", row -> StubServer.is(row, "keyPoint", params.get("keyPoint"))
                    && StubServer.is(row, "rid", params.get("rid"))) != null) {
                return StubServer.fail("已经赞过了");
            }
            JsonObject praise = new JsonObject();
            praise.addProperty("keyPoint", params.get("keyPoint"));
            praise.addProperty("rid", number(params, "rid"));
            praise.addProperty("iid", number(params, "iid"));
            server.table("praises").add(praise);
            return StubServer.ok();
        });
        server.route(Url.FEEDS_DELETE, params -> {
            JsonObject feed = feed(server, params.get("feedId"));
            if (feed == null) {
                return StubServer.fail("动态已删除");
            }
            Long rid = caller(server, params, feed.get("iid").getAsLong());
            JsonObject circle = feed.has("circleId")
                    ? server.first("circles", row -> row.get("id").equals(feed.get("circleId"))) : null;
            if (rid == null || (feed.get("senderId").getAsLong() != rid
                    && (circle == null || circle.get("creatorId").getAsLong() != rid))) {
                return StubServer.fail("没有删除的权限");
            }
            server.table("feeds").remove(feed);
            return StubServer.ok();
        });
        server.route(Url.FEEDS_LIKERS, params -> {
            JsonObject feed = feed(server, params.get("feedId"));
            if (feed == null) {
                return StubServer.fail("动态已删除");
            }
            JsonArray data = new JsonArray();
            for (JsonElement liker : likers(feed)) {
                data.add(userRole(role(server, liker.getAsLong())));
            }
            JsonObject answer = StubServer.ok();
            answer.add("data", data);
            return answer;
        });
        server.route(Url.INFORM, params -> {
            if (!server.signedIn(params)) {
                return StubServer.fail("请先登录");
            }
            JsonObject report = new JsonObject();
            report.addProperty("type", number(params, "type"));
            report.addProperty("id", params.get("id"));
            report.addProperty("content", params.get("content"));
            server.table("reports").add(report);
            return StubServer.ok();
        });
        server.route(Url.FEEDS_PUBLISH, params -> {
            long iid = number(params, "iid");
            Long rid = caller(server, params, iid);
            if (rid == null || rid != number(params, "rid")) {
                return StubServer.fail("请先登录");
            }
            long feedId = 1;
            for (JsonElement row : server.table("feeds")) {
                feedId = Math.max(feedId, row.getAsJsonObject().get("feedId").getAsLong() + 1);
            }
            JsonObject feed = new JsonObject();
            feed.addProperty("feedId", feedId);
            feed.addProperty("iid", iid);
            if (number(params, "circleId") > 0) {
                feed.addProperty("circleId", number(params, "circleId"));
            }
            feed.addProperty("senderId", rid);
            feed.addProperty("feedTime", System.currentTimeMillis());
            feed.addProperty("feedType", number(params, "feedType"));
            feed.add("feedContent", JsonParser.parseString(params.get("feedContent")));
            if (params.containsKey("location")) {
                feed.add("location", JsonParser.parseString(params.get("location")));
            }
            server.table("feeds").add(feed);
            JsonObject answer = StubServer.ok();
            answer.addProperty("feedId", feedId);
            return answer;
        });
    }

    /** The feed as the app reads it (MyFeed), seen by role rid. */
    private static JsonObject show(StubServer server, JsonObject feed, long rid) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"feedId", "senderId", "feedTime", "feedType", "relpyNum"}) {
            if (feed.has(key)) {
                out.add(key, feed.get(key));
            }
        }
        JsonObject sender = role(server, feed.get("senderId").getAsLong());
        out.add("senderName", sender.get("nickname"));
        out.add("senderImg", sender.get("imgPath"));
        out.add("senderSex", sender.get("sex"));
        out.add("senderLabel", sender.get("label"));
        JsonObject content = feed.getAsJsonObject("feedContent").deepCopy();
        if (feed.get("feedType").getAsInt() == 9) {
            String keyPoint = "ad_" + feed.get("feedId").getAsLong();
            int praises = 0;
            boolean mine = false;
            for (JsonElement row : server.table("praises")) {
                if (StubServer.is(row.getAsJsonObject(), "keyPoint", keyPoint)) {
                    praises++;
                    mine |= row.getAsJsonObject().get("rid").getAsLong() == rid;
                }
            }
            content.addProperty("praiseNum", praises);
            content.addProperty("isPraise", mine);
        }
        out.addProperty("feedContent", content.toString());
        if (feed.has("location")) {
            out.addProperty("location", feed.get("location").toString());
        }
        JsonArray likers = likers(feed);
        JsonArray roles = new JsonArray();
        boolean mine = false;
        for (JsonElement liker : likers) {
            mine |= liker.getAsLong() == rid;
            if (roles.size() < 8) {
                roles.add(userRole(role(server, liker.getAsLong())));
            }
        }
        out.addProperty("praiseNum", likers.size());
        out.addProperty("praiseByMe", mine);
        out.add("roles", roles);
        return out;
    }

    private static JsonObject feed(StubServer server, String feedId) {
        return server.first("feeds", row -> StubServer.is(row, "feedId", feedId));
    }

    private static JsonArray likers(JsonObject feed) {
        return feed.has("likers") ? feed.getAsJsonArray("likers") : new JsonArray();
    }

    private static JsonObject role(StubServer server, long id) {
        return server.first("roles", row -> row.get("id").getAsLong() == id);
    }

    /** A role as the app reads it (UserRole). */
    private static JsonObject userRole(JsonObject role) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "interestId", "nickname", "imgPath"}) {
            out.add(key, role.get(key));
        }
        return out;
    }

    /** The id of the caller's role in world iid, null for another token or no role there. */
    private static Long caller(StubServer server, Map<String, String> params, long iid) {
        if (!server.signedIn(params)) {
            return null;
        }
        for (JsonElement role : server.data().getAsJsonObject("account").getAsJsonArray("roles")) {
            if (role.getAsJsonObject().get("interestId").getAsLong() == iid) {
                return role.getAsJsonObject().get("id").getAsLong();
            }
        }
        return null;
    }

    private static long number(Map<String, String> params, String key) {
        return params.containsKey(key) ? Long.parseLong(params.get(key)) : 0;
    }
}
