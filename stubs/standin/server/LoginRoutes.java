/*
 * Part of the SDK server stand-in (see SdkServer): accounts and logins: guest, email, third-party,
 * second-step code and preamble code logins, emailed codes, password reset and third-party binds.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import standin.server.SdkServer.Account;

public class LoginRoutes {
    /** The codes mailed by /sdk/email/sendCode, by email: what the user reads in the mail. */
    public static final Map<String, String> mailedCodes = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    static void register(SdkServer server) {
        Map<String, Account> byEquip = new ConcurrentHashMap<>();
        Map<String, Account> byThirdId = new ConcurrentHashMap<>();
        server.route("/sdk/guest/login", request -> {
            String equip = request.params.get("equip");
            Account account = byEquip.get(equip);
            boolean registered = account == null;
            if (registered) {
                account = server.newAccount("guest" + equip.substring(0, 8));
                byEquip.put(equip, account);
            }
            JsonObject data = loginData(account, registered);
            data.addProperty("equip", equip);
            return SdkServer.ok(data);
        });
        server.route("/sdk/account/regEmail", request -> {
            String email = request.params.get("username");
            if (byName(server, email) != null) {
                return SdkServer.error(10002, "This email is already registered");
            }
            Account account = server.newAccount(email);
            account.passMd5 = request.params.get("pass");
            return SdkServer.ok(loginData(account, true));
        });
        server.route("/sdk/account/loginAccount", request -> {
            Account account = byName(server, request.params.get("username"));
            if (account == null) {
                return SdkServer.error(10003, "This email is not registered");
            }
            if (!account.passMd5.equals(request.params.get("pass"))) {
                JsonObject reply = SdkServer.error(10004, "Wrong password");
                JsonObject data = new JsonObject();
                data.addProperty("show_validate", 0);
                reply.add("data", data);
                return reply;
            }
            return SdkServer.ok(loginData(account, false));
        });
        server.route("/sdk/email/sendCode", request -> {
            if (byName(server, request.params.get("email")) == null) {
                return SdkServer.error(10003, "This email is not registered");
            }
            mailedCodes.put(request.params.get("email"), String.valueOf(100000 + random.nextInt(900000)));
            return SdkServer.ok(new JsonObject());
        });
        server.route("/sdk/account/findPassByEmail", request -> {
            String email = request.params.get("email");
            Account account = byName(server, email);
            if (account == null) {
                return SdkServer.error(10003, "This email is not registered");
            }
            if (!request.params.get("code").equals(mailedCodes.get(email))) {
                return SdkServer.error(10005, "Wrong verification code");
            }
            mailedCodes.remove(email);
            account.passMd5 = request.params.get("pass");
            return SdkServer.ok(new JsonObject());
        });
        // The second step of a login: the code mailed to the account's email.
        server.route("/sdk/account/loginCode", request -> {
            Account account = server.accounts.get(String.valueOf(request.params.get("user_id")));
            if (account == null || !request.params.get("login_code").equals(mailedCodes.get(account.username))) {
                return SdkServer.error(10005, "Wrong verification code");
            }
            mailedCodes.remove(account.username);
            return SdkServer.ok(loginData(account, false));
        });
        server.route("/sdk/account/preambleCodeLogin", request -> {
            Account account = server.accounts.get(String.valueOf(request.params.get("user_id")));
            if (account == null || !request.params.get("preamble_code").equals(account.preambleCode)
                    || account.preambleCodeExpiry < System.currentTimeMillis()) {
                return SdkServer.error(10006, "Wrong user ID or transfer code");
            }
            return SdkServer.ok(loginData(account, false));
        });
        // A provider's account is known by the provider and its auth code.
        server.route("/third/authorize", request -> {
            String thirdId = request.params.get("code") + ":" + request.params.get("auth_info");
            Account account = byThirdId.get(thirdId);
            boolean registered = account == null;
            if (registered) {
                account = server.newAccount(request.params.get("code") + "_user");
                byThirdId.put(thirdId, account);
            }
            return SdkServer.ok(loginData(account, registered));
        });
        // The provider's account names the logged-in user from then on; a guest upgraded to it is
        // no longer the device's guest.
        SdkServer.Route bind = request -> {
            Account account = server.authorized(request);
            if (account == null) {
                return SdkServer.error(10010, "Please log in again");
            }
            byThirdId.put(request.params.get("code") + ":" + request.params.get("auth_info"), account);
            byEquip.values().remove(account);
            return SdkServer.ok(loginData(account, false));
        };
        server.route("/sdk/account/bindThirdAccount", bind);
        server.route("/sdk/guest/upgradeToThirdAccount", bind);
    }

    private static Account byName(SdkServer server, String username) {
        for (Account account : server.accounts.values()) {
            if (account.username.equals(username)) {
                return account;
            }
        }
        return null;
    }

    /**
     * The LoginBean fields of an account; an account pending deletion carries delete_account 1.
     */
    static JsonObject loginData(Account account, boolean registered) {
        JsonObject data = new JsonObject();
        data.addProperty("user_id", account.userId);
        data.addProperty("username", account.username);
        data.addProperty("token", account.token);
        data.addProperty("equip", "");
        data.addProperty("is_register", String.valueOf(registered));
        data.addProperty("delete_account", account.pendingDelete ? 1 : 0);
        data.addProperty("delete_msg", account.pendingDelete ? "This account is waiting to be deleted. Restore it?" : "");
        data.addProperty("warn_msg", "");
        data.addProperty("show_validate", 0);
        return data;
    }
}
