/*
 * Part of the SDK server stand-in (see SdkServer): the logged-in user's account: agreement,
 * logout, deletion and restore, preamble (transfer) codes, phone binding, the customer-service and
 * VIP contacts with their icons, and the outside real-name host's check (the REAL_CHECK setting
 * points here).
 */
package standin.server;

import com.google.gson.JsonObject;

import com.google.gson.JsonArray;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.server.SdkServer.Account;

public class AccountRoutes {
    /** A preamble code's lifetime, in seconds. */
    static final long CODE_TTL = 7 * 86400;
    /** The text messages the stand-in would send, by mobile number: a test reads them as a user reads the phone. */
    public static final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    /** The bound mobile numbers by user id. */
    public static final Map<String, String> mobiles = new ConcurrentHashMap<>();
    /** The user names whose identity details the real-name host holds (its web form adds them). */
    public static final Set<String> verifiedNames = ConcurrentHashMap.newKeySet();
    /** While set, the real-name host is down: its check answers 503. */
    public static volatile boolean realCheckDown;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(SdkServer server) {
        server.route("/sdk/config/agreement", request -> {
            JsonObject data = new JsonObject();
            data.add("user_protocol", server.config.get("user_protocol"));
            data.add("user_privacy_protocol", server.config.get("user_privacy_protocol"));
            return SdkServer.ok(data);
        });
        server.route("/sdk/account/logout", request -> {
            Account account = server.authorized(request);
            if (account == null) {
                return SdkServer.error(10010, "Please log in again");
            }
            account.token = UUID.randomUUID().toString();
            return SdkServer.ok(new JsonObject());
        });
        server.route("/sdk/account/deleteInfo", request -> {
            Account account = server.authorized(request);
            if (account == null) {
                return SdkServer.error(10010, "Please log in again");
            }
            JsonObject data = new JsonObject();
            data.addProperty("delete_account_confirm", "Delete the account " + account.username + "? It can be restored at the next login.");
            data.addProperty("delete_account_panel", "/h5/account/delete?user_id=" + account.userId);
            data.addProperty("delete_account_protocol", "/h5/account/delete/protocol");
            return SdkServer.ok(data);
        });
        // "delete" puts the account in its deletion period, in which every login asks to restore
        // it; "restore" ends that period.
        server.route("/user/delete", request -> {
            Account account = server.authorized(request);
            if (account == null) {
                return SdkServer.error(10010, "Please log in again");
            }
            account.pendingDelete = "delete".equals(request.params.get("action"));
            return SdkServer.ok(new JsonObject());
        });
        server.route("/sdk/account/preambleCodeDetail", request -> {
            Account account = server.authorized(request);
            if (account == null) {
                return SdkServer.error(10010, "Please log in again");
            }
            long left = (account.preambleCodeExpiry - System.currentTimeMillis()) / 1000;
            return SdkServer.ok(preambleCode(left > 0 ? account.preambleCode : "", Math.max(left, 0)));
        });
        server.route("/sdk/account/preambleCodeGenerate", request -> {
            Account account = server.authorized(request);
            if (account == null) {
                return SdkServer.error(10010, "Please log in again");
            }
            String code = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
            account.preambleCode = code;
            account.preambleCodeExpiry = System.currentTimeMillis() + CODE_TTL * 1000;
            return SdkServer.ok(preambleCode(code, CODE_TTL));
        });
        server.route("/sdk/account/code", request -> {
            String mobile = String.valueOf(request.params.get("mobile"));
            if (!mobile.matches("\\+?[0-9]{8,15}")) {
                return SdkServer.error(10020, "Please enter a valid phone number");
            }
            sentCodes.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
            return SdkServer.ok(new JsonObject());
        });
        server.route("/sdk/account/bindMobile", request -> {
            Account account = server.authorized(request);
            if (account == null) {
                return SdkServer.error(10010, "Please log in again");
            }
            String mobile = request.params.get("mobile");
            if (mobile == null || !sentCodes.remove(mobile, request.params.get("code"))) {
                return SdkServer.error(10021, "Wrong verification code");
            }
            mobiles.put(account.userId, mobile);
            JsonObject data = new JsonObject();
            data.addProperty("mobile", mobile);
            return SdkServer.ok(data);
        });
        // The customer-service desk of the app, and the VIP manager a user is assigned to.
        server.route("/sdk/faq", request -> contacts(server, "Email", "support-" + request.params.get("appid") + "@service.example"));
        server.route("/sdk/account/xinxiang", request -> {
            Account account = server.authorized(request);
            if (account == null) {
                return SdkServer.error(10010, "Please log in again");
            }
            return contacts(server, "VIP manager", "vip" + (Long.parseLong(account.userId) % 3 + 1) + "@service.example");
        });
        // The real-name host's check: no envelope, only whether the details are complete.
        server.unsignedRoute("/api/v1/ythiendolongky/check", request -> {
            if (realCheckDown) {
                return null;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("info_updated", verifiedNames.contains(request.params.get("user_name")));
            return reply;
        });
    }

    private static JsonObject preambleCode(String code, long ttl) {
        JsonObject data = new JsonObject();
        data.addProperty("preamble_code", code);
        data.addProperty("ttl", String.valueOf(ttl));
        return data;
    }

    /** The contact icon at the path: a plain square PNG in a colour of its own. */
    static byte[] icon(String path) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 48 * 48; i++) {
            image.setRGB(i % 48, i / 48, path.hashCode() & 0xFFFFFF);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    private static JsonObject contacts(SdkServer server, String title, String contact) {
        JsonObject item = new JsonObject();
        item.addProperty("icon", server.base + "/kf/icon/" + title.toLowerCase().replace(' ', '_') + ".png");
        item.addProperty("title", title);
        item.addProperty("contact", contact);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject data = new JsonObject();
        data.add("items", items);
        return SdkServer.ok(data);
    }
}
