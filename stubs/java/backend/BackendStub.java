package backend;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's servers (none can be reached here): the API hosts the screens post to
 * (users, topics, plans, payments, subscriptions, scholarship) and the video host's player config.
 * One HTTP server on a free port of 127.0.0.1, state in memory; the app reaches it through the
 * system property garlavio.server (MyApp.serverUrl). A request is routed by the last segment of
 * its path. Unknown users, topics, plans and orders answer status false with a message; a request
 * it cannot process (missing or malformed data) answers HTTP 500.
 */
public class BackendStub {
    private static final String[] PROFILE = {"name", "course", "phone_no", "city", "exam_preparing",
            "memory_mastery_trxn_id"};
    private static final String[] PLAN = {"sub_topic_name", "strategy_type", "revision_type",
            "start_date_time", "end_date_time"};
    // Subscription call -> the payment id it sends and the user's flag it sets.
    private static final Map<String, String[]> COURSES = Map.of(
            "subscribe-user", new String[]{"transaction_id", "is_subscribed"},
            "subscribe-vedic", new String[]{"vedic_maths_trxn_id", "vedic_maths"},
            "subscribe-memory-mastery", new String[]{"memory_mastery_trxn_id", "memory_mastery"},
            "subscribe-english", new String[]{"english_trxn_id", "is_english_buy"},
            "subscribe-video-editing", new String[]{"video_editing_trxn_id", "is_video_editing_buy"});

    private static HttpServer server;
    private static String base;
    private static int lastId;
    private static final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    private static final Map<Integer, String> passwords = new HashMap<>();
    private static final Map<Integer, JSONObject> topics = new LinkedHashMap<>();
    private static final Map<Integer, JSONObject> plans = new LinkedHashMap<>();
    private static final Map<String, Integer> orders = new HashMap<>();
    private static final List<JSONObject> transactions = new ArrayList<>();
    private static final List<JSONObject> scholarships = new ArrayList<>();
    private static final Map<String, byte[]> files = new HashMap<>();

    /** Starts the server once; answers its base URL, e.g. http://127.0.0.1:40123. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", BackendStub::handle);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return base;
    }

    /** Forgets every user, topic, plan, order, transaction, request and file. */
    public static synchronized void reset() {
        lastId = 0;
        users.clear();
        passwords.clear();
        topics.clear();
        plans.clear();
        orders.clear();
        transactions.clear();
        scholarships.clear();
        files.clear();
    }

    /** For tests: the transactions recorded so far. */
    public static synchronized List<JSONObject> transactions() {
        return new ArrayList<>(transactions);
    }

    /** For tests: the orders made so far, id -> amount in paise. */
    public static synchronized Map<String, Integer> orders() {
        return new HashMap<>(orders);
    }

