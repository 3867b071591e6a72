/*
 * Part of the SDK server stand-in (see SdkServer): the logged-in user's account: agreement,
 * logout, deletion and restore.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.UUID;

import standin.server.SdkServer.Account;

class AccountRoutes {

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
    }
}
