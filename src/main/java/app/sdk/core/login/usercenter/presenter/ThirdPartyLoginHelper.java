/*
 * Runs a third-party login through ThirdPartyLoginManager and binds the returned auth code to the
 * current user. startLogin hands off to the manager, and on success bind builds the request. bind
 * picks the upgrade tag for a guest, account type "30", and the plain bind tag for everyone else.
 * The answer comes back through the three-argument onLoadDataSuccess, which needs the parameters
 * that were sent to recover the channel.
 */
package app.sdk.core.login.usercenter.presenter;

import android.app.Activity;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.sdk.core.login.usercenter.callback.StepResultCallback;
import sdk.login.third.auth.ThirdPartyLoginManager;
import sdk.login.third.auth.ThirdPartyLoginManager.LoginChannel;

/**
 * Binds a provider's account to the logged-in user; a guest account is upgraded to it instead.
 */
public class ThirdPartyLoginHelper extends BasePresenter<StepResultCallback> {
    /**
     * The server's channel numbers, in LoginChannel order (facebook 7, google 6, naver 9, line
     * 10, twitter 11, huawei 13).
     */
    private static final String[] CHANNELS = {"7", "6", "9", "10", "11", "13"};
    /** The account types a login through each channel gets, in the same order. */
    private static final String[] ACCOUNT_TYPES = {"50", "40", "60", "70", "80", "140"};

    public ThirdPartyLoginHelper(StepResultCallback mvpView) {
        super(mvpView);
    }

    public void startLogin(Activity activity, LoginChannel channel) {
        ThirdPartyLoginManager.getInstance().login(activity, channel, new ThirdPartyLoginManager.ThirdPartyLoginCallback() {
            @Override
            public void onAuthSuccess(String authCode, LoginChannel loginChannel) {
                bind(authCode, loginChannel);
            }

            @Override
            public void onError(String message) {
                // Shown as a toast only; no loading view is open yet, since it opens in bind.
                getMvpView().showToast(message);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void bind(String authCode, LoginChannel channel) {
        LoginInfoBean user = UserInfoOperateUtil.getLoginUserInfo();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user == null ? "" : user.getUser_id());
        // Indexed by ordinal, so LoginChannel's constants and both arrays must stay in the same
        // order: google, ordinal 1, sends "6".
        params.put("channel", CHANNELS[channel.ordinal()]);
        params.put("code", channel.provider());
        params.put("auth_info", authCode);
        // Only a stored user whose type is "30" counts as a guest; with no user at all the plain
        // bind tag is used.
        boolean guest = user != null && "30".equals(user.getAccount_type());
        getMvpView().showLoadingView();
        new AppCompatRepository().doPostRequestData(params, guest ? HttpHelperTag.Http_Tag_Account_Bind_Third_Upgrade
                : HttpHelperTag.Http_Tag_Account_Bind_Third, LoginBean.class, this);
    }

    @Override
    public void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse data, Map<String, String> params) {
        getMvpView().dismissLoadView();
        if (tag == HttpHelperTag.Http_Tag_Account_Bind_Third_Upgrade) {
            // The upgraded guest is the provider's account from now on.
            LoginBean upgraded = (LoginBean) data.getData();
            // Reverse lookup from the channel that was sent: "10" sits at index 3, so the user
            // becomes type "70".
            upgraded.setAccount_type(ACCOUNT_TYPES[Arrays.asList(CHANNELS).indexOf(params.get("channel"))]);
            UserInfoOperateUtil.loginSuccess(upgraded);
        }
        // Parsed from the channel that was sent, for both tags; 6 after a google bind.
        getMvpView().onUpgradeSuccess(Integer.parseInt(params.get("channel")));
    }

    @Override
    public void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse data) {
    }

    @Override
    public void loadDataFail(HttpHelperTag tag, int code, Map<String, String> params, String msg) {
        super.loadDataFail(tag, code, params, msg);
        getMvpView().dismissLoadView();
    }
}
