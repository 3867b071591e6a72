package com.app.pay_ky.base;

import com.app.commom_ky.view.LoadingDailog;
import com.app.login_ky.ui.real.RealBaseActivity;

/**
 * The pay screen's base: besides the loading spinner, a second one while a purchase is sent to
 * the server.
 */
public abstract class PayBaseActivity extends RealBaseActivity {
    private LoadingDailog sendLoadingDialog;

    protected void showSendLoadingDialog() {
        if (sendLoadingDialog == null) {
            sendLoadingDialog = new LoadingDailog.Builder(this).setCancelable(false).create();
        }
        sendLoadingDialog.show();
    }

    protected void dismissSendLoadingDialog() {
        if (sendLoadingDialog != null) {
            sendLoadingDialog.dismiss();
        }
    }
}
