/*
 * Stand-in for the providers' sign-in SDKs (Google, Facebook, Huawei, Naver, Line, Twitter), which
 * are sign-in services and not rebuilt here. It answers at once with an auth code for the
 * provider: one per provider and app process, so that signing in again names the same account.
 */
package standin.signin;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ThirdPartySignIn {
    private static final Map<String, String> codes = new HashMap<>();

    public interface Listener {
        void onAuthCode(String authCode);

        void onError(String message);

        void onCancel();
    }

    public static void signIn(Activity activity, String provider, Listener listener) {
        String code = codes.get(provider);
        if (code == null) {
            code = provider + "-" + UUID.randomUUID();
            codes.put(provider, code);
        }
        listener.onAuthCode(code);
    }
}
