// Stand-in for the app's backend API (the server behind app.network.interceptor.ApiService): a small HTTP
// server on loopback (127.0.0.1, any free port) that implements every endpoint ApiService declares with
// in-memory state: policy texts and consent hashes (451 when a user's stored hashes are not the current
// ones), login with an ID token from stubs.auth.IdTokens (session tokens; 401 for unknown ones), receipts and
// purchase verification (unpaid unless a test registered the purchase as paid), SKU buckets, access numbers,
// the push token, recordings paged by cursor with their audio, transcriptions, calendar events and feedback.
// Seed data: src/main/resources/backend/. Started by stubs.Servers; runs alone through main (see README).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubs.auth.IdTokens;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class BackendServer {
    static final int PAGE_SIZE = 4;
    static final int FREE_LIMIT = 10;
    static final String DEFAULT_BUCKET = "2_99_19_99a";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");

    private static HttpServer server;
    private static String base;
    private static String ppText, tosText;
    private static final Map<String, User> USERS = new HashMap<>();      // by phone number
    private static final Map<String, User> SESSIONS = new HashMap<>();   // by session token
    private static final Set<String> PAID = new HashSet<>();             // "sku purchaseToken"
    private static final List<JsonObject> FEEDBACK = new ArrayList<>();
    private static Map<String, String> lastHeaders = new HashMap<>();
    private static Map<String, String> lastQuery = new HashMap<>();

    private static final class User {
        final String phone;
        String ppHash = "", tosHash = "", fcmToken, calendarAuthId;
        String recordingsExpiry = "", transcriptionsExpiry = "", standing = "good_standing";
        final Set<String> purchased = new HashSet<>();
        final Map<String, JsonObject> calls = new LinkedHashMap<>();
        final Map<String, JsonArray> transcripts = new HashMap<>();
        final Map<String, JsonObject> events = new LinkedHashMap<>();

        User(String phone) {
            this.phone = phone;
            for (JsonElement e : seed("recordings.json").getAsJsonArray()) {
                JsonObject call = e.getAsJsonObject();
                String id = call.get("id").getAsString();
                JsonObject audio = new JsonObject();
                audio.addProperty("id", id + "-audio");
                audio.addProperty("uri", base + "audio/" + id + ".mp3");
                audio.add("created", call.get("created"));
                audio.addProperty("status", "completed");
                audio.add("duration", call.remove("duration"));
                audio.addProperty("filetype", "mp3");
                JsonArray recordings = new JsonArray();
                recordings.add(audio);
                call.add("recordings", recordings);
                call.addProperty("deleted", false);
                calls.put(id, call);
            }
            for (Map.Entry<String, JsonElement> e : seed("transcripts.json").getAsJsonObject().entrySet())
                transcripts.put(e.getKey(), e.getValue().getAsJsonArray());
        }
    }

    private BackendServer() {
    }

    /** Starts the server once (later calls return the same URL); returns its base URL, ending in "/". */
    public static synchronized String start() {
        if (server != null) return base;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        reset();
        server.createContext("/", BackendServer::exchange);
        server.start();
        return base;
    }

    public static void main(String[] args) {
        System.out.println("Backend stand-in listening on " + start());
    }

    // ---- test hooks ----

    /** Forgets users, sessions, paid purchases and feedback, and restores the seed policy texts. */
    public static synchronized void reset() {
        USERS.clear();
        SESSIONS.clear();
        PAID.clear();
        FEEDBACK.clear();
        ppText = text("privacy-policy.txt");
        tosText = text("terms-of-service.txt");
    }

    /** Marks a store purchase as paid, so that PUT v3/receipt/play verifies it. Only a test calls this. */
    public static synchronized void registerPaidPurchase(String sku, String purchaseToken) {
        PAID.add(sku + " " + purchaseToken);
    }

    /** Signs the phone's user in as login would with a fresh ID token and the current hashes. */
    public static synchronized String signIn(String phoneNumber) {
        String[] hashes = currentHashes();
        return login(IdTokens.issue(phoneNumber), hashes[0], hashes[1]);
    }

    /** Publishes new policy texts; users whose stored hashes are the old ones then get 451. */
    public static synchronized void publishPolicy(String privacyPolicy, String termsOfService) {
        ppText = privacyPolicy;
        tosText = termsOfService;
    }

    /** SHA-256 hex of the current privacy policy and terms of service. */
    public static synchronized String[] currentHashes() {
        return new String[]{sha256(ppText), sha256(tosText)};
    }

    /** The phone's stored {pp_hash, tos_hash}, or null for an unknown user. */
    public static synchronized String[] consentHashes(String phoneNumber) {
        User u = USERS.get(phoneNumber);
        return u == null ? null : new String[]{u.ppHash, u.tosHash};
    }

    public static synchronized String fcmToken(String phoneNumber) {
        User u = USERS.get(phoneNumber);
        return u == null ? null : u.fcmToken;
    }

    /** Feedback received, each as sent (rating, title, body, source). */
    public static synchronized List<JsonObject> feedback() {
        return new ArrayList<>(FEEDBACK);
    }

    /** Headers of the last request, names in lower case. */
    public static synchronized Map<String, String> lastRequestHeaders() {
        return new HashMap<>(lastHeaders);
    }

    /** Query parameters of the last request. */
    public static synchronized Map<String, String> lastRequestQuery() {
        return new HashMap<>(lastQuery);
    }

    /** Finishes the transcription of a call with the given lines (a JSON array), as the transcription service would. */
    public static synchronized void finishTranscription(String phoneNumber, String callId, String lines) {
        USERS.get(phoneNumber).transcripts.put(callId, JsonParser.parseString(lines).getAsJsonArray());
    }

    /** Sets the account standing the receipt reports (good_standing, grace_period, account_hold, paused). */
    public static synchronized void setAccountStanding(String phoneNumber, String standing) {
        USERS.get(phoneNumber).standing = standing;
    }

    /** Gives the phone's user n more recorded calls (copies of its first call). Only a test calls this. */
    public static synchronized void addRecordings(String phoneNumber, int n) {
        User u = USERS.get(phoneNumber);
        JsonObject first = u.calls.values().iterator().next();
        for (int i = 0; i < n; i++) {
            JsonObject call = first.deepCopy();
            String id = "call-extra-" + u.calls.size();
            call.addProperty("id", id);
            u.calls.put(id, call);
        }
    }

    // ---- HTTP ----

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply json(int code, JsonElement body) {
        return new Reply(code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return json(code, o);
    }

    private static void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> query = stubs.Servers.form(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> headers = new HashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            synchronized (BackendServer.class) {
                lastHeaders = headers;
                lastQuery = query;
                reply = handle(ex.getRequestMethod(), ex.getRequestURI().getPath().substring(1), query, body);
            }
        } catch (RuntimeException e) {
            reply = error(400, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply handle(String method, String path, Map<String, String> q, String body) {
        String[] p = path.split("/", -1);
        String route = method + " " + path;
        // Open endpoints
        if (route.equals("GET v3/privacy-policy")) return new Reply(200, "text/plain; charset=utf-8", ppText.getBytes(StandardCharsets.UTF_8));
        if (route.equals("GET v3/terms-of-service")) return new Reply(200, "text/plain; charset=utf-8", tosText.getBytes(StandardCharsets.UTF_8));
        if (route.equals("GET v3/did/")) return json(200, seed("access-numbers.json"));
        if (method.equals("GET") && p.length == 3 && p[1].equals("sku")) {
            JsonElement bucket = seed("sku-buckets.json").getAsJsonObject().get(p[2].isEmpty() ? DEFAULT_BUCKET : p[2]);
            return bucket == null ? error(404, "unknown bucket") : json(200, bucket);
        }
        if (method.equals("GET") && p.length == 2 && p[0].equals("audio")) {
            for (JsonElement e : seed("recordings.json").getAsJsonArray())
                if (p[1].equals(e.getAsJsonObject().get("id").getAsString() + ".mp3"))
                    return new Reply(200, "audio/mpeg", silentMp3(e.getAsJsonObject().get("duration").getAsInt()));
            return error(404, "no such audio");
        }
        if (route.equals("POST v3/login/firebase")) {
            JsonObject b = parse(body);
            String token = login(str(b, "id_token"), str(b, "pp_hash"), str(b, "tos_hash"));
            if (token == null) return error(401, "invalid id token");
            JsonObject o = new JsonObject();
            o.addProperty("token", token);
            return json(200, o);
        }
        if (route.equals("PUT v3/consent")) {
            User u = SESSIONS.get(q.get("token"));
            if (u == null) return error(401, "unknown session token");
            JsonObject b = parse(body);
            u.ppHash = str(b, "pp_hash");
            u.tosHash = str(b, "tos_hash");
            return json(200, new JsonObject());
        }

        // Endpoints for a signed-in user who holds the current policy
        User u = SESSIONS.get(q.get("token"));
        if (u == null) return error(401, "unknown session token");
        String[] current = currentHashes();
        if (!current[0].equals(u.ppHash) || !current[1].equals(u.tosHash)) return error(451, "policy update required");
        boolean recActive = active(u.recordingsExpiry), transActive = active(u.transcriptionsExpiry);

        if (route.equals("GET v3/receipt")) return json(200, receipt(u));
        if (route.equals("PUT v3/receipt/play")) {
            JsonObject b = parse(body);
            String sku = str(b, "subscription_id");
            boolean[] grants = grants(sku);
            if (grants == null) return error(400, "unknown sku");
            if (PAID.contains(sku + " " + str(b, "purchase_token")) && u.purchased.add(sku)) {
                String expiry = ZonedDateTime.now(ZoneOffset.UTC).plusMonths(sku.contains("year") ? 12 : 1).format(ISO);
                if (grants[0]) u.recordingsExpiry = expiry;
                if (grants[1]) u.transcriptionsExpiry = expiry;
            }
            return json(200, receipt(u));
        }
        if (route.equals("PUT v3/fcm")) {
            u.fcmToken = str(parse(body), "push_token");
            return json(200, new JsonObject());
        }
        if (route.equals("POST v3/feedback")) {
            FEEDBACK.add(parse(body));
            return json(200, new JsonObject());
        }
        if (method.equals("GET") && p.length == 3 && p[1].equals("recording")) return recordings(u, p[2], q.get("cursor"), recActive, transActive);
        if (p.length >= 3 && p[1].equals("call")) {
            JsonObject call = u.calls.get(p[2]);
            if (call == null) return error(404, "no such call");
            boolean deleted = call.get("deleted").getAsBoolean();
            if (method.equals("DELETE") && p.length == 3) {
                if (deleted) return error(400, "already deleted");
                call.addProperty("deleted", true);
                JsonObject o = new JsonObject();
                o.addProperty("status", "deleted");
                o.addProperty("id", p[2]);
                return json(200, o);
            }
            if (deleted) return error(404, "no such call");
            if (route.equals("PUT v3/call/" + p[2] + "/label")) {
                call.addProperty("user_label", str(parse(body), "label"));
                return json(200, call);
            }
            if (route.equals("GET v3/call/" + p[2] + "/share")) {
                JsonObject o = new JsonObject();
                o.add("url", call.getAsJsonArray("recordings").get(0).getAsJsonObject().get("uri"));
                return json(200, o);
            }
            if (route.equals("GET v3/call/" + p[2] + "/transcription"))
                return transActive ? json(200, transcription(u, p[2])) : error(402, "transcriptions not paid");
        }
        if (method.equals("PUT") && p.length == 3 && p[1].equals("transcription")) {
            String callId = p[2].replaceFirst("^tr-", "");
            if (!u.transcripts.containsKey(callId)) return error(404, "no such transcription");
            if (!transActive) return error(402, "transcriptions not paid");
            u.transcripts.put(callId, JsonParser.parseString(body).getAsJsonArray());
            return json(200, transcription(u, callId));
        }
        if (p.length >= 3 && p[1].equals("calendar")) return calendar(u, method, p, parse(body));
        return error(404, "no such endpoint: " + route);
    }

    private static String login(String idToken, String ppHash, String tosHash) {
        String phone = IdTokens.phoneFor(idToken);
        if (phone == null) return null;
        User u = USERS.computeIfAbsent(phone, User::new);
        u.ppHash = ppHash;
        u.tosHash = tosHash;
        String token = "st-" + UUID.randomUUID();
        SESSIONS.put(token, u);
        return token;
    }

    private static JsonObject receipt(User u) {
        JsonObject o = new JsonObject();
        o.add("recordings", entitlement(u.recordingsExpiry));
        o.add("transcriptions", entitlement(u.transcriptionsExpiry));
        JsonArray trials = new JsonArray();
        for (Map.Entry<String, JsonElement> bucket : seed("sku-buckets.json").getAsJsonObject().entrySet())
            for (Map.Entry<String, JsonElement> list : bucket.getValue().getAsJsonObject().entrySet())
                for (JsonElement sku : list.getValue().getAsJsonArray())
                    if (sku.getAsString().contains("trial") && !u.purchased.contains(sku.getAsString())) trials.add(sku);
        o.add("trial_skus", trials);
        o.addProperty("account_standing", u.standing);
        return o;
    }

    private static JsonObject entitlement(String expiry) {
        JsonObject o = new JsonObject();
        o.addProperty("expiry", expiry);
        o.addProperty("is_active", active(expiry));
        return o;
    }

    private static boolean active(String expiry) {
        return !expiry.isEmpty() && ZonedDateTime.now(ZoneOffset.UTC).format(ISO).compareTo(expiry) < 0;
    }

    /** {recordings, transcriptions} that a SKU grants, or null for a SKU no bucket sells. */
    private static boolean[] grants(String sku) {
        for (Map.Entry<String, JsonElement> bucket : seed("sku-buckets.json").getAsJsonObject().entrySet())
            for (Map.Entry<String, JsonElement> list : bucket.getValue().getAsJsonObject().entrySet())
                for (JsonElement s : list.getValue().getAsJsonArray())
                    if (s.getAsString().equals(sku))
                        return new boolean[]{!list.getKey().equals("transcriptions"), !list.getKey().equals("recordings")};
        return null;
    }

    private static Reply recordings(User u, String type, String cursor, boolean recActive, boolean transActive) {
        if (!type.isEmpty() && !type.equals("call") && !type.equals("meeting")) return error(404, "unknown call type");
        List<JsonObject> list = new ArrayList<>();
        int count = 0;
        for (JsonObject call : u.calls.values()) {
            if (call.get("deleted").getAsBoolean()) continue;
            count++;
            boolean meeting = call.get("meeting").isJsonObject();
            if (type.isEmpty() || type.equals("meeting") == meeting) list.add(call);
        }
        int start = 0;
        if (cursor != null) {
            start = list.size();
            for (int i = 0; i < list.size(); i++) if (list.get(i).get("id").getAsString().equals(cursor)) start = i;
        }
        JsonArray page = new JsonArray();
        for (JsonObject call : list.subList(start, Math.min(start + PAGE_SIZE, list.size()))) {
            JsonObject c = call.deepCopy();
            String id = c.get("id").getAsString();
            c.add("transcription", transActive && u.transcripts.containsKey(id) ? transcription(u, id) : JsonNull.INSTANCE);
            page.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("calls", page);
        o.addProperty("next_cursor", start + PAGE_SIZE < list.size() ? list.get(start + PAGE_SIZE).get("id").getAsString() : null);
        o.addProperty("at_free_limit", !recActive && count >= FREE_LIMIT);
        return json(200, o);
    }

    private static JsonObject transcription(User u, String callId) {
        JsonArray lines = u.transcripts.get(callId);
        JsonObject data = new JsonObject();
        data.addProperty("transcription_id", "tr-" + callId);
        data.addProperty("call_id", callId);
        data.add("date_created", u.calls.get(callId).get("created"));
        data.add("transcription", lines == null ? JsonNull.INSTANCE : lines.deepCopy());
        data.addProperty("retry_attempts", 0);
        JsonObject o = new JsonObject();
        o.addProperty("status", lines == null ? "in_progress" : "completed");
        o.add("data", data);
        return o;
    }

    private static Reply calendar(User u, String method, String[] p, JsonObject b) {
        if (method.equals("POST") && p.length == 3 && p[2].equals("oauth")) {
            if (str(b, "auth_code").isEmpty() || !"google".equals(str(b, "service"))) return error(400, "bad auth code");
            u.calendarAuthId = "cal-" + UUID.randomUUID();
            u.events.clear();
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            for (JsonElement e : seed("calendar-events.json").getAsJsonArray()) {
                JsonObject ev = e.getAsJsonObject();
                ZonedDateTime start = today.plusDays(ev.remove("day").getAsInt())
                        .atTime(LocalTime.parse(ev.remove("time").getAsString())).atZone(ZoneOffset.UTC);
                ev.addProperty("start", start.format(ISO));
                ev.addProperty("end", start.plusMinutes(ev.remove("minutes").getAsInt()).format(ISO));
                u.events.put(ev.get("id").getAsString(), ev);
            }
            JsonObject o = new JsonObject();
            o.addProperty("calendar_auth_id", u.calendarAuthId);
            o.add("calendars", calendars());
            return json(200, o);
        }
        if (method.equals("POST") && p.length == 4 && p[3].equals("logout")) {
            if (!p[2].equals("google")) return error(404, "unknown service");
            u.calendarAuthId = null;
            u.events.clear();
            return json(200, new JsonObject());
        }
        if (u.calendarAuthId == null) return error(400, "google token expired");
        if (method.equals("GET") && p.length == 4) {
            if (!p[2].equals(u.calendarAuthId) || !p[3].equals("primary")) return error(400, "google token expired");
            JsonObject auth = new JsonObject();
            auth.addProperty("calendar_auth_id", u.calendarAuthId);
            auth.addProperty("expiration", ZonedDateTime.now(ZoneOffset.UTC).plusHours(1).format(ISO));
            auth.addProperty("last_synced", ZonedDateTime.now(ZoneOffset.UTC).format(ISO));
            auth.addProperty("service", "google");
            auth.add("calendars", calendars());
            JsonArray events = new JsonArray();
            u.events.values().forEach(events::add);
            JsonObject o = new JsonObject();
            o.add("auth", auth);
            o.add("meeting_events", events);
            return json(200, o);
        }
        if (p.length == 4 && p[2].equals("event")) {
            JsonObject ev = u.events.get(p[3]);
            if (ev == null) return error(404, "no such event");
            if (method.equals("DELETE")) {
                u.events.remove(p[3]);
                return json(200, new JsonObject());
            }
            if (method.equals("PUT")) {
                for (String key : new String[]{"meeting_id", "password", "phone_number", "record"}) ev.add(key, b.get(key));
                return json(200, ev);
            }
        }
        return error(404, "no such calendar endpoint");
    }

    private static JsonArray calendars() {
        JsonObject primary = new JsonObject();
        primary.addProperty("id", "primary");
        JsonArray list = new JsonArray();
        list.add(primary);
        return list;
    }

    // ---- helpers ----

    /** A silent MPEG-1 Layer III stream (128 kbit/s, 44.1 kHz) of about the given number of seconds. */
    static byte[] silentMp3(int seconds) {
        int frames = seconds * 44100 / 1152, size = 417;
        byte[] out = new byte[frames * size];
        for (int f = 0; f < frames; f++) {
            out[f * size] = (byte) 0xFF;
            out[f * size + 1] = (byte) 0xFB;
            out[f * size + 2] = (byte) 0x90;
            out[f * size + 3] = (byte) 0x64;
        }
        return out;
    }

    private static JsonObject parse(String body) {
        return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonElement seed(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
