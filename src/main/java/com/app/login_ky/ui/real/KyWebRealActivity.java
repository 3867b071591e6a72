/*
 * Shows a full-screen WebView real-name page for the user name passed in the intent, signed with
 * an MD5 hash of that name and a fixed key string. The page can end the flow itself by calling
 * gmoCloseScreen through the JavaScript bridge, which releases the held login and closes the
 * activity. The close button and the back key do not close the page; they ask ThirdPartyPresenter
 * for the user's real-name state. The presenter answers through onNextStep or loadDataFail. A
 * verified user is let into the game, and an unverified one gets a dialog whose confirm button
 * logs the account out and exits the game.
 */
package com.app.login_ky.ui.real;

import app.login.usercenter.account.real.presenter.ThirdPartyPresenter;
import app.login.usercenter.account.real.view.NextStepListener;
import sdk.login.third.auth.LoginSession;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.inter.OnDialogClickListener;
import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.view.KyChangeAccountDialog;
import com.app.commom_ky.view.KyEnterGameToast;
import com.app.login_ky.bean.RealBean;
import com.app.login_ky.callback.BaseLoginCallBack;
import com.app.login_ky.callback.Delegate;

/**
 * 网页页面实名认证
 */
public class KyWebRealActivity extends RealBaseActivity implements View.OnClickListener, NextStepListener<RealBean> {

    private WebView webView;
    private ThirdPartyPresenter realInfoPresenter;
    String userName = "";

    public class WebJsInterface {
        WebJsInterface(Context context) {
        }

        /**
         * Only annotated methods are reachable from page script, called as
         * webkit.gmoCloseScreen(). It releases the login, shows the enter-game toast with the
         * stored user name and finishes, the same outcome as a verified answer in onNextStep.
         */
        @JavascriptInterface
        public void gmoCloseScreen() {
            LoginSession.notifyLoginSuccess();
            KyEnterGameToast.showShortToast(KyWebRealActivity.this, userName, "");
            finish();
        }
    }

    private void initWebView() {
        // Must be read before the hash and URL below are built, since both use it; if the extra is
        // absent, string concatenation puts the text null into the hash input.
        userName = getIntent().getStringExtra("user_name");
        String secretKey = "YOUR_HASH_SECRET";
        String hash = MD5Utils.MD5(userName + "|" + secretKey);
        realInfoPresenter = new ThirdPartyPresenter(this);
        findViewById(ResourceUtils.getViewId("web_account_img_close")).setOnClickListener(this);
        webView = findViewById(ResourceUtils.getViewId("ky_account_webview"));
        // Registered before loadUrl so the bridge already exists on the first page the WebView
        // loads.
        webView.addJavascriptInterface(new WebJsInterface(this), "webkit");
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);// 设置支持JavaScript
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);//设置支持通过JS打开新窗口
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);// 设置网页渲染优先级
        webSetting.setBuiltInZoomControls(false);// 设置是否支持缩放
        webSetting.setDomStorageEnabled(true);// 启用或禁用DOM缓存
        webSetting.setBlockNetworkImage(false);// 禁止或允许WebView从网络上加载图片
        webSetting.setSupportMultipleWindows(false); // 不支持多窗口
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);//设置WebView是否使用缓存
        webSetting.setNeedInitialFocus(false);//当WebView调用requestFocus时为webview设置节点 默认为true
        String url = "https://id.publisher.example/v1/profile/game"
                + "?user_name="
                + Uri.encode(userName) + "&hash=" +
                hash;
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtils.getLayoutId("ky_web_real_layout"));
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // JavaScript is switched off before destroy so the page can make no more bridge calls
        // while the view is torn down; webView stays null only if initWebView never ran.
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // The close button starts a real-name query instead of finishing; the activity closes only
        // when onNextStep or loadDataFail decides so.
        if (v.getId() == ResourceUtils.getViewId("web_account_img_close")) {
            realInfoPresenter.queryRealInfo(this, userName);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key starts a query, and returning true keeps the
        // activity from closing; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            realInfoPresenter.queryRealInfo(this, userName);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void loadDataFail(String errorMsg) {
        showToast(errorMsg);
        // No answer from the real-name host: the held-back login goes on, as on the email page.
        LoginSession.notifyLoginSuccess();
        finish();
    }

    @Override
    public void onNextStep(int type, RealBean obj) {
        if (obj.getInfo_updated()) {
            LoginSession.notifyLoginSuccess();
            KyEnterGameToast.showShortToast(this, userName, "");
            finish();
        } else {
            // Cancel does nothing here, so the activity and its web page stay open and the user
            // can try the form and the close button again.
            KyChangeAccountDialog alertDialog = new KyChangeAccountDialog
                    (this, getString(ResourceUtils.getStringId("ky_account_status")),
                            getString(ResourceUtils.getStringId("ky_real_hint")),
                            getString(ResourceUtils.getStringId("ky_confirm")),
                            getString(ResourceUtils.getStringId("ky_cancel")));
            alertDialog.setOnDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    logoutUser();
                }

                @Override
                public void onCancel() {
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Clears the saved account and the login flag before telling the game, so code run from
     * onLoginChange or exitGame already sees the user logged out. The logout event is posted
     * between the two callbacks, and both callbacks are skipped when none is registered.
     */
    private void logoutUser() {
        UserInfoOperateUtil.deleteLoginUser();
        CommonPartyInit.isLoginSuccess = false;
        BaseLoginCallBack loginCallBack = Delegate.mLoginCallBack;
        if (loginCallBack != null) {
            loginCallBack.onLoginChange();
        }
        SDKDanaClient.postEventLogout();
        if (loginCallBack != null) {
            loginCallBack.exitGame();
        }
        finish();
    }
}
