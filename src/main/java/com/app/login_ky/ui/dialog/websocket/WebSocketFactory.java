package com.app.login_ky.ui.dialog.websocket;

import android.webkit.WebView;

/**
 * The JavaScript interface the float web panel registers as "WebSocketFactory"; the page defines
 * no calls on it.
 */
public class WebSocketFactory {
    public WebSocketFactory(WebView webView) {
    }
}
