/*
 * Receives the confirm and cancel choices of a two-button dialog such as KyChangeAccountDialog.
 */
package com.app.commom_ky.inter;

public interface OnDialogClickListener {
    void onCancel();

    void onConfirm();
}
