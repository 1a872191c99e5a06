/*
 * Stand-in for the app's REST server, which can't be had here: a small working replacement on
 * 127.0.0.1 (JDK HttpServer). It loads its data from a JSON seed file ("{host}" in the seed becomes
 * this server's address), answers each endpoint the app posts to (a Url path) from that data in the
 * JSON shape the app's response classes read (the signed-in user's access token, which the app sends as a
 * header, counts as the param "access_token"), stores the files the app uploads (PUT) and serves
 * stored and seeded files ("files": {"/path": "file beside the seed"}) back by their path.
 * Run: java server.StubServer SEED.json [PORT]
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class StubServer {

    /** One endpoint: the answer to the form params the app posted. */
    public interface Endpoint {
        JsonObject answer(Map<String, String> params);
    }

    private final HttpServer http;
    private final String url;
    private final JsonObject data;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    public StubServer(File seed, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        Path seedPath = seed.toPath();
        String text = new String(Files.readAllBytes(seedPath), StandardCharsets.UTF_8).replace("{host}", url);
        data = JsonParser.parseString(text).getAsJsonObject();
        if (data.has("files")) {
            JsonObject seedFiles = data.getAsJsonObject("files");
            for (String path : seedFiles.keySet()) {
                files.put(path, Files.readAllBytes(seedPath.resolveSibling(seedFiles.get(path).getAsString())));
            }
        }
        ShoppingApi.register(this);
        OutdoorsApi.register(this);
        LiveApi.register(this);
        FeedApi.register(this);
        ShopApi.register(this);
        MapApi.register(this);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public String url() {
        return url;
    }

    /** The seed's data as the server holds it now. */
    public JsonObject data() {
        return data;
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Endpoint endpoint) {
        endpoints.put("/" + path, endpoint);
    }

    /** The seed's list of that name (made empty when the seed has none). */
    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** Whether the request carries the access token of the seed's signed-in account. */
    public boolean signedIn(Map<String, String> params) {
        return is(data.getAsJsonObject("account"), "access_token", params.get("access_token"));
    }

    public synchronized JsonObject first(String table, Predicate<JsonObject> test) {
        for (JsonElement row : table(table)) {
            if (test.test(row.getAsJsonObject())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the row's field, as text, equals the param. */
    public static boolean is(JsonObject row, String field, String param) {
        return row.has(field) && row.get(field).getAsString().equals(param);
    }

    public static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        return answer;
    }

    public static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", msg);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        if ("PUT".equals(exchange.getRequestMethod())) {
            files.put(path, body);
            out = new byte[0];
        } else if (files.containsKey(path)) {
            out = files.get(path);
            String guessed = URLConnection.guessContentTypeFromName(path);
            type = guessed != null ? guessed : "application/octet-stream";
        } else if (endpoints.containsKey(path)) {
            Map<String, String> params = form(new String(body, StandardCharsets.UTF_8));
            String token = exchange.getRequestHeaders().getFirst("access_token");
            if (token != null) {
                params.putIfAbsent("access_token", token);
            }
            JsonObject answer;
            synchronized (this) {
                answer = endpoints.get(path).answer(params);
            }
            System.out.println("stub server: " + path + " " + params + " -> " + answer);
            out = answer.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            out = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("stub server at " + server.url());
    }
}
