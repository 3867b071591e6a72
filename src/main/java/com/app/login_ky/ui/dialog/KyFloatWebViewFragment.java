/*
 * Shows a web page inside a dialog frame. fillViewHolder inflates the frame, and initView
 * configures the WebView, attaches the JSInterface bridge as btn and a WebSocketFactory bridge,
 * then loads the url that newInstance put in the arguments. Requests from page scripts are posted
 * through messageHandler, which starts the bind-phone or customer-service screen. A file upload
 * request from the page opens a system picker and parks the WebView's callback in static fields,
 * so the static handleActivityResult can later deliver the chosen Uris. The close button tears
 * down the WebView before dismissing the dialog.
 */
package com.app.login_ky.ui.dialog;

import sdk.lib.core.ui.account.BindPhoneFragment;
import sdk.lib.core.ui.custom.CustomServiceFragment;
import sdk.lib.core.utils.MediaUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.dialog.websocket.WebSocketFactory;

import java.util.HashMap;
import java.util.Map;

public class KyFloatWebViewFragment extends SupportBaseFragment implements View.OnClickListener {

    View dialogView;
    private WebView webView;
    String url;

    /**
     * Static so the static result handlers can reach them. uploadCallback serves the
     * openFileChooser overloads and uploadCallbackArray serves onShowFileChooser; each is set to
     * null once answered.
     */
    private static ValueCallback<Uri> uploadCallback;
    private static ValueCallback<Uri[]> uploadCallbackArray;
    /**
     * Set by initView because the static deliverFileResult needs a Context to convert video Uris.
     */
    private static Context appContext;

    /**
     * Runs on the thread that created the fragment. Code 32 opens CustomServiceFragment and code
     * 16 opens BindPhoneFragment with true.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 32:
                    start(new CustomServiceFragment(mSupportDialog));
                    break;
                case 16:
                    start(BindPhoneFragment.newInstance(mSupportDialog,true));
                    break;
            }
        }
    };


    /**
     * Returned to the page by getIsPhone. On the first initView call url is still null when it is
     * checked, so the flag stays 0; a later call, such as after a renderer crash, sets it to 1.
     */
    int phoneFlag = 0;


