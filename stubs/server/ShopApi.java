/* The stub server's endpoints for the shop and the distribution market (see StubServer). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvolio.app.config.Url;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

class ShopApi {

    private static final int PAGE_SIZE = 10;
    private static final long DAY = 86400000L;
    /** The shop fields an update may change. */
    private static final List<String> FIELDS = Arrays.asList("shopImg", "shopName", "shopDesc", "leader", "phone",
            "consultInfos", "isNeedNotify", "isNeedConsult");

    static void register(final StubServer server) {
        // seed "shops": {id, rid (the owner role), shopName, shopDesc, shopImg, imgPath, isNeedConsult,
        // isNeedNotify, phone, consultInfos (JSON arrays as text), leader, activityIds, goodsIds}
        // the shop of a role of the user whose access token the request carries
        server.route(Url.MY_STORE_DETAIL_URL, params -> {
            List<String> rids = ownRoleIds(server, params);
            JsonObject shop = server.first("shops", r -> rids.contains(r.get("rid").getAsString()));
            return shop == null ? StubServer.fail("还没有店铺") : shopAnswer(shop);
        });
        server.route(Url.MY_STORE_ACT_LIST_URL, params -> {
            JsonObject shop = server.first("shops", r -> StubServer.is(r, "id", params.get("shopId")));
            List<String> ids = shop == null ? new ArrayList<>() : texts(shop.getAsJsonArray("activityIds"));
            return activities(server, params, a -> ids.contains(a.get("aid").getAsString()));
        });
        server.route(Url.DISTRIBUTION_ACT_LIST, params -> activities(server, params, a -> StubServer.is(a, "iid", params.get("iid"))));
        server.route(Url.MY_STORE_GOODS_LIST, params -> {
            JsonObject shop = server.first("shops", r -> StubServer.is(r, "id", params.get("shopId")));
            List<String> ids = shop == null ? new ArrayList<>() : texts(shop.getAsJsonArray("goodsIds"));
            return goods(server, params, g -> ids.contains(g.get("id").getAsString()));
        });
        server.route(Url.DISTRIBUTION_GOODS_LIST, params -> goods(server, params, g -> StubServer.is(g, "iid", params.get("iid"))));
        // the provinces of the world's market activities
        server.route(Url.PROVINCE_LIST, params -> {
            JsonArray names = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject activity : offered(server, a -> StubServer.is(a, "iid", params.get("iid")))) {
                String province = activity.get("province").getAsString();
                if (!seen.contains(province)) {
                    seen.add(province);
                    JsonObject name = new JsonObject();
                    name.addProperty("name", province);
                    names.add(name);
                }
            }
            return answer("data", names);
        });
        // seed "goodsBrands": {id, iid, name}
        server.route(Url.GOODS_BRAND_LIST, params -> answer("data", rows(server, "goodsBrands", r -> StubServer.is(r, "iid", params.get("iid")))));
        // seed "goodsTypes": {type_id, parentId (0 top level), iid, name}
        server.route(Url.GOODS_TYPE_LIST, params -> {
            JsonArray types = rows(server, "goodsTypes", r -> StubServer.is(r, "iid", params.get("iid"))
                    && StubServer.is(r, "parentId", params.get("parentId")));
            return answer("goods_type", page(types, 1, Integer.parseInt(params.get("pageSize"))));
        });
        // keeps the code in "sentCodes" {phone, code} and prints it, as the SMS it stands for
        server.route(Url.STORE_SEND_CODE, params -> {
            String phone = params.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return StubServer.fail("手机号码格式有问题");
            }
            server.table("sentCodes").remove(server.first("sentCodes", r -> StubServer.is(r, "phone", phone)));
            JsonObject sent = new JsonObject();
            sent.addProperty("phone", phone);
            sent.addProperty("code", String.format("%06d", new Random().nextInt(1000000)));
            server.table("sentCodes").add(sent);
            System.out.println("stub server: SMS code " + sent.get("code").getAsString() + " to " + phone);
            return StubServer.ok();
        });
        // the owner saves fields of the shop; a number added to phone or consultInfos needs the code sent to it
        server.route(Url.MY_STORE_UPDATE, params -> {
            JsonObject shop = server.first("shops", r -> StubServer.is(r, "id", params.get("id")));
            if (shop == null || !ownRoleIds(server, params).contains(shop.get("rid").getAsString())) {
                return StubServer.fail("不能修改这个店铺");
            }
            List<JsonObject> usedCodes = new ArrayList<>();
            for (String field : Arrays.asList("phone", "consultInfos")) {
                if (params.containsKey(field)) {
                    List<String> old = shop.has(field) && shop.get(field).getAsString().startsWith("[")
                            ? texts(JsonParser.parseString(shop.get(field).getAsString()).getAsJsonArray()) : new ArrayList<>();
                    for (String number : texts(JsonParser.parseString(params.get(field)).getAsJsonArray())) {
                        JsonObject sent = server.first("sentCodes", r -> StubServer.is(r, "phone", number));
                        if (!old.contains(number) && (sent == null || !StubServer.is(sent, "code", params.get("code")))) {
                            return StubServer.fail("验证码错误");
                        }
                        usedCodes.add(sent);
                    }
                }
            }
            server.table("sentCodes").asList().removeAll(usedCodes);
            for (String field : FIELDS) {
                if (params.containsKey(field)) {
                    if (field.startsWith("isNeed")) {
                        shop.addProperty(field, Integer.parseInt(params.get(field)));
                    } else {
                        shop.addProperty(field, params.get(field));
                    }
                }
            }
            return shopAnswer(shop);
        });
    }

    private static JsonObject shopAnswer(JsonObject shop) {
        JsonObject answer = StubServer.ok();
        answer.add("t", shop);
        return answer;
    }

    /**
     * The activities of the market offers that pass the test (seed "marketActivities": {aid, province,
     * commission, priceRange, shareDesc}, the terms of an activity of "activities"), filtered by the
     * trip days, province, tag, query and day (timespan ms) sent, sorted (sortBy 1/2 price up/down,
     * 3/4 commission up/down) and paged (pageNo, 10 a page).
     */
    private static JsonObject activities(StubServer server, Map<String, String> params, Predicate<JsonObject> test) {
        int start = number(params, "tripDurStart");
        int end = number(params, "tripDurEnd");
        long day = Long.parseLong(params.getOrDefault("timespan", "0"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject activity : offered(server, test)) {
            long begins = activity.has("startTime") ? activity.get("startTime").getAsLong() : 0;
            long ends = activity.has("endTime") ? activity.get("endTime").getAsLong() : begins;
            int days = activity.get("tripDur").getAsInt();
            if ((end == 0 || days >= start && days <= end)
                    && (!params.containsKey("province") || StubServer.is(activity, "province", params.get("province")))
                    && (!params.containsKey("tag") || tagNames(activity).contains(params.get("tag")))
                    && matches(activity, "title", params.get("queryKey"))
                    && (day == 0 || begins < day + DAY && ends >= day)) {
                found.add(activity);
            }
        }
        return sortAndPage(found, params, "cost");
    }

    /** The goods that pass the test, filtered by typeId (the type or a child of it), brandId and query, sorted and paged. */
    private static JsonObject goods(StubServer server, Map<String, String> params, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : server.table("goods")) {
            JsonObject goods = row.getAsJsonObject();
            JsonObject type = server.first("goodsTypes", r -> StubServer.is(r, "type_id", goods.get("typeId").getAsString()));
            if (test.test(goods) && (!params.containsKey("typeId") || StubServer.is(goods, "typeId", params.get("typeId"))
                    || type != null && StubServer.is(type, "parentId", params.get("typeId")))
                    && (!params.containsKey("brandId") || StubServer.is(goods, "brandId", params.get("brandId")))
                    && matches(goods, "name", params.get("queryKey"))) {
                found.add(goods);
            }
        }
        return sortAndPage(found, params, "price");
    }

    private static JsonObject sortAndPage(List<JsonObject> found, Map<String, String> params, String priceKey) {
        int sortBy = number(params, "sortBy");
        if (sortBy > 0) {
            String key = sortBy <= 2 ? priceKey : "commission";
            Comparator<JsonObject> order = Comparator.comparingDouble(r -> r.has(key) ? r.get(key).getAsDouble() : 0);
            found.sort(sortBy % 2 == 0 ? order.reversed() : order);
        }
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return answer("data", page(list, Math.max(1, number(params, "pageNo")), PAGE_SIZE));
    }

    /** The market offers, each with its activity's fields (and its days when it has no tripDur), that pass the test. */
    private static List<JsonObject> offered(StubServer server, Predicate<JsonObject> test) {
        List<JsonObject> activities = new ArrayList<>();
        for (JsonElement row : server.table("marketActivities")) {
            JsonObject offer = row.getAsJsonObject();
            JsonObject activity = server.first("activities", r -> StubServer.is(r, "id", offer.get("aid").getAsString()));
            if (activity != null) {
                JsonObject merged = activity.deepCopy();
                offer.keySet().forEach(key -> merged.add(key, offer.get(key)));
                if (!merged.has("tripDur")) {
                    long begins = merged.has("startTime") ? merged.get("startTime").getAsLong() : 0;
                    long ends = merged.has("endTime") ? merged.get("endTime").getAsLong() : begins;
                    merged.addProperty("tripDur", (ends - begins) / DAY + 1);
                }
                if (test.test(merged)) {
                    activities.add(merged);
                }
            }
        }
        return activities;
    }

    private static List<String> tagNames(JsonObject activity) {
        List<String> names = new ArrayList<>();
        if (activity.has("tags")) {
            for (String tag : activity.get("tags").getAsString().split(",")) {
                names.add(tag.split("#")[0].trim());
            }
        }
        return names;
    }

    private static boolean matches(JsonObject row, String field, String query) {
        return query == null || row.has(field) && row.get(field).getAsString().contains(query);
    }

    private static int number(Map<String, String> params, String key) {
        return params.containsKey(key) ? Integer.parseInt(params.get(key)) : 0;
    }

    private static JsonArray page(JsonArray rows, int pageNo, int size) {
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(rows.size(), pageNo * size); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static JsonArray rows(StubServer server, String table, Predicate<JsonObject> test) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : server.table(table)) {
            if (test.test(row.getAsJsonObject())) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static List<String> texts(JsonArray array) {
        List<String> texts = new ArrayList<>();
        array.forEach(e -> texts.add(e.getAsString()));
        return texts;
    }

    /** The role ids of the signed-in account when the request carries its access token, else none. */
    private static List<String> ownRoleIds(StubServer server, Map<String, String> params) {
        return server.signedIn(params)
                ? texts(server.data().getAsJsonObject("account").getAsJsonArray("roles"), "id") : new ArrayList<>();
    }

    private static List<String> texts(JsonArray rows, String field) {
        List<String> texts = new ArrayList<>();
        rows.forEach(e -> texts.add(e.getAsJsonObject().get(field).getAsString()));
        return texts;
    }

    private static JsonObject answer(String key, JsonArray rows) {
        JsonObject answer = StubServer.ok();
        answer.add(key, rows);
        return answer;
    }
}
