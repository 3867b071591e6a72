/*
 * Gives subclasses the toast and loading hooks that BaseView names, backed by one lazily built,
 * cancelable LoadingDailog.
 */
package com.app.login_ky.ui.real;

import android.app.Activity;
import android.widget.Toast;

import com.app.commom_ky.view.LoadingDailog;

/**
 * The base of the SDK's screens: toasts and the loading spinner of BaseView.
 */
public abstract class RealBaseActivity extends Activity {
    private LoadingDailog loadingDialog;

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingView() {
        // The dialog is built on first use and reused afterwards; because it is cancelable, the
        // back key can close it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDailog.Builder(this).setCancelable(true).create();
        }
        loadingDialog.show();
    }

    public void dismissLoadView() {
        // Dismissing before any show does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
