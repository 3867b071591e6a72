/*
 * Binds the saved login entries to plain TextView rows. The entries are read once, when the
 * adapter is built, and each row shows only the part before the first comma.
 */
package com.app.login_ky.ui.login.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;

import java.util.List;

/**
 * The saved login emails; a tap hands the saved "email,password" entry to the listener.
 */
public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.ViewHolder> {
    /**
     * Read once at construction, so entries saved later appear only in a new adapter.
     */
    private final List<String> accounts = UserInfoOperateUtil.getLoginEmail();
    private final AccountSelectListener listener;

    public AccountListAdapter(AccountSelectListener listener) {
        this.listener = listener;
    }

    public interface AccountSelectListener {
        void onAccountSelected(String email);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // Row height comes from the ky_button_height dimension, and the width fills the list.
        int height = parent.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_button_height"));
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String account = accounts.get(position);
        // An entry "abc,xyz" shows as "abc", while an entry with no comma shows whole.
        holder.emailView.setText(account.split(",")[0]);
        // The listener gets the full entry, not just the shown part.
        holder.emailView.setOnClickListener(v -> listener.onAccountSelected(account));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView emailView;

        ViewHolder(TextView itemView) {
            super(itemView);
            emailView = itemView;
        }
    }
}