    /** For tests: the scholarship requests received so far. */
    public static synchronized List<JSONObject> scholarships() {
        return new ArrayList<>(scholarships);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String last = path.substring(path.lastIndexOf('/') + 1);
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            synchronized (BackendStub.class) {
                if (path.startsWith("/uploads/") && files.containsKey(last)) {
                    body = files.get(last);
                    type = "application/octet-stream";
                } else if (path.startsWith("/video/") && last.equals("playlist.m3u8")) {
                    body = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-ENDLIST\n".getBytes(UTF_8);
                    type = "application/vnd.apple.mpegurl";
                } else {
                    JSONObject reply;
                    try {
                        reply = answer(last, path, form(ex));
                    } catch (Refused e) {
                        reply = reply(false, e.getMessage(), null);
                    }
                    if (reply == null) {
                        code = 404;
                        reply = new JSONObject().put("message", "Not Found");
                    }
                    body = reply.toString().getBytes(UTF_8);
                }
            }
        } catch (Exception e) {
            code = 500;
            body = "{\"message\":\"Server Error\"}".getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** The form fields; a multipart file part keeps its bytes as an ISO-8859-1 string. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> p = new HashMap<>();
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : body.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
                if (split < 0 || !name.find() || name.start() > split) {
                    continue;
                }
                // The part ends with the CRLF that comes before the next boundary.
                String value = part.substring(split + 4, part.length() - 2);
                p.put(name.group(1), part.substring(0, split).contains("filename=") ? value
                        : new String(value.getBytes(ISO_8859_1), UTF_8));
            }
        } else {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), UTF_8));
                }
            }
        }
        return p;
    }

    private static JSONObject answer(String call, String path, Map<String, String> p) throws Exception {
        switch (call) {
            case "login": {
                String email = need(p, "email"), password = need(p, "password");
                JSONObject user = byEmail(email);
                if (user != null) {
                    if (!passwords.get(user.getInt("id")).equals(password)) {
                        throw new Refused("Incorrect email or password");
                    }
                    return reply(true, "Logged in successfully", user);
                }
                user = new JSONObject().put("id", ++lastId).put("email", email).put("profile_pic", "");
                for (String field : PROFILE) {
                    user.put(field, "");
                }
                for (String[] course : COURSES.values()) {
                    user.put(course[1], 0);
                }
                users.put(lastId, user);
                passwords.put(lastId, password);
                return reply(true, "Registered successfully", user);
            }
            case "forgot-password":
                if (byEmail(need(p, "email")) == null) {
                    throw new Refused("No account is registered with this email");
                }
                return reply(true, "A link to reset your password has been sent to your email", null);
            case "update-profile": {
                JSONObject user = user(p, "user_id");
                for (String field : PROFILE) {
                    if (p.containsKey(field)) {
                        user.put(field, p.get(field));
                    }
                }
                return reply(true, "Profile updated successfully", user);
            }
            case "update-profile-pic": {
                JSONObject user = user(p, "user_id");
                String name = "profile-" + (++lastId) + ".jpg";
                files.put(name, need(p, "profile_pic").getBytes(ISO_8859_1));
                user.put("profile_pic", base + "/uploads/" + name);
                return reply(true, "Profile picture updated successfully", user);
            }
            case "delete-user-data": {
                int id = user(p, "user_id").getInt("id");
                topics.values().removeIf(t -> t.optInt("user_id") == id);
                plans.values().removeIf(plan -> plan.optInt("user_id") == id);
                return reply(true, "Your data has been deleted successfully", null);
            }
            case "get-topic":
                return reply(true, "Topics", topicsOf(user(p, "user_id").getInt("id")));
            case "add-topic": {
                JSONObject topic = new JSONObject().put("id", ++lastId).put("topic", need(p, "topic"))
                        .put("user_id", user(p, "user_id").getInt("id"));
                topics.put(lastId, topic);
                return reply(true, "Topic added successfully", topic);
            }
            case "remove-topic": {
                int id = user(p, "user_id").getInt("id");
                JSONObject topic = topics.get(Integer.parseInt(need(p, "topic_id")));
                if (topic == null || topic.getInt("user_id") != id) {
                    throw new Refused("Topic not found");
                }
                topics.remove(topic.getInt("id"));
                return reply(true, "Topic removed successfully", topicsOf(id));
            }
            case "get-plan": {
                int id = user(p, "user_id").getInt("id");
                JSONArray list = new JSONArray();
                for (JSONObject plan : plans.values()) {
                    if (plan.getInt("user_id") == id) {
                        list.put(show(plan));
                    }
                }
                return reply(true, "Plans", list);
            }
            case "add-plan": {
                JSONObject plan = new JSONObject().put("id", ++lastId)
                        .put("user_id", user(p, "user_id").getInt("id"));
                plans.put(lastId, fill(plan, p));
                return reply(true, "Plan added successfully", show(plan));
            }
            case "update-plan": {
                JSONObject plan = plans.get(Integer.parseInt(need(p, "plan_id")));
                if (plan == null || plan.getInt("user_id") != user(p, "user_id").getInt("id")) {
                    throw new Refused("Plan not found");
                }
                return reply(true, "Plan updated successfully", show(fill(plan, p)));
            }
            case "delete-plan":
                if (plans.remove(Integer.parseInt(need(p, "plan_id"))) == null) {
                    throw new Refused("Plan not found");
                }
                return reply(true, "Plan deleted successfully", null);
            case "createpaymentorder": {
                int amount = Integer.parseInt(need(p, "amount"));
                String id = "order_" + (++lastId);
                orders.put(id, amount);
                return reply(true, "Order created", new JSONObject().put("id", id).put("amount", amount));
            }
            case "make-transaction": {
                user(p, "user_id");
                if (!orders.containsKey(need(p, "order_id"))) {
                    throw new Refused("Order not found");
                }
                // A success sends the payment id (one word), a failure its error text; callers
                // that send a status say which it was.
                String payment = need(p, "transaction_id"), status = p.get("status");
                boolean paid = status != null ? status.equalsIgnoreCase("success")
                        : !payment.isEmpty() && !payment.matches("(?s).*\\s.*");
                transactions.add(new JSONObject(p).put("success", paid));
                return reply(true, "Transaction recorded", null);
            }
            case "subscribe-user":
            case "subscribe-vedic":
            case "subscribe-memory-mastery":
            case "subscribe-english":
            case "subscribe-video-editing": {
                String[] course = COURSES.get(call);
                JSONObject user = user(p, "user_id");
                String payment = need(p, course[0]);
                for (JSONObject t : transactions) {
                    if (t.getBoolean("success") && t.getInt("user_id") == user.getInt("id")
                            && payment.equals(t.getString("transaction_id"))
                            && (!p.containsKey("order_id") || p.get("order_id").equals(t.getString("order_id")))) {
                        user.put(course[1], 1);
                        if (call.equals("subscribe-memory-mastery")) {
                            user.put("memory_mastery_trxn_id", payment);
                        }
                        return reply(true, "Subscribed successfully", user);
                    }
                }
                throw new Refused("No successful payment was found for this transaction");
            }
            case "add_scolorship":
                user(p, "userid");
                scholarships.add(new JSONObject(p));
                return reply(true, "Request submitted successfully", null);
            case "config": {
                String[] segments = path.split("/");
                String hls = base + "/video/" + segments[segments.length - 2] + "/playlist.m3u8";
                JSONObject cdns = new JSONObject()
                        .put("akfire_interconnect_quic", new JSONObject().put("url", hls))
                        .put("fastly_skyfire", new JSONObject().put("url", hls));
                return new JSONObject().put("request", new JSONObject().put("files",
                        new JSONObject().put("hls", new JSONObject().put("cdns", cdns))));
            }
            default:
                return null;
        }
    }

    private static JSONObject reply(boolean status, String message, Object data) throws Exception {
        return new JSONObject().put("status", status).put("message", message).put("data", data);
    }

    private static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null) {
            throw new IllegalArgumentException("Missing " + key);
        }
        return value;
    }

    private static JSONObject user(Map<String, String> p, String key) throws Refused {
        JSONObject user = users.get(Integer.parseInt(need(p, key)));
        if (user == null) {
            throw new Refused("User not found");
        }
        return user;
    }

    private static JSONObject byEmail(String email) throws Exception {
        for (JSONObject user : users.values()) {
            if (user.getString("email").equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private static JSONArray topicsOf(int userId) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject topic : topics.values()) {
            if (topic.getInt("user_id") == userId) {
                list.put(topic);
            }
        }
        return list;
    }

    /** Stores a plan's fields; revision_status comes as a JSON string and is kept as an object. */
    private static JSONObject fill(JSONObject plan, Map<String, String> p) throws Exception {
        plan.put("topic_id", Integer.parseInt(need(p, "topic_id")));
        plan.put("revision_status", new JSONObject(need(p, "revision_status")));
        for (String field : PLAN) {
            if (p.containsKey(field)) {
                plan.put(field, p.get(field));
            }
        }
        return plan;
    }

    /** A plan as the calendar reads it: its topic nested (null for a topic it does not know). */
    private static JSONObject show(JSONObject plan) throws Exception {
        JSONObject topic = topics.get(plan.getInt("topic_id"));
        return new JSONObject(plan.toString()).put("topic", topic == null ? JSONObject.NULL : topic);
    }

    private static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }
}
