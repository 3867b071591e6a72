/*
 * Part of the SDK server stand-in (see SdkServer): the game's role reports.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.server.SdkServer.Account;

public class GameRoutes {
    /** The last role each user reported, by user id. */
    public static final Map<String, JsonObject> roles = new ConcurrentHashMap<>();

    static void register(SdkServer server) {
        server.route("/sdk/account/roleLoginLog", request -> {
            Account account = server.authorized(request);
            if (account == null) {
                return SdkServer.error(10010, "Please log in again");
            }
            JsonObject role = new JsonObject();
            for (String key : new String[]{"role_id", "role_name", "server_id", "server_name", "level"}) {
                role.addProperty(key, request.params.get(key));
            }
            roles.put(account.userId, role);
            return SdkServer.ok(role);
        });
    }
}