    public KyFloatWebViewFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    @Override
    public void fillViewHolder(ViewGroup holder) {
        int width = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int height = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height_long"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        dialogView = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_web_float_layout"));
        holder.addView(dialogView, layoutParams);
        // initView needs dialogView, so it runs only after the frame is inflated and added.
        initView();
    }

    public void initView() {
        if (getArguments() != null) {
            if (url != null) {
                phoneFlag = 1;
            }
            url = getArguments().getString("url");
        }
        appContext = mContext;

        dialogView.findViewById(ResourceUtils.getViewId("delete_bt")).setOnClickListener(this);
        // After a renderer crash this lookup finds the replacement WebView, because the
        // replacement was given the old id.
        webView = dialogView.findViewById(ResourceUtils.getViewId("ky_flost_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        //多窗口
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setNeedInitialFocus(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.addJavascriptInterface(new JSInterface(), "btn");
        webView.setWebViewClient(new FloatWebClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadCallbackArray = filePathCallback;
                launchFilePicker();
                return true;
            }

            // These overloads carry no @Override because older WebView versions look them up by
            // name; all three store the single-Uri callback.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadCallback = uploadMsg;
                launchFilePicker();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadCallback = uploadMsg;
                launchFilePicker();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadCallback = uploadMsg;
                launchFilePicker();
            }
        });
        webView.addJavascriptInterface(new WebSocketFactory(webView), "WebSocketFactory");
        webView.loadUrl(url);
    }

    @Override
    public void loadDataFail(String msg) {
        super.loadDataFail(msg);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("delete_bt")) {
            clearWebView();
            mSupportDialog.onDialogDismiss();
        }
    }

    /**
     * Stops the load and clears history and content before destroy(); the WebView must not be used
     * afterwards. The null check covers a click before initView has run.
     */
    private void clearWebView() {
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Accepts any openable file type. Request code 986 lets handleActivityResult recognise this
     * picker's result.
     */
    private void launchFilePicker() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        mContext.startActivityForResult(intent, 986);
    }

    class FloatWebClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CookieManager.getInstance().getCookie(url);
            // onPageStarted shows the loading view and this hides it, so each page load is
            // bracketed by the pair.
            dismissLoadView();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoadingView();

        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Both buttons call handler.cancel(), so a page with a certificate error is not loaded
            // whichever button is pressed.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("notification error ssl cert invalid");
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.create().show();
        }


        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Only the fragment's own WebView is rebuilt. Returning true tells the system the
            // crash was handled, so the app is not terminated.
            if (view == webView) {
                // A WebView whose renderer is gone cannot be used again: a new one takes its place.
                ViewGroup parent = (ViewGroup) webView.getParent();
                int index = parent.indexOfChild(webView);
                parent.removeView(webView);
                webView.destroy();
                WebView fresh = new WebView(mContext);
                fresh.setId(webView.getId());
                parent.addView(fresh, index, webView.getLayoutParams());
                // Reconfigures and reloads the fresh WebView; url is already set at this point, so
                // phoneFlag becomes 1.
                initView();
                return true;
            } else {
                return super.onRenderProcessGone(view, detail);
            }

        }


        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Each non-empty URL is reloaded in this same WebView with a Referer header naming the
            // current page. Example: a link followed from page A loads with Referer A. Returning
            // true in every case stops the WebView's own handling, so an empty URL is simply
            // dropped.
            if (!"".equals(url)) {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", view.getUrl());
                view.loadUrl(url, extraHeaders);
            }

            return true;
        }


    }


    /**
     * These methods run on a WebView background thread, so screen changes go through
     * messageHandler rather than calling start() directly.
     */
    class JSInterface {

        @JavascriptInterface
        public int getIsPhone() {
            return phoneFlag;
        }

        @JavascriptInterface
        public void isBindPhone() {
            messageHandler.sendEmptyMessage(16);
        }


        @JavascriptInterface
        public void findCustom() {
            messageHandler.sendEmptyMessage(32);
        }
    }

    /**
     * The url travels in the arguments bundle, which initView reads.
     */
    public static KyFloatWebViewFragment newInstance(ISupportDialog supportDialog, String url) {
        KyFloatWebViewFragment webViewFragment = new KyFloatWebViewFragment(supportDialog);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    /**
     * Works only when the result carries code 986 and an array callback is waiting. On success,
     * ClipData fills the array with every selected Uri, but a non-null data string then replaces
     * it with that single Uri. A string containing video is converted by MediaUtils, and the raw
     * Uri is used if the conversion throws. A cancelled or empty result delivers null, and the
     * callback is cleared so it is answered only once.
     */
    private static void deliverFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 986 || uploadCallbackArray == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    if (dataString.contains("video")) {
                        try {
                            Uri uri = MediaUtils.convertVideoUri(Uri.parse(dataString), appContext);
                            results = new Uri[]{uri};
                        } catch (Exception e) {
                            Uri uri = Uri.parse(dataString);
                            results = new Uri[]{uri};
                        }
                    } else {
                        Uri uri = Uri.parse(dataString);
                        results = new Uri[]{uri};
                    }
                }
            }
        }
        uploadCallbackArray.onReceiveValue(results);
        uploadCallbackArray = null;
    }


    /**
     * For code 986 the array callback takes priority, and the single callback receives data's Uri
     * only when resultCode is RESULT_OK. Any other request code answers one pending callback with
     * null, the single one first, so the page's chooser is not left waiting.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 986) {
            if (uploadCallback != null || uploadCallbackArray != null) {
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                if (uploadCallbackArray != null) {
                    deliverFileResult(requestCode, resultCode, data);
                } else if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                }
            }
        } else if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        } else if (uploadCallbackArray != null) {
            uploadCallbackArray.onReceiveValue(null);
            uploadCallbackArray = null;
        }
    }

}
