// Stand-in for the Houston A/B config server (can't be had here): on loopback, it checks each request's
// signature (X-TIMESTAMP, X-AUTH = sha1(api key + "/" + path + secret + timestamp)) for its one registered
// app key, assigns each new device a track id and an A/B variant, and serves the config per track id.
// POST /?api_key=      -> {"trackId": ..., "config": {...}}
// GET  /config         -> {"<trackId>": {...}, ..., "DEFAULT": {...}}
// POST /missed?api_key= -> records the missed-trace report
package stubs.houston;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HoustonServer {
    public static final String API_KEY = "lorrevik-android";
    public static final String API_SECRET = "lorrevik-houston-secret";

    /** Track id -> its config; the variants are handed out in turn. */
    public final Map<String, JsonObject> configs = new LinkedHashMap<>();
    public final List<String> missedReports = new ArrayList<>();
    public int rejected;
    /** How many times the config was fetched (GET /config). */
    public volatile int configRequests;
    private final HttpServer server;

    public HoustonServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    static JsonObject variant(int n) {
        JsonObject config = new JsonObject();
        config.addProperty("paywall_variation", n % 2 == 0 ? 1 : 3);
        config.addProperty("product_bucket", "2_99_19_99a");
        config.addProperty("consent_cta_text", "default");
        config.addProperty("lto_paywall_variation", 1 + n % 5);
        config.addProperty("count_down_timer", 300);
        return config;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        if (exchange.getRequestMethod().equals("GET") && path.equals("/config")) {
            configRequests++;
            JsonObject all = new JsonObject();
            configs.forEach(all::add);
            all.add("DEFAULT", variant(0));
            send(exchange, 200, all.toString());
            return;
        }
        if (!exchange.getRequestMethod().equals("POST") || !signed(exchange, path)) {
            rejected++;
            send(exchange, 401, "{\"error\":\"bad signature\"}");
            return;
        }
        if (path.equals("/missed")) {
            missedReports.add(stubs.Servers.form(body).get("reason"));
            send(exchange, 200, "{}");
            return;
        }
        String trackId = String.format("LD%06d", configs.size() + 1);
        configs.put(trackId, variant(configs.size() + 1));
        JsonObject answer = new JsonObject();
        answer.addProperty("trackId", trackId);
        answer.add("config", configs.get(trackId));
        send(exchange, 200, answer.toString());
    }

    private boolean signed(HttpExchange exchange, String path) {
        String timestamp = exchange.getRequestHeaders().getFirst("X-TIMESTAMP");
        String auth = exchange.getRequestHeaders().getFirst("X-AUTH");
        String query = exchange.getRequestURI().getQuery();
        if (timestamp == null || auth == null || query == null || !query.contains("api_key=" + API_KEY)) return false;
        return auth.equals(sha1(API_KEY + path + API_SECRET + timestamp));
    }

    static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
