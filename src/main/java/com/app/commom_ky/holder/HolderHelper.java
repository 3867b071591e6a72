/*
 * Inflates a layout resource into a free-standing view that a caller places in a dialog.
 */
package com.app.commom_ky.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

public class HolderHelper {
    private static final HolderHelper INSTANCE = new HolderHelper();

    public static HolderHelper getInstance() {
        return INSTANCE;
    }

    /**
     * With a null parent the root's layout params are not applied until the caller adds the view
     * to a container.
     */
    public View fillViewToDialog(Activity context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
