package com.app.commom_ky.holder;

import android.app.Activity;

/**
 * The dialog that hosts a stack of pages.
 */
public interface ISupportDialog {
    void onDialogDismiss();

    /**
     * Shows the page in place of the current one, which is kept for popHolder.
     */
    void startHolder(SupportLayoutHolder holder);

    /**
     * Returns to the previous page; on the first page it dismisses the dialog.
     */
    void popHolder();

    Activity getOwnerActivity();
}
