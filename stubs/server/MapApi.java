/* The stub server's endpoints for the map, and the places that the Baidu search stand-ins ask for (see StubServer). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvolio.app.config.Url;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Seed "bubbles": [{stringID, iid, lat, lng (GCJ-02), img, num, color, shape, address, dtype, did,
 * action: {aid, p}, tags: [...], type, rid, region}]: a bubble of action aid 101 is a region (p.reginId);
 * a bubble with "region" is an item of that region: listed by MAP_REGION, and on the map in place of
 * its region from level 19 up. A region's num is the number of its items that pass the filters.
 * "mapBanners": [{iid, littleImg, action}]; "mapRecomds": [{iid, type, name, img, data: {...}}];
 * "rolePlaces": [{rid, lat, lng (the map's bd09ll), ratio}]; "places" (Baidu's): [{name, province,
 * city, district, address, lat, lng (bd09ll)}].
 */
class MapApi {

    static void register(final StubServer server) {
        server.route(Url.MAP_SEARCH, p -> {
            JsonObject world = server.first("interests", r -> StubServer.is(r, "id", p.get("iid")));
            if (world == null) {
                return StubServer.fail("兴趣世界不存在");
            }
            boolean company = world.has("company") && world.get("company").getAsBoolean();
            boolean points = Integer.parseInt(p.get("level")) >= 19;
            double lat = Double.parseDouble(p.get("lat"));
            double lng = Double.parseDouble(p.get("lng"));
            double radius = Double.parseDouble(p.get("radius"));
            JsonArray data = new JsonArray();
            for (JsonElement row : server.table("bubbles")) {
                JsonObject bubble = row.getAsJsonObject();
                if ((company || StubServer.is(bubble, "iid", p.get("iid"))) && (bubble.has("region") ? points : !points || !region(bubble))
                        && distance(lat, lng, bubble.get("lat").getAsDouble(), bubble.get("lng").getAsDouble()) <= radius) {
                    add(server, data, bubble, p);
                }
            }
            JsonArray banners = new JsonArray();
            for (JsonElement row : server.table("mapBanners")) {
                if (StubServer.is(row.getAsJsonObject(), "iid", p.get("iid"))) {
                    banners.add(row);
                }
            }
            JsonObject answer = StubServer.ok();
            answer.add("data", data);
            answer.add("data1", banners);
            return answer;
        });
        server.route(Url.MAP_REGION, p -> {
            JsonArray data = new JsonArray();
            for (JsonElement row : server.table("bubbles")) {
                if (StubServer.is(row.getAsJsonObject(), "region", p.get("id"))) {
                    add(server, data, row.getAsJsonObject(), p);
                }
            }
            JsonObject answer = StubServer.ok();
            answer.add("data", data);
            return answer;
        });
        // type: the categories asked for, e.g. "4" (the marquee) or "1,2" (filters of the drawer)
        server.route(Url.MAP_RECOMEND, p -> {
            List<String> types = Arrays.asList(p.get("type").split(","));
            JsonArray data = new JsonArray();
            for (JsonElement row : server.table("mapRecomds")) {
                JsonObject recomd = row.getAsJsonObject();
                if (StubServer.is(recomd, "iid", p.get("iid")) && types.contains(recomd.get("type").getAsString())) {
                    JsonObject out = recomd.deepCopy();
                    out.addProperty("data", recomd.get("data").toString());
                    data.add(out);
                }
            }
            JsonObject answer = StubServer.ok();
            answer.add("data", data);
            return answer;
        });
        server.route(Url.MAP_BUBBLE_ME, p -> {
            JsonObject place = server.first("rolePlaces", r -> StubServer.is(r, "rid", p.get("rid")));
            JsonObject answer = StubServer.ok();
            if (place != null) {
                answer.addProperty("data", place.toString());
            }
            return answer;
        });
        // Baidu's reverse geocoder: the nearest place within 1 km of the bd09ll point
        server.route("baidu/reverse_geocoding", p -> {
            double lat = Double.parseDouble(p.get("lat"));
            double lng = Double.parseDouble(p.get("lng"));
            JsonObject nearest = null;
            double best = 1000;
            for (JsonElement row : server.table("places")) {
                JsonObject place = row.getAsJsonObject();
                double d = distance(lat, lng, place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
                if (d <= best) {
                    best = d;
                    nearest = place;
                }
            }
            JsonObject answer = StubServer.ok();
            answer.add("place", nearest);
            return answer;
        });
        // Baidu's suggestions: the places whose names hold the keyword, those of the city first
        server.route("baidu/suggestion", p -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement row : server.table("places")) {
                JsonObject place = row.getAsJsonObject();
                if (place.get("name").getAsString().contains(p.get("keyword"))) {
                    found.add(place);
                }
            }
            found.sort((a, b) -> Boolean.compare(!a.get("city").getAsString().startsWith(p.get("city")),
                    !b.get("city").getAsString().startsWith(p.get("city"))));
            JsonArray places = new JsonArray();
            found.forEach(places::add);
            JsonObject answer = StubServer.ok();
            answer.add("places", places);
            return answer;
        });
    }

    private static boolean region(JsonObject bubble) {
        return bubble.getAsJsonObject("action").get("aid").getAsInt() == 101;
    }

    /** Adds the bubble as the app reads it (Bubble) when it passes the type and filters; a region counts its items. */
    private static void add(StubServer server, JsonArray data, JsonObject bubble, Map<String, String> p) {
        int num = bubble.has("num") ? bubble.get("num").getAsInt() : 0;
        if (region(bubble)) {
            String id = bubble.getAsJsonObject("action").getAsJsonObject("p").get("reginId").getAsString();
            num = 0;
            for (JsonElement row : server.table("bubbles")) {
                num += StubServer.is(row.getAsJsonObject(), "region", id) && passes(row.getAsJsonObject(), p) ? 1 : 0;
            }
            if (num == 0) {
                return;
            }
        } else if (!passes(bubble, p)) {
            return;
        }
        JsonObject out = bubble.deepCopy();
        JsonObject location = new JsonObject();
        location.add("lat", bubble.get("lat"));
        location.add("lon", bubble.get("lng"));
        out.add("location", location);
        out.addProperty("num", num);
        data.add(out);
    }

    /** Whether the bubble is of the type asked for (0 any) and in each list of the filters (tags, types, rids). */
    private static boolean passes(JsonObject bubble, Map<String, String> p) {
        if (!"0".equals(p.getOrDefault("type", "0")) && !StubServer.is(bubble, "dtype", p.get("type"))) {
            return false;
        }
        if (p.get("filters") == null) {
            return true;
        }
        JsonObject filters = JsonParser.parseString(p.get("filters")).getAsJsonObject();
        return in(filters, "types", bubble.get("type")) && in(filters, "rids", bubble.get("rid"))
                && (!filters.has("tags") || bubble.has("tags") && bubble.getAsJsonArray("tags").asList().stream()
                .anyMatch(tag -> filters.getAsJsonArray("tags").contains(tag)));
    }

    private static boolean in(JsonObject filters, String key, JsonElement value) {
        if (!filters.has(key)) {
            return true;
        }
        for (JsonElement allowed : filters.getAsJsonArray(key)) {
            if (value != null && allowed.getAsString().equals(value.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
