/*
 * A plain dialog whose only content is an indeterminate ProgressBar with no title bar. Builder
 * carries just the cancelable flag into the dialog it creates, and each create call makes a new
 * dialog.
 */
package com.app.commom_ky.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner shown while a request runs.
 */
public class LoadingDailog extends Dialog {

    public LoadingDailog(Context context) {
        super(context);
        // The title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }

    public static class Builder {
        private final Context context;
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setShowMessage(boolean showMessage) {
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDailog create() {
            LoadingDailog dialog = new LoadingDailog(context);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
