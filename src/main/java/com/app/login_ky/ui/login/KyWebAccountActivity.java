/*
 * Shows an account-deletion screen: a WebView displays a server-supplied panel page, and the user
 * must tick an agreement checkbox and confirm a second dialog before the AccountPresenter is asked
 * to run the "delete" operation. The activity serves as the presenter's LoginCallback view.
 * onDeleteInfoLoaded with action code 8 supplies the confirmation text and the panel and protocol
 * URLs. onStepResult with code 7 clears the saved login and notifies listeners. The protocol link
 * opens KyWebDetailActivity on the protocol URL, and onDestroy tears down both dialogs and the
 * WebView.
 */
package com.app.login_ky.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.sdk.core.login.usercenter.presenter.AccountPresenter;
import app.sdk.core.login.usercenter.callback.LoginCallback;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.login.DeleteInfo;
import com.app.commom_ky.http.contract.HttpContract;
import com.app.commom_ky.inter.OnDialogClickListener;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.ToastUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.view.KyChangeAccountDialog;
import com.app.commom_ky.view.LoadingDailog;
import com.app.login_ky.callback.BaseLoginCallBack;
import com.app.login_ky.callback.Delegate;

/**
 * 注销
 */
public class KyWebAccountActivity extends Activity implements View.OnClickListener, LoginCallback {
    private TextView protocolText;
    private ImageView closeImage;
    private Button confirmButton;
    private CheckBox agreeCheckBox;
    private WebView webView;
    private LoadingDailog loadingDialog;
    /**
     * These stay null until onDeleteInfoLoaded receives action code 8; the confirmation dialog and
     * the protocol link use whatever value they hold at click time.
     */
    private String protocolUrl, panelUrl, confirmMessage;
    private AccountPresenter presenter;
    /**
     * Kept in a field so logout and onDestroy can dismiss the dialog while it is open.
     */
    KyChangeAccountDialog changeAccountDialog;


    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(this, msg);
    }

    @Override
    public void showToast(int msg) {
        showToast(getString(msg));
    }

    @Override
    public void loadDataFail(String data) {
        showToast(data);
    }

    /**
     * 弹出二次确认框
     */
    private void showDeleteDialog(String message) {
        // The title and button labels are looked up by resource name through ResourceUtils; only
        // the message body comes from the caller, which is the server-supplied confirmMessage.
        changeAccountDialog = new KyChangeAccountDialog(
                this,
                getString(ResourceUtils.getStringId("ky_account_delete")),
                message,
                getString(ResourceUtils.getStringId("ky_confirm")),
                getString(ResourceUtils.getStringId("ky_cancel"))
        );
        changeAccountDialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // Confirm sends the "delete" operation to the presenter and then finishes this
                // screen immediately; the cancel handler does nothing.
                presenter.operateAccount(KyWebAccountActivity.this, "delete");
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        changeAccountDialog.show();
    }

    private void onConfirmClick() {
        // The deletion dialog opens only when the agreement box is ticked; otherwise a short toast
        // asks the user to agree.
        if (agreeCheckBox.isChecked()) {
            //注销账号
            showDeleteDialog(confirmMessage);
        } else {
            ToastUtils.showShortToast(this, getString(ResourceUtils.getStringId("ky_register_agree_uncheck")));
        }
    }

    private void initViews() {
        // Every view is looked up by name through ResourceUtils, so these names must exist in the
        // layout set in onCreate.
        closeImage = findViewById(ResourceUtils.getViewId("web_account_img_close"));
        closeImage.setOnClickListener(this);
        agreeCheckBox = findViewById(ResourceUtils.getViewId("ky_account_checkbox"));
        protocolText = findViewById(ResourceUtils.getViewId("ky_account_text_protocol"));
        protocolText.setOnClickListener(this);
        confirmButton = findViewById(ResourceUtils.getViewId("ky_account_btn_confirm"));
        confirmButton.setOnClickListener(this);
        webView = findViewById(ResourceUtils.getViewId("ky_account_webview"));
        //设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on for the loaded pages, built-in zoom controls are off
        // and caching follows the default policy.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);// 开启durable storage
        webSettings.setBlockNetworkImage(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setNeedInitialFocus(false);

        // The presenter is created and attached only after webView is bound, so a later
        // onDeleteInfoLoaded can load into it.
        presenter = new AccountPresenter(this);
        presenter.attachView(this);
    }

    /**
     * Runs after step 7: dismisses the dialog if one was built, releases the presenter, removes
     * the saved login user, sets the shared login flag to false, notifies the registered login
     * callback if one is set, and posts a logout event through SDKDanaClient.
     */
    private void logout() {
        if (changeAccountDialog != null) {
            changeAccountDialog.dismiss();
        }
        presenter.release();
        UserInfoOperateUtil.deleteLoginUser();
        CommonPartyInit.isLoginSuccess = false;
        BaseLoginCallBack loginCallBack = Delegate.mLoginCallBack;
        if (loginCallBack != null) {
            loginCallBack.onLoginChange();
        }
        SDKDanaClient.postEventLogout();
    }

    @Override
    public void onStepResult(int actionCode) {
        // Only action code 7 is handled; any other code is ignored.
        switch (actionCode) {
            case 7: {
                logout();
                break;
            }
        }
    }

    @Override
    public void showLoadingView() {
        // The dialog is built once, cancelable and without a message, and is reused on later calls
        // until dismissLoadView clears the field.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDailog.Builder(this)
                    .setShowMessage(false)
                    .setCancelable(true)
                    .create();
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoadView() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                // The dialog's own context is unwrapped; when its base is an Activity, dismissal
                // happens only while that activity is neither finishing nor destroyed, so a dialog
                // whose window is already gone is left alone.
                ContextWrapper contextWrapper = (ContextWrapper) loadingDialog.getContext();
                Context baseContext = contextWrapper.getBaseContext();
                if (baseContext instanceof Activity) {
                    Activity activity = (Activity) baseContext;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        loadingDialog.dismiss();
                    }
                } else {
                    loadingDialog.dismiss();
                }
            }
            // Cleared even when dismissal was skipped, so the next showLoadingView builds a fresh
            // dialog.
            loadingDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click; a view matching none of the three names is
        // ignored.
        if (v.getId() == ResourceUtils.getViewId("ky_account_btn_confirm")) {
            //点击确定
            onConfirmClick();
        } else if (v.getId() == ResourceUtils.getViewId("web_account_img_close")) {
            finish();
        } else if (v.getId() == ResourceUtils.getViewId("ky_account_text_protocol")) {
            Intent intent = new Intent(this, KyWebDetailActivity.class);
            // KyWebDetailActivity reads this "url" extra in its onCreate.
            intent.putExtra("url", protocolUrl);
            startActivity(intent);
        }
    }

    @Override
    public void onDeleteInfoLoaded(int actionCode, DeleteInfo deleteInfo) {
        // For code 8 each relative path is appended to HttpContract.BASE_URL, so a panel path p
        // becomes BASE_URL + p before loading; any other code shows the data-error toast and
        // leaves the fields unchanged.
        if (actionCode == 8) {
            confirmMessage = deleteInfo.delete_account_confirm;
            panelUrl = HttpContract.BASE_URL + deleteInfo.delete_account_panel;
            protocolUrl = HttpContract.BASE_URL + deleteInfo.delete_account_protocol;
            webView.loadUrl(panelUrl);
        } else {
            showToast(ResourceUtils.getStringId("ky_data_error"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag and layout must be set before initViews, which looks up views in
        // that layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtils.getLayoutId("ky_web_account_layout"));
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed so they do not outlive the activity; the WebView is then
        // stopped, has JavaScript disabled, has its history and child views cleared, and is
        // destroyed.
        if (changeAccountDialog != null) {
            changeAccountDialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (webView != null){
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
