/*
 * Shows a single web page whose address comes from the "url" intent extra. It reuses the deletion
 * screen's layout, sets the title to the cancellation-protocol string and hides the confirm button
 * and agreement row. It implements LoginCallback, but most of those callbacks are empty here, and
 * only the close image has a click listener, which finishes the activity. onCreate reads the extra
 * before initViews, because initViews loads the page.
 */
package com.app.login_ky.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sdk.core.login.usercenter.callback.LoginCallback;

import com.app.commom_ky.entity.login.DeleteInfo;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.view.LoadingDailog;

/**
 * Webpage activity. Reuses the delete screen's layout, showing only the page named by the "url"
 * extra.
 */
public class KyWebDetailActivity extends Activity implements View.OnClickListener, LoginCallback {
    private TextView titleText;
    private ImageView closeImage;
    private Button confirmButton;
    private WebView webView;
    private LinearLayout agreeLayout;
    private LoadingDailog loadingDialog;
    /**
     * Set from the intent in onCreate; it is null when the extra is absent.
     */
    private String url;

    /**
     * The toast and failure callbacks are left empty, so messages sent to them show nothing.
     */
    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showToast(int msg) {

    }

    @Override
    public void loadDataFail(String data) {

    }

    private void initViews() {
        titleText = findViewById(ResourceUtils.getViewId("ky_account_text_title"));
        // The title text is replaced using a string id looked up by name, the same way the view
        // ids are found.
        titleText.setText(ResourceUtils.getStringId("ky_account_cancellation_protocol"));
        closeImage = findViewById(ResourceUtils.getViewId("web_account_img_close"));
        closeImage.setOnClickListener(this);
        confirmButton = findViewById(ResourceUtils.getViewId("ky_account_btn_confirm"));
        // Hiding the button and agreement row leaves only the title, close image and page from the
        // shared layout.
        confirmButton.setVisibility(View.GONE);
        agreeLayout = findViewById(ResourceUtils.getViewId("ky_account_linear_agree"));
        agreeLayout.setVisibility(View.GONE);

        webView = findViewById(ResourceUtils.getViewId("ky_account_webview"));
        //设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);// 开启durable storage
        webSettings.setBlockNetworkImage(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setNeedInitialFocus(false);
        // This needs url to be set already, which is why onCreate reads the extra before calling
        // initViews.
        webView.loadUrl(url);
    }

    @Override
    public void showLoadingView() {
        // The dialog is created once and reused until dismissLoadView clears the field.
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
        // This dismisses without checking the owning activity's state, then clears the field so
        // the next show builds a new dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onStepResult(int actionCode) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("web_account_img_close")) {
            finish();
        }
    }

    @Override
    public void onDeleteInfoLoaded(int actionCode, DeleteInfo deleteInfo) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtils.getLayoutId("ky_web_account_layout"));
        url = getIntent().getStringExtra("url");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is stopped, has JavaScript disabled, has its history and child views
        // cleared, and is then destroyed.
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
