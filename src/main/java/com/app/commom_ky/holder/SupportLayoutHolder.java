package com.app.commom_ky.holder;

import android.view.ViewGroup;

/**
 * A page that adds its views to the dialog's container.
 */
public interface SupportLayoutHolder {
    void fillViewHolder(ViewGroup parent);
}
