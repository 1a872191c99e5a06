/* The stub server's endpoints for the live screens, their comments, collections and reward orders (see StubServer). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvolio.app.config.Url;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class LiveApi {

    /** Items in a page; the app counts a page of 10 as full. */
    static final int PAGE = 10;

    static void register(final StubServer server) {
        // seed "lives": [{"id", "rid" (owner role), "type", "title", "poster", "anchors": [{"rid", "img", "name"}],
        // "recomnds": [{"key", "title", "img"}]}]; the app reads anchors and recomnds as JSON text
        server.route(Url.LIVE_GET, p -> {
            JsonObject live = server.first("lives", r -> StubServer.is(r, "id", p.get("liveId")));
            if (live == null) {
                return StubServer.fail("直播不存在");
            }
            JsonObject t = live.deepCopy();
            t.addProperty("anchors", text(live.get("anchors")));
            t.addProperty("recomnds", text(live.get("recomnds")));
            t.addProperty("comments", comments(server, "live_" + p.get("liveId")).size());
            t.addProperty("collect", server.first("collects", r -> collected(r, p.get("liveId"))) != null);
            JsonObject answer = StubServer.ok();
            answer.add("t", t);
            return answer;
        });
        // seed "liveItems": [{"id", "liveId", "senderId", "senderImg", "senderName", "type", "content": {...}, "createTime"}]
        // type 1: the page after lasttime, type 2: the page before it; a time of 0 gives the first (type 1) or latest page
        server.route(Url.LIVE_ITEM_LIST, p -> page(items(server, p.get("liveId"), p.get("rid")),
                "2".equals(p.get("type")), Long.parseLong(p.getOrDefault("lasttime", "0"))));
        // the owner, an anchor of a type-2 live or any role in a type-3 live publishes; answers the latest page
        server.route(Url.LIVE_ITEM_SAVE, p -> {
            JsonObject live = server.first("lives", r -> StubServer.is(r, "id", p.get("liveId")));
            if (live == null || !mayPublish(live, p.get("rid"))) {
                return StubServer.fail("没有发布权限");
            }
            List<JsonObject> items = items(server, p.get("liveId"), null);
            JsonObject item = new JsonObject();
            item.addProperty("id", nextId(server.table("liveItems")));
            item.addProperty("liveId", Long.parseLong(p.get("liveId")));
            item.addProperty("senderId", Long.parseLong(p.get("rid")));
            item.addProperty("senderImg", p.get("senderImg"));
            item.addProperty("senderName", p.get("senderName"));
            item.addProperty("type", Integer.parseInt(p.get("type")));
            item.add("content", JsonParser.parseString(p.get("content")));
            long last = items.isEmpty() ? 0 : items.get(items.size() - 1).get("createTime").getAsLong();
            item.addProperty("createTime", Math.max(System.currentTimeMillis(), last + 1));
            server.table("liveItems").add(item);
            return page(items(server, p.get("liveId"), null), true, 0);
        });
        // saves the given fields of a live (its owner only); recomnds comes as JSON text
        // without an id it creates a live of the role (type 1) at the place given (address, lat, lng)
        server.route(Url.LIVE_CREATE, p -> {
            if (!p.containsKey("id")) {
                JsonObject live = new JsonObject();
                live.addProperty("id", nextId(server.table("lives")));
                live.addProperty("rid", Long.parseLong(p.get("rid")));
                live.addProperty("type", 1);
                for (String field : new String[]{"title", "poster", "address", "lat", "lng"}) {
                    live.addProperty(field, p.get(field));
                }
                live.add("anchors", new JsonArray());
                live.add("recomnds", new JsonArray());
                server.table("lives").add(live);
                JsonObject answer = StubServer.ok();
                answer.add("id", live.get("id"));
                return answer;
            }
            JsonObject live = server.first("lives", r -> StubServer.is(r, "id", p.get("id")));
            if (live == null || !StubServer.is(live, "rid", p.get("rid"))) {
                return StubServer.fail("只有直播的创建者可以修改");
            }
            for (String field : new String[]{"title", "poster"}) {
                if (p.containsKey(field)) {
                    live.addProperty(field, p.get(field));
                }
            }
            if (p.containsKey("recomnds")) {
                live.add("recomnds", JsonParser.parseString(p.get("recomnds")));
            }
            return StubServer.ok();
        });
        // seed "comments": [{"id", "keyPoint", "rid", "nickname", "imgPath", "comment", "subKeyPoint", "ctime"}]
        // newest first; ctime 0 starts at the newest, lt "true" pages to older ones
        server.route(Url.COMPONENT_COMMENT_GET, p -> {
            long ctime = Long.parseLong(p.getOrDefault("ctime", "0"));
            boolean lt = !"false".equals(p.get("lt"));
            JsonArray page = new JsonArray();
            for (JsonObject c : comments(server, p.get("keyPoint"))) {
                long time = c.get("ctime").getAsLong();
                if ((ctime == 0 || (lt ? time < ctime : time > ctime)) && page.size() < Integer.parseInt(p.getOrDefault("pageSize", "20"))) {
                    page.add(c);
                }
            }
            JsonObject answer = StubServer.ok();
            answer.add("comments", page);
            return answer;
        });
        server.route(Url.COMPONENT_COMMENT_ADD, p -> {
            if (p.getOrDefault("comment", "").trim().isEmpty()) {
                return StubServer.fail("评论不能为空");
            }
            List<JsonObject> old = comments(server, p.get("keyPoint"));
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId(server.table("comments")));
            for (String field : new String[]{"keyPoint", "nickname", "imgPath", "comment", "subKeyPoint", "replyName"}) {
                c.addProperty(field, p.get(field));
            }
            c.addProperty("rid", Long.parseLong(p.get("rid")));
            c.addProperty("ctime", Math.max(System.currentTimeMillis(), old.isEmpty() ? 0 : old.get(0).get("ctime").getAsLong() + 1));
            server.table("comments").add(c);
            return StubServer.ok();
        });
        // "collects": the cards roles collected ({"rid", "iid", "cardType", "cardTitle", ..., "cardClick"})
        server.route(Url.COLLECT_ADD, p -> {
            if (server.first("collects", r -> StubServer.is(r, "rid", p.get("rid"))
                    && StubServer.is(r, "cardClick", p.get("cardClick"))) == null) {
                JsonObject row = new JsonObject();
                for (Map.Entry<String, String> e : p.entrySet()) {
                    row.addProperty(e.getKey(), e.getValue());
                }
                server.table("collects").add(row);
            }
            return StubServer.ok();
        });
        // "orders": reward orders, unpaid until WeChat pay (not here) confirms; seed "payAppId" is the WeChat app id
        server.route(Url.ORDER_CREATE_WITH_PAY_PARAMS, p -> {
            JsonObject property = JsonParser.parseString(p.getOrDefault("property", "{}")).getAsJsonObject();
            double fee = property.has("fee") ? property.get("fee").getAsDouble() : 0;
            if (fee <= 0) {
                return StubServer.fail("金额无效");
            }
            JsonObject order = new JsonObject();
            long id = nextId(server.table("orders"));
            order.addProperty("id", id);
            for (String field : new String[]{"iid", "orderType", "rid", "keys", "payType", "name", "ridSecret"}) {
                order.addProperty(field, p.get(field));
            }
            order.addProperty("fee", fee);
            order.addProperty("status", "unpaid");
            server.table("orders").add(order);
            String appId = server.data().has("payAppId") ? server.data().get("payAppId").getAsString() : "";
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            JsonObject answer = StubServer.ok();
            answer.addProperty("orderId", id);
            answer.addProperty("ret1", appId);
            answer.addProperty("ret", "prepay" + id);
            answer.addProperty("timestamp", timestamp);
            answer.addProperty("sign", sha256(appId + "&prepay" + id + "&" + timestamp));
            return answer;
        });
    }

    private static String text(JsonElement value) {
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static long nextId(JsonArray table) {
        long max = 0;
        for (JsonElement row : table) {
            max = Math.max(max, row.getAsJsonObject().get("id").getAsLong());
        }
        return max + 1;
    }

    private static boolean mayPublish(JsonObject live, String rid) {
        int type = live.get("type").getAsInt();
        if (type == 3 || StubServer.is(live, "rid", rid)) {
            return true;
        }
        if (type == 2 && live.has("anchors") && live.get("anchors").isJsonArray()) {
            for (JsonElement anchor : live.getAsJsonArray("anchors")) {
                if (StubServer.is(anchor.getAsJsonObject(), "rid", rid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The live's items (of the sender rid, when given), oldest first. */
    private static List<JsonObject> items(StubServer server, String liveId, String rid) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement row : server.table("liveItems")) {
            JsonObject item = row.getAsJsonObject();
            if (StubServer.is(item, "liveId", liveId) && (rid == null || StubServer.is(item, "senderId", rid))) {
                items.add(item);
            }
        }
        items.sort(Comparator.comparingLong(i -> i.get("createTime").getAsLong()));
        return items;
    }

    /**
     * Up to PAGE items after time (before it, when before; for time 0 the first ones, or the latest
     * ones when before), oldest first, their content as JSON text.
     */
    static JsonObject page(List<JsonObject> items, boolean before, long time) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject item : items) {
            long created = item.get("createTime").getAsLong();
            if (time == 0 || (before ? created < time : created > time)) {
                chosen.add(item);
            }
        }
        chosen = before ? chosen.subList(Math.max(0, chosen.size() - PAGE), chosen.size())
                : chosen.subList(0, Math.min(PAGE, chosen.size()));
        JsonArray t = new JsonArray();
        for (JsonObject item : chosen) {
            JsonObject out = item.deepCopy();
            out.addProperty("content", text(item.get("content")));
            t.add(out);
        }
        JsonObject answer = StubServer.ok();
        answer.add("t", t);
        return answer;
    }

    /** The comments on the key point, newest first. */
    private static List<JsonObject> comments(StubServer server, String keyPoint) {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement row : server.table("comments")) {
            if (StubServer.is(row.getAsJsonObject(), "keyPoint", keyPoint)) {
                comments.add(row.getAsJsonObject());
            }
        }
        comments.sort(Comparator.comparingLong((JsonObject c) -> c.get("ctime").getAsLong()).reversed());
        return comments;
    }

    /** Whether the collected card opens the live: its click is {"aid": 68, "p": "{\"id\": liveId, ...}"}. */
    private static boolean collected(JsonObject collect, String liveId) {
        try {
            JsonObject click = JsonParser.parseString(collect.get("cardClick").getAsString()).getAsJsonObject();
            return click.get("aid").getAsInt() == 68
                    && StubServer.is(JsonParser.parseString(click.get("p").getAsString()).getAsJsonObject(), "id", liveId);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
