/*
 * Static entry points the game calls. init stores the context, prepares the shared pay anchor and
 * fetches the SDK config. login installs a callback in Delegate and opens a protocol dialog, and
 * pay builds an OrderPayInfo from the game's data and the logged-in user and hands it to the pay
 * anchor. Role reports and the config request both post through AppCompatRepository to a fresh
 * SdkRequests, which keeps only the init config. The float ball is a tagged TextView in the
 * activity's content view, and that tag is how showFloatBall and hideFloatBall find it.
 */
package com.app.common_mg;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.entity.user.GameRoleBean;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.KyLog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.SignUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.common_mg.bean.KyPayInfo;
import com.app.common_mg.bean.KyUserInfo;
import com.app.common_mg.inters.KyLoginCallBack;
import com.app.common_mg.inters.KyPayCallback;
import com.app.login_ky.callback.BaseLoginCallBack;
import com.app.login_ky.callback.Delegate;
import com.app.pay_ky.PayAnchor;
import com.app.pay_ky.entity.OrderPayInfo;
import com.solmera.pay.DeterminePayAnchor;

import java.util.HashMap;

import app.login.protocol.PrivacyProtocolDialog;
import app.login.sdk.ui.ProtocolAgreeDialog;
import app.login.usercenter.UserCenterDialog;

/**
 * The SDK's surface for the game: init, login, pay, role info, events and the float ball.
 */
public class KingNetSdk {
    /**
     * View tag that marks the float ball, so showFloatBall can skip a second ball and
     * hideFloatBall can find the one to remove.
     */
    private static final String FLOAT_BALL = "ky_float_ball";
    /**
     * One pay anchor for the whole process, initialised in init and used by every pay call.
     */
    private static final PayAnchor payAnchor = new DeterminePayAnchor();

    /**
     * Must run in the game activity's onCreate, before any other call: it keeps the context,
     * tracks the activities and loads the SDK config from the server.
     */
    public static void init(Activity activity) {
        CommonPartyInit.init(activity);
        payAnchor.initOnCreate(activity.getApplication());
        // The config request sends no parameters; on success SdkRequests stores the returned
        // SDKConfigBean through SDKSetUtils.
        new AppCompatRepository().doPostRequestData(new HashMap<>(), HttpHelperTag.Http_Tag_Sdk_Init, SDKConfigBean.class, new SdkRequests());
    }

    /**
     * Shows the protocol agreement until it has been accepted once, then the login chooser.
     */
    public static void login(final KyLoginCallBack callBack, Activity activity) {
        // Each login call replaces the static callback, so only the callback from the latest call
        // receives results.
        Delegate.mLoginCallBack = new BaseLoginCallBack() {
            @Override
            public void onLoginSuccess(KyUserInfo userInfo) {
                callBack.onLoginSuccess(userInfo);
            }

            @Override
            public void onLoginFailure(int code, String msg) {
                callBack.onLoginFailure(code, msg);
            }

            @Override
            public void onLoginChange() {
                // On an account change the float ball is removed before the game hears onLogout.
                hideFloatBall(activity);
                callBack.onLogout();
            }

            @Override
            public void exitGame() {
                callBack.exitGame();
            }
        };
        // A stored value of exactly 1 opens ProtocolAgreeDialog; any other value opens
        // PrivacyProtocolDialog.
        if (AppSharedPreferences.getInt("SW_PROTOOL_AGREE") == 1) {
            new ProtocolAgreeDialog(activity, 10001).show();
        } else {
            new PrivacyProtocolDialog(activity).show();
        }
    }

    public static String getUuid() {
        return UserInfoOperateUtil.getAppEquip();
    }

    public static void sendGameEvent(Context context, String event, HashMap<String, Object> params) {
        SDKDanaClient.postGameEvent(event, params);
    }

    /**
     * Keeps the role and reports it to the server.
     */
    public static void saveGameRoleInfo(GameRoleBean role) {
        // The role is stored locally first, so it is kept even if the report below fails.
        UserInfoOperateUtil.saveRoleInfo(role);
        LoginInfoBean user = UserInfoOperateUtil.getLoginUserInfo();
        HashMap<String, String> params = new HashMap<>();
        // Without a logged-in user the report still goes out, with an empty user_id.
        params.put("user_id", user == null ? "" : user.getUser_id());
        params.put("role_id", role.getRoleid());
        // handleRoleName receives the map filled so far along with the raw name, and its result is
        // stored as role_name.
        params.put("role_name", SignUtils.handleRoleName(params, role.getRolename()));
        params.put("server_id", role.getServerid());
        params.put("server_name", role.getServername());
        params.put("level", role.getLevel());
        new AppCompatRepository().doPostRequestData(params, HttpHelperTag.Http_Tag_SAVE_ROLE_INFO, AppCompatOperateBean.class, new SdkRequests());
    }

    /**
     * Puts the account button on the activity; it opens the user center.
     */
    public static void showFloatBall(final Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Returning early keeps repeated calls from stacking several balls on the same activity.
        if (content.findViewWithTag(FLOAT_BALL) != null) {
            return;
        }
        TextView ball = new TextView(activity);
        ball.setTag(FLOAT_BALL);
        ball.setGravity(Gravity.CENTER);
        ball.setText(ResourceUtils.getStringId("ky_float_ball"));
        ball.setBackgroundResource(ResourceUtils.getDrawableId("ky_float_ball"));
        ball.setOnClickListener(v -> new UserCenterDialog(activity).show());
        // Wrap-content size, pinned to the start edge and centred vertically inside the content
        // FrameLayout.
        content.addView(ball, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public static void hideFloatBall(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View ball = content.findViewWithTag(FLOAT_BALL);
        if (ball != null) {
            content.removeView(ball);
        }
    }

    public static void pay(KyPayInfo info, KyPayCallback callBack) {
        LoginInfoBean user = UserInfoOperateUtil.getLoginUserInfo();
        // openuid is the logged-in user's id, or empty when nobody is logged in; mg_order_id is
        // left unset here.
        OrderPayInfo order = new OrderPayInfo(info.pay_id, info.product_name, info.pay_amount, info.notify_url, SDKSetUtils.getAppName(),
                info.role_name, user == null ? "" : user.getUser_id(), info.role_id, info.server_id, info.app_order_id,
                info.app_extra1, info.app_extra2, info.purchase_type);
        // The start-pay flag is raised before the pay anchor takes over the order and the
        // callback.
        UserInfoOperateUtil.setStartPay(true);
        payAnchor.pay(order, callBack);
    }

    /**
     * The SDK's own requests: the config at init and the role report. It is its own view, so a
     * failure is only logged.
     */
    private static class SdkRequests extends BasePresenter<BaseView> implements BaseView {

        SdkRequests() {
            // No view can be passed before this object exists, so the presenter is built without
            // one and then attaches itself as its own view.
            super(null);
            attachView(this);
        }

        @Override
        public void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse data) {
            // Only the init response is kept, and only when it carries data; a role-report success
            // is ignored.
            if (tag == HttpHelperTag.Http_Tag_Sdk_Init && data.getData() != null) {
                SDKSetUtils.saveConfig((SDKConfigBean) data.getData());
            }
        }

        @Override
        public void loadDataFail(String msg) {
            KyLog.e(msg);
        }

        /**
         * These requests show no UI, so the toast and loading hooks are empty.
         */
        @Override
        public void showToast(String msg) {
        }

        @Override
        public void showToast(int msg) {
        }

        @Override
        public void showLoadingView() {
        }

        @Override
        public void dismissLoadView() {
        }
    }
}
