/*
 * Starts one provider's sign-in through ThirdPartySignIn and relays its auth code, error or cancel
 * to the caller's callback. On success it adds the channel, so the caller knows which provider
 * answered. The single instance keeps no state between calls.
 */
package sdk.login.third.auth;

import android.app.Activity;

import java.util.Locale;

import standin.signin.ThirdPartySignIn;

/**
 * Runs a provider's sign-in and hands its auth code on.
 */
public class ThirdPartyLoginManager {
    private static final ThirdPartyLoginManager INSTANCE = new ThirdPartyLoginManager();

    public enum LoginChannel {
        Login_Tag_FaceBook, Login_Tag_Google, Login_Tag_Naver, Login_Tag_Line, Login_Tag_Twitter, Login_Tag_HuaWei;

        /**
         * The provider's name: facebook, google, naver, line, twitter or huawei.
         */
        public String provider() {
            // Strips the ten-character Login_Tag_ prefix and lowercases with Locale.ROOT, so the
            // device's language cannot change the result: Login_Tag_HuaWei gives huawei.
            return name().substring("Login_Tag_".length()).toLowerCase(Locale.ROOT);
        }
    }

    public interface ThirdPartyLoginCallback {
        void onAuthSuccess(String authCode, LoginChannel loginChannel);

        void onError(String message);

        void onCancel();
    }

    public static ThirdPartyLoginManager getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity, final LoginChannel channel, final ThirdPartyLoginCallback callback) {
        ThirdPartySignIn.signIn(activity, channel.provider(), new ThirdPartySignIn.Listener() {
            @Override
            public void onAuthCode(String authCode) {
                callback.onAuthSuccess(authCode, channel);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }
}
