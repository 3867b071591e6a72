package com.app.commom_ky.view;

import android.content.Context;
import android.widget.Toast;

import com.app.commom_ky.utils.ResourceUtils;

/**
 * The toasts shown on entering the game: the welcome with the account name, and the server's
 * warning.
 */
public class KyEnterGameToast {

    public static void showShortToast(Context context, String name, String accountType) {
        Toast.makeText(context, context.getString(ResourceUtils.getStringId("ky_enter_game"), name), Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String warnMsg, String accountType) {
        Toast.makeText(context, warnMsg, Toast.LENGTH_LONG).show();
    }
}
