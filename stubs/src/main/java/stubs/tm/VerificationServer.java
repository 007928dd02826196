// Stand-in for the transaction manager's verification server (v2/google/verify, v2/google/track) on
// loopback. It decodes a request as the app builds it (form fields api_key and data; data is Base64 of the
// JSON when debag=1, else Base64 of the JSON under AES/ECB with the app's secret key), echoes its hash, and
// answers each purchase as the billing store stand-in knows it: a purchase is paid only when the store owns its
// token for that product (a test recorded it); a subscription runs from its purchase time for its free trial
// period, else for its subscription period. Answers are encrypted the way the request was.
package stubs.tm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubs.billing.BillingStore;

public final class VerificationServer {
    /** One request as received and decoded: path, api key and the JSON body. */
    public static final class Received {
        public final String path;
        public final String apiKey;
        public final JsonObject body;

        Received(String path, String apiKey, JsonObject body) {
            this.path = path;
            this.apiKey = apiKey;
            this.body = body;
        }
    }

    private static final Map<String, String> secrets = new ConcurrentHashMap<>();
    public static final List<Received> received = new CopyOnWriteArrayList<>();
    private static volatile int failures;
    private static HttpServer server;

    private VerificationServer() {
    }

    /** Starts the server on a free loopback port and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/v2/google/", VerificationServer::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The secret key the app with this api key encrypts with. */
    public static void registerApp(String apiKey, String secretKey) {
        secrets.put(apiKey, secretKey);
    }

    /** The next n requests fail with HTTP 500. */
    public static void failNext(int n) {
        failures = n;
    }

    public static void reset() {
        received.clear();
        failures = 0;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            if (failures > 0) {
                failures--;
                reply(exchange, 500, "server error");
                return;
            }
            Map<String, String> form = stubs.Servers.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String apiKey = form.get("api_key");
            String data = form.get("data");
            if (!"POST".equals(exchange.getRequestMethod()) || apiKey == null || apiKey.isEmpty() || data == null) {
                reply(exchange, 400, "bad request");
                return;
            }
            boolean plain = "1".equals(form.get("debag"));
            String secret = secrets.get(apiKey);
            if (!plain && secret == null) {
                reply(exchange, 403, "unknown api key");
                return;
            }
            byte[] raw = Base64.getMimeDecoder().decode(data);
            String json = new String(plain ? raw : aes(Cipher.DECRYPT_MODE, secret, raw), StandardCharsets.UTF_8);
            JsonObject body = JsonParser.parseString(json).getAsJsonObject();
            String path = exchange.getRequestURI().getPath();
            received.add(new Received(path, apiKey, body));
            JsonObject result = new JsonObject();
            result.add("hash", body.get("hash"));
            result.addProperty("error", 0);
            result.add("data", path.endsWith("/verify") ? verify(body.getAsJsonArray("purchases")) : new JsonObject());
            String answer = result.toString();
            if (!plain) {
                answer = Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, secret, answer.getBytes(StandardCharsets.UTF_8)));
            }
            reply(exchange, 200, answer);
        } catch (Exception e) {
            reply(exchange, 400, "bad request: " + e);
        }
    }

    private static JsonObject verify(JsonArray purchases) {
        JsonArray subscriptions = new JsonArray();
        JsonArray inapps = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement element : purchases) {
            JsonObject purchase = element.getAsJsonObject();
            String token = purchase.has("purchaseToken") ? purchase.get("purchaseToken").getAsString() : "";
            JsonObject owned = BillingStore.ownedPurchase(token);
            boolean isPaid = owned != null && owned.get("productId").equals(purchase.get("productId"));
            boolean subscription = "SUBSCRIPTION".equals(purchase.get("type").getAsString());
            JsonObject verification = new JsonObject();
            verification.add("productId", purchase.get("productId"));
            verification.addProperty("token", token);
            verification.addProperty("remove", false);
            verification.add("billingType", purchase.get("billingType"));
            verification.addProperty("validationStatus", isPaid ? "VALID" : "INVALID");
            if (isPaid) {
                long buyTime = owned.get("purchaseTime").getAsLong();
                JsonObject details = BillingStore.details(owned.get("productId").getAsString());
                boolean trial = details.has("freeTrialPeriod");
                long expirationTime = subscription ? Instant.ofEpochMilli(buyTime).atZone(ZoneOffset.UTC).plus(Period.parse(
                        details.get(trial ? "freeTrialPeriod" : "subscriptionPeriod").getAsString())).toInstant().toEpochMilli() : 0;
                JsonObject data = new JsonObject();
                data.addProperty("active", !subscription || expirationTime > now);
                data.addProperty("buyTime", buyTime);
                if (subscription) {
                    data.addProperty("expirationTime", expirationTime);
                    data.addProperty("isTrial", trial);
                    data.addProperty("subscriptionStatus", expirationTime > now ? "ACTIVE" : "CANCELLED");
                }
                verification.add("data", data);
            }
            (subscription ? subscriptions : inapps).add(verification);
        }
        JsonObject result = new JsonObject();
        result.add("subscriptions", subscriptions);
        result.add("inapps", inapps);
        result.addProperty("nextCheckTime", now + 24 * 60 * 60 * 1000L);
        return result;
    }

    private static byte[] aes(int mode, String secret, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(input);
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
