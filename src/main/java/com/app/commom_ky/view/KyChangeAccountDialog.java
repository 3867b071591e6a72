/*
 * Shows a two-button AlertDialog with the given title, message and button labels, and forwards the
 * user's choice to an OnDialogClickListener.
 */
package com.app.commom_ky.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.app.commom_ky.inter.OnDialogClickListener;

/**
 * A confirm/cancel question, such as restoring an account pending deletion.
 */
public class KyChangeAccountDialog extends AlertDialog {
    /**
     * Can be set after construction; a press while it is null only closes the dialog.
     */
    private OnDialogClickListener listener;

    public KyChangeAccountDialog(Context context, String title, String message, String confirmText, String cancelText) {
        super(context);
        setTitle(title);
        setMessage(message);
        // Back presses and taps outside do not close it, so the user must pick one of the two
        // buttons.
        setCancelable(false);
        // AlertDialog closes itself after either button runs its handler, so the handlers do not
        // dismiss it.
        setButton(BUTTON_POSITIVE, confirmText, (DialogInterface dialog, int which) -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
        setButton(BUTTON_NEGATIVE, cancelText, (DialogInterface dialog, int which) -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }
}
