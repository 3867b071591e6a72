package com.app.login_ky.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells the user that the guest account was upgraded or bound.
 */
public class UpgradeSuccessDialog extends AlertDialog {

    public UpgradeSuccessDialog(Context context, int type, String title, String message, String buttonText) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, buttonText, (dialog, which) -> dismiss());
    }
}
