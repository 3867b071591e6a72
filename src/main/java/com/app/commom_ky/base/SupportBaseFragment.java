/*
 * Gives each dialog page its dialog, that dialog's owner activity, navigation through the dialog's
 * startHolder and popHolder, and BaseView's toasts and loading view for presenters to call.
 */
package com.app.commom_ky.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.holder.SupportLayoutHolder;
import com.app.commom_ky.view.LoadingDailog;

/**
 * A page of an SDK dialog (not an Android Fragment), with the BaseView behaviour its presenters
 * rely on.
 */
public abstract class SupportBaseFragment implements SupportLayoutHolder, BaseView {
    protected Activity mContext;
    protected ISupportDialog mSupportDialog;
    private Bundle arguments;
    private LoadingDailog loadingDialog;

    public SupportBaseFragment(ISupportDialog supportDialog) {
        mSupportDialog = supportDialog;
        // The owner activity, so a page must be built after its dialog has one; BaseDialog sets it
        // in its constructor.
        mContext = supportDialog.getOwnerActivity();
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public void start(SupportBaseFragment fragment) {
        // The new page's views replace this page's in the dialog container, and pop brings them
        // back.
        mSupportDialog.startHolder(fragment);
    }

    public void pop() {
        mSupportDialog.popHolder();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadDataFail(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoadingView() {
        if (loadingDialog == null) {
            // Built on first use and reused for every later request of this page; cancelable, so
            // the user can close it while a request runs.
            loadingDialog = new LoadingDailog.Builder(mContext).setShowMessage(false).setCancelable(true).create();
        }
        loadingDialog.show();
    }

    @Override
    public void dismissLoadView() {
        // Does nothing if the loading view was never shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
