/*
 * Stand-in for the SDK's backend at ROOT_URL and for the legacy pay server (game servers, not
 * rebuilt here): a small HTTP server on loopback. It decrypts what XXUtils encrypts, checks the
 * signature, keeps accounts, codes and orders in memory and answers in the envelope the beans
 * parse, {"ret":0,"code":0,"msg":"ok","data":{...}}, computed from the request. The routes of each
 * area are added by its *Routes class.
 */
package standin.server;

import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.xxtea.XXUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {
    /** The locale paths HttpContract puts in front of every endpoint. */
    private static final String LOCALE = "^/(cht|th|jpn|kor|zh_cn|vie|en)(?=/)";
    private static SdkServer running;

    /** A route's answer; null when the host is unavailable (503). */
    public interface Route {
        JsonObject handle(Request request);
    }

    /** One decoded request. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;
        public final boolean encrypted;
        public final boolean signed;

        Request(String method, String path, Map<String, String> params, String body, boolean encrypted, boolean signed) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
            this.encrypted = encrypted;
            this.signed = signed;
        }
    }

    /** An SDK account. */
    public static class Account {
        public final String userId;
        public String username;
        public String passMd5;
        public String token = UUID.randomUUID().toString();
        public boolean pendingDelete;
        /** The preamble (transfer) code, valid until preambleCodeExpiry (millis). */
        public String preambleCode = "";
        public long preambleCodeExpiry;

        Account(String userId, String username) {
            this.userId = userId;
            this.username = username;
        }
    }

    public final String base;
    private final byte[] key;
    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Set<String> unsigned = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextUserId = new AtomicInteger(100001);
    /** Accounts by user id. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Every request handled, decoded, in order. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** The SDK config that sdk/config/sdkInit answers. */
    public final JsonObject config = new JsonObject();

    private SdkServer(int port, String appKey) throws IOException {
        base = "http://127.0.0.1:" + port;
        key = appKey.getBytes(StandardCharsets.UTF_8);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        JsonArray ways = new JsonArray();
        for (String way : new String[]{"account", "google", "facebook", "huawei", "naver", "line", "twitter", "preamble_code"}) {
            JsonObject item = new JsonObject();
            item.addProperty("type", way);
            ways.add(item);
        }
        config.add("support_login_type", ways);
        config.addProperty("user_protocol", "User protocol: the terms of using the game.");
        config.addProperty("user_privacy_protocol", "Privacy protocol: the data the game keeps.");
        config.addProperty("user_subscribe_protocol", "Subscription protocol: renewal and cancellation.");
        config.addProperty("pay_url", base + "/pay");
        config.addProperty("pay_resource_id", "1001");
        config.addProperty("pay_callback_url", base + "/pay/callback");
        config.addProperty("py_sdk_server", 1);
        config.addProperty("currency", "KRW");
        for (String provider : new String[]{"facebook", "google", "line", "twitter", "huawei"}) {
            config.addProperty(provider + "_callback", base + "/third/callback/" + provider);
        }
        route("/sdk/config/sdkInit", request -> ok(config));
        LoginRoutes.register(this);
        AccountRoutes.register(this);
        PayRoutes.register(this);
        GameRoutes.register(this);
    }

    /**
     * Starts the server on the port once per process; later calls return the running one.
     */
    public static synchronized SdkServer start(int port, String appKey) throws IOException {
        if (running == null) {
            running = new SdkServer(port, appKey);
        }
        return running;
    }

    /** A route the client signs: a request without a sign, or with a wrong one, is refused. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A route the client sends unsigned; a sign it carries must still be right. */
    public void unsignedRoute(String path, Route route) {
        unsigned.add(path);
        routes.put(path, route);
    }

    public Account newAccount(String username) {
        Account account = new Account(String.valueOf(nextUserId.getAndIncrement()), username);
        accounts.put(account.userId, account);
        return account;
    }

    /** The account a request's user_id and token name, or null. */
    public Account authorized(Request request) {
        Account account = accounts.get(String.valueOf(request.params.get("user_id")));
        return account != null && account.token.equals(request.params.get("token")) ? account : null;
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject reply = error(0, "ok");
        reply.add("data", data);
        return reply;
    }

    public static JsonObject error(int ret, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", ret);
        reply.addProperty("code", ret);
        reply.addProperty("msg", msg);
        return reply;
    }

    public JsonObject toJson(Object value) {
        return gson.toJsonTree(value).getAsJsonObject();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = new LinkedHashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        boolean encrypted = "xxtea".equals(exchange.getRequestHeaders().getFirst("encrypt-type"));
        if (type.startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                form.put(entry.getKey(), entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString());
            }
        } else {
            form.putAll(parseQuery(body));
        }
        if (encrypted) {
            byte[] plain = XXUtils.decrypt(Base64.getDecoder().decode(form.remove("data")), key);
            form.putAll(parseQuery(new String(plain, StandardCharsets.UTF_8)));
        }
        String path = exchange.getRequestURI().getPath().replaceFirst(LOCALE, "");
        // A GET signs its query; a POST signs its body, whatever its URL carries. The legacy store
        // checks sign with the store's own key.
        Map<String, String> sent = "GET".equals(exchange.getRequestMethod()) ? query : form;
        String sign = sent.get("sign");
        boolean signed = sign != null && (path.equals("/pay/notify") ? sign.equals(PayRoutes.storeSign(sent))
                : sign.equals(sign(sent, false)) || sign.equals(sign(sent, true)));
        Map<String, String> params = new LinkedHashMap<>(query);
        params.putAll(form);
        Request request = new Request(exchange.getRequestMethod(), path, params, body, encrypted, signed);
        requests.add(request);
        boolean icon = path.startsWith("/kf/icon/");
        JsonObject answer = icon ? null : reply(request, sign != null);
        byte[] out = icon ? AccountRoutes.icon(path) : String.valueOf(answer != null ? answer : error(503, "unavailable")).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", icon ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(icon || answer != null ? 200 : 503, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /**
     * The route's answer; a signed route refuses a request without a sign, and every route one
     * with a wrong sign.
     */
    private JsonObject reply(Request request, boolean hasSign) {
        Route route = routes.get(request.path);
        if (route == null) {
            return error(404, "no such endpoint: " + request.path);
        }
        if (!request.signed && (hasSign || !unsigned.contains(request.path))) {
            return error(10099, "sign error");
        }
        return route.handle(request);
    }

    /**
     * The signature SignUtils makes: MD5 of the sorted k=v pairs and the app key. The legacy pay
     * GETs add callback_url and action after signing, so a signature without them passes too.
     */
    private String sign(Map<String, String> params, boolean legacy) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String name = entry.getKey();
            if (!name.equals("sign") && !(legacy && (name.equals("callback_url") || name.equals("action")))) {
                builder.append(builder.length() > 0 ? "&" : "").append(name).append('=').append(entry.getValue());
            }
        }
        return MD5Utils.MD5(builder + new String(key, StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
