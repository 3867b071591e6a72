/*
 * Part of the SDK server stand-in (see SdkServer): orders and purchase checks, on the SDK server
 * (/sdk/account/zf/...) and on the legacy pay server (/pay, told apart by "action"). Orders are kept
 * in memory with their state: created, paid (bought, not yet consumed) or delivered. A Google
 * purchase is looked up in the Play Billing stand-in, as the real server asks Google Play.
 */
package standin.server;

import com.android.billingclient.api.BillingClient;
import com.app.commom_ky.utils.MD5Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.SdkServer.Request;

class PayRoutes {
    private static final String NOT_CONSUMED = "PurchaseFromGoogleNotConsumed";
    /** The keys PayPresenter signs the legacy OneStore and Samsung checks with. */
    private static final String ONESTORE_CHECK_PAY_KEY = "ONESTORE_CHECK_PAY_KEY_PLACEHOLDER";
    private static final String SAMSUNG_CHECK_PAY_KEY = "SAMSUNG_CHECK_PAY_KEY_PLACEHOLDER";

    static void register(SdkServer server) {
        Map<String, JsonObject> orders = new ConcurrentHashMap<>();
        AtomicInteger next = new AtomicInteger(1);
        server.route("/sdk/account/zf/create", request -> order(server, orders, next, request,
                server.authorized(request) == null ? null : request.params.get("user_id")));
        server.route("/pay/paypost/razermgcreate", request -> order(server, orders, next, request, request.params.get("wp_uid")));
        server.route("/sdk/account/zf/check/google", request -> google(orders, request, false));
        SdkServer.Route check = request -> {
            Map<String, String> p = request.params;
            return deliver(orders, p.get("order_id"), first(p.get("purchase_id"), p.get("purchaseId"), p.get("purchase_token"), p.get("data")));
        };
        for (String channel : new String[]{"samsung", "onestore", "mycard", "huawei"}) {
            server.route("/sdk/account/zf/check/" + channel, check);
        }
        // The legacy Samsung and OneStore checks go to the notify_url an order hands out, signed
        // with the store's key (storeSign).
        server.route("/pay/notify", check);
        server.route("/sdk/account/zf/check/aptoide", request -> {
            JsonObject purchase = JsonParser.parseString(request.params.get("purchases")).getAsJsonArray().get(0).getAsJsonObject();
            return deliver(orders, purchase.get("developerPayload").getAsString(), request.params.get("purchases"));
        });
        // The Google notification and the order-check journal's replay of a MyCard notification
        // (its DATA alone) come unsigned; the order actions are signed.
        server.unsignedRoute("/pay", request -> {
            Map<String, String> p = request.params;
            // The journal's replay of a MyCard notification carries no action.
            switch (p.getOrDefault("action", p.containsKey("DATA") ? "mycardmgnotify" : "")) {
                case "googleplayvicky":
                case "mycardmgmobile":
                case "onestoremg":
                    // The client signs these: one without a sign is refused as a wrong one.
                    return request.signed ? order(server, orders, next, request, p.get("openuid")) : SdkServer.error(10099, "sign error");
                case "googleplaymgnotifyv2":
                    return google(orders, request, true);
                case "mycardmgnotify":
                    String orderId = p.containsKey("order_id") ? p.get("order_id")
                            : JsonParser.parseString(p.get("DATA")).getAsJsonObject().get("FacTradeSeq").getAsString();
                    return deliver(orders, orderId, p.get("DATA"));
                default:
                    return SdkServer.error(404, "no such action");
            }
        });
    }

    /**
     * The sign of a legacy store check: OneStore's (it names the package) or Samsung's.
     */
    static String storeSign(Map<String, String> p) {
        return MD5Utils.MD5(p.containsKey("packageName")
                ? p.get("order_id") + p.get("resource_id") + p.get("purchaseId") + p.get("packageName") + p.get("productId") + ONESTORE_CHECK_PAY_KEY
                : p.get("purchaseId") + SAMSUNG_CHECK_PAY_KEY);
    }

    /**
     * A new order for a known user and the configured pay resource.
     */
    private static JsonObject order(SdkServer server, Map<String, JsonObject> orders, AtomicInteger next, Request request, String user) {
        Map<String, String> p = request.params;
        if (user == null || !server.accounts.containsKey(user)) {
            return SdkServer.error(10010, "Please log in again");
        }
        if (!server.config.get("pay_resource_id").getAsString().equals(p.get("resource_id")) || first(p.get("product_id")) == null) {
            return SdkServer.error(10011, "Unknown product");
        }
        JsonObject order = new JsonObject();
        order.addProperty("product_id", p.get("product_id"));
        order.addProperty("state", "created");
        String orderId = "MG" + next.getAndIncrement();
        orders.put(orderId, order);
        JsonObject data = data(orderId);
        data.addProperty("notify_url", server.base + "/pay/notify");
        return SdkServer.ok(data);
    }

    /**
     * A Google purchase for an order: the purchase names its product and, when the request does
     * not, its order. While Google Play still holds it unconsumed the answer asks to consume it
     * (on the legacy server as code 11002); once consumed the order is delivered.
     */
    private static JsonObject google(Map<String, JsonObject> orders, Request request, boolean legacy) {
        Map<String, String> p = request.params;
        JsonObject purchase = JsonParser.parseString(p.get("purchase_data")).getAsJsonObject();
        String orderId = first(p.get("order_id"), purchase.get("obfuscatedAccountId").getAsString());
        JsonObject order = orderId == null ? null : orders.get(orderId);
        if (order == null || !order.get("product_id").equals(purchase.get("productId"))) {
            return SdkServer.error(10020, "No such order");
        }
        boolean owned = BillingClient.owned.stream().anyMatch(bought -> bought.getPurchaseToken().equals(p.get("purchaseToken")));
        order.addProperty("state", owned ? "paid" : "delivered");
        JsonObject data = data(orderId);
        if (owned && legacy) {
            return SdkServer.error(11002, NOT_CONSUMED);
        }
        if (owned) {
            data.addProperty("msg", NOT_CONSUMED);
        }
        return SdkServer.ok(data);
    }

    /**
     * Another store's purchase proof for an order delivers it.
     */
    private static JsonObject deliver(Map<String, JsonObject> orders, String orderId, String proof) {
        JsonObject order = orderId == null ? null : orders.get(orderId);
        if (order == null || first(proof) == null) {
            return SdkServer.error(10020, "No such order");
        }
        order.addProperty("state", "delivered");
        return SdkServer.ok(data(orderId));
    }

    private static JsonObject data(String orderId) {
        JsonObject data = new JsonObject();
        data.addProperty("order_id", orderId);
        return data;
    }

    /** The first value that is not empty, or null. */
    private static String first(String... values) {
        for (String value : values) {
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }
}
