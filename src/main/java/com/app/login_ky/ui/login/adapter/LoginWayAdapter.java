/*
 * Shows the supported login methods as a list of tappable TextViews, one per entry. Each entry's
 * type string picks the entry's background drawable, label and text style, all looked up by
 * resource name through ResourceUtils. A metadata value can then swap some of the backgrounds for
 * a "th" variant. A tap passes a double-click guard and then hands the entry's type string to the
 * OnLoginTypeClickListener given to the constructor. LoginWayPresenter builds the list and
 * forwards that string to its view.
 */
package com.app.login_ky.ui.login.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.holder.SupportLayoutHolder;
import com.app.commom_ky.utils.MetaUtils;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;

import java.util.List;

public class LoginWayAdapter extends RecyclerView.Adapter<LoginWayAdapter.ViewHolder> {
    /**
     * Held as passed in and read directly by getItemCount and onBindViewHolder, so it must not be
     * null by the time the RecyclerView asks for its item count.
     */
    private List<SDKConfigBean.SupportLoginBean> loginTypes;

    /**
     * Taken from the parent in onCreateViewHolder and used by setTextAppearance while binding;
     * RecyclerView creates a holder before binding it, so this is set before it is read.
     */
    Context context;

    /**
     * The listener may be null; taps are then ignored once they pass the double-click check.
     */
    public LoginWayAdapter(SupportLayoutHolder baseView,
                           List<SDKConfigBean.SupportLoginBean> data, OnLoginTypeClickListener listener) {
        this.loginTypes = data;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One row per list entry, including any entries the presenter appended, such as "guest" or
        // "logout".
        return loginTypes.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The item layout is found by resource name at runtime rather than through a generated R
        // constant, so renaming the layout file breaks this lookup.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(ResourceUtils.getLayoutId("ky_adapter_login_way_item"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The entry for this row; its type string drives every visual choice below and is also the
        // value reported on a tap.
        SDKConfigBean.SupportLoginBean supportLoginBean = loginTypes.get(position);

        // A recognised type sets three things: a selector drawable, a label string and a text
        // style. A type matching no branch sets none of them, so a recycled row keeps whatever the
        // previous binding gave it.
        if (TextUtils.equals(supportLoginBean.getType(), "account")) {
            holder.iconView.setBackgroundResource(ResourceUtils.getDrawableId("ky_email_login_selector"));
            holder.iconView.setText(ResourceUtils.getStringId("ky_login_account_title_2"));
            holder.iconView.setTextAppearance(context, ResourceUtils.getStyleId("tab_account_style"));
        } else if (TextUtils.equals(supportLoginBean.getType(), "mobile")) {
            holder.iconView.setBackgroundResource(ResourceUtils.getDrawableId("ky_gc_login_selector"));
            holder.iconView.setText(ResourceUtils.getStringId("ky_label_mobile"));
            holder.iconView.setTextAppearance(context, ResourceUtils.getStyleId("tab_account_style"));
        } else if (TextUtils.equals(supportLoginBean.getType(), "guest")) {
            holder.iconView.setBackgroundResource(ResourceUtils.getDrawableId("ky_guest_login_selector"));
            holder.iconView.setText(ResourceUtils.getStringId("ky_login_guest_title"));
            // "guest" and "preamble_code" use tab_guest_style, and "logout" uses tab_quit_style;
            // every other recognised type uses tab_account_style.
            holder.iconView.setTextAppearance(context, ResourceUtils.getStyleId("tab_guest_style"));
        } else if (TextUtils.equals(supportLoginBean.getType(), "naver")) {
            holder.iconView.setBackgroundResource(ResourceUtils.getDrawableId("ky_naver_login_selector"));
            holder.iconView.setText(ResourceUtils.getStringId("ky_label_naver"));
            holder.iconView.setTextAppearance(context, ResourceUtils.getStyleId("tab_account_style"));
        } else if (TextUtils.equals(supportLoginBean.getType(), "line")) {
            holder.iconView.setBackgroundResource(ResourceUtils.getDrawableId("ky_line_login_selector"));
            holder.iconView.setText(ResourceUtils.getStringId("ky_label_line"));
            holder.iconView.setTextAppearance(context, ResourceUtils.getStyleId("tab_account_style"));
        } else if (TextUtils.equals(supportLoginBean.getType(), "twitter")) {
            holder.iconView.setBackgroundResource(ResourceUtils.getDrawableId("ky_twitter_login_selector"));
            holder.iconView.setText(ResourceUtils.getStringId("ky_label_twitter"));
            holder.iconView.setTextAppearance(context, ResourceUtils.getStyleId("tab_account_style"));
        } else if (TextUtils.equals(supportLoginBean.getType(), "facebook")) {
            holder.iconView.setBackgroundResource(ResourceUtils.getDrawableId("ky_facebook_login_selector"));
            holder.iconView.setText(ResourceUtils.getStringId("ky_label_facebook"));
            holder.iconView.setTextAppearance(context, ResourceUtils.getStyleId("tab_account_style"));
        } else if (TextUtils.equals(supportLoginBean.getType(), "google")) {
            holder.iconView.setBackgroundResource(ResourceUtils.getDrawableId("ky_google_login_selector"));
            holder.iconView.setText(ResourceUtils.getStringId("ky_label_google"));
            holder.iconView.setTextAppearance(context, ResourceUtils.getStyleId("tab_account_style"));
        } else if (TextUtils.equals(supportLoginBean.getType(), "huawei")) {
            holder.iconView.setBackgroundResource(ResourceUtils.getDrawableId("ky_huawei_login_selector"));
            holder.iconView.setText(ResourceUtils.getStringId("ky_label_huawei"));
            holder.iconView.setTextAppearance(context, ResourceUtils.getStyleId("tab_account_style"));
        } else if (TextUtils.equals(supportLoginBean.getType(), "logout")) {
            holder.iconView.setBackgroundResource(ResourceUtils.getDrawableId("ky_change_login_selector"));

            holder.iconView.setText(ResourceUtils.getStringId("change_account_content"));
            holder.iconView.setTextAppearance(context, ResourceUtils.getStyleId("tab_quit_style"));

        } else if (TextUtils.equals(supportLoginBean.getType(), "preamble_code")) {
            holder.iconView.setBackgroundResource(ResourceUtils.getDrawableId("ky_preamble_code_login_selector"));
            holder.iconView.setText(ResourceUtils.getStringId("ky_login_preamble_code"));
            holder.iconView.setTextAppearance(context, ResourceUtils.getStyleId("tab_guest_style"));

        }

        // Reads the app metadata entry under the key "conutry", spelled exactly like that. For
        // "th", only the account, huawei, facebook, guest and mobile rows get a different
        // background; the labels and styles set above are kept. Any other value leaves the rows as
        // bound above.
        String countryKey = MetaUtils.getMetaValue(holder.itemView.getContext(), "conutry");
        switch (countryKey) {
            case "th":
                if (TextUtils.equals(supportLoginBean.getType(), "account")) {
                    holder.iconView.setBackgroundResource(ResourceUtils.getDrawableId("ky_email_login_selector_th"));
                } else if (TextUtils.equals(supportLoginBean.getType(), "huawei")) {
                    holder.iconView.setBackgroundResource(ResourceUtils.getDrawableId("ky_huawei_login_selector_th"));
                } else if (TextUtils.equals(supportLoginBean.getType(), "facebook")) {
                    holder.iconView.setBackgroundResource(ResourceUtils.getDrawableId("ky_facebook_login_selector_th"));
                } else if (TextUtils.equals(supportLoginBean.getType(), "guest")) {
                    holder.iconView.setBackgroundResource(ResourceUtils.getDrawableId("ky_guest_login_selector_th"));
                } else if (TextUtils.equals(supportLoginBean.getType(), "mobile")) {
                    holder.iconView.setBackgroundResource(ResourceUtils.getDrawableId("ky_gc_login_selector_th"));
                }
                break;
        }
        // A new listener is set on each bind and captures this row's entry, so a recycled view
        // reports the entry it currently shows, not an earlier one.
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rapid repeat taps are dropped here, before the listener is called.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onLoginTypeClick(supportLoginBean.getType());
                }
            }
        });
    }

    /**
     * Assigned once in the constructor and read inside each row's click handler.
     */
    private OnLoginTypeClickListener listener;

    /**
     * Receives the raw type string of the tapped entry, e.g. "account" or "logout", exactly as it
     * appears in the list.
     */
    public interface OnLoginTypeClickListener {
        void onLoginTypeClick(String type);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView iconView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row's TextView is found by its id name; the rest of the adapter reads this field
            // to set the background, text, style and click handler.
            iconView = itemView.findViewById(ResourceUtils.getViewId("login_way_img_icon"));
        }
    }
}
