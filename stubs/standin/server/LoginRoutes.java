/*
 * Part of the SDK server stand-in (see SdkServer): accounts and logins.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.server.SdkServer.Account;

class LoginRoutes {

    static void register(SdkServer server) {
        Map<String, Account> byEmail = new ConcurrentHashMap<>();
        Map<String, Account> byEquip = new ConcurrentHashMap<>();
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
            if (byEmail.containsKey(email)) {
                return SdkServer.error(10002, "This email is already registered");
            }
            Account account = server.newAccount(email);
            account.passMd5 = request.params.get("pass");
            byEmail.put(email, account);
            return SdkServer.ok(loginData(account, true));
        });
        server.route("/sdk/account/loginAccount", request -> {
            Account account = byEmail.get(request.params.get("username"));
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
