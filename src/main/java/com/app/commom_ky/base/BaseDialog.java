package com.app.commom_ky.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.holder.SupportLayoutHolder;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A dialog showing one page at a time in its container. A started page hides the current page's
 * views, which come back unchanged when it is popped.
 */
public class BaseDialog extends Dialog implements ISupportDialog {
    private LinearLayout container;
    private final Deque<View[]> hiddenPages = new ArrayDeque<>();

    public BaseDialog(Activity context) {
        super(context);
        setOwnerActivity(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void loadRootHolder(LinearLayout container, SupportLayoutHolder holder) {
        this.container = container;
        holder.fillViewHolder(container);
    }

    @Override
    public void startHolder(SupportLayoutHolder holder) {
        View[] shown = new View[container.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = container.getChildAt(i);
        }
        hiddenPages.push(shown);
        container.removeAllViews();
        holder.fillViewHolder(container);
    }

    @Override
    public void popHolder() {
        if (hiddenPages.isEmpty()) {
            onRootPopped();
            return;
        }
        container.removeAllViews();
        for (View view : hiddenPages.pop()) {
            container.addView(view);
        }
    }

    /** Back on the first page: the dialog closes. */
    protected void onRootPopped() {
        onDialogDismiss();
    }

    @Override
    public void onDialogDismiss() {
        dismiss();
    }
}
