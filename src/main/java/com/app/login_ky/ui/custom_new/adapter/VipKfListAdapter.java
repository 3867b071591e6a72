/*
 * Lists the items of one VipKfBean in a RecyclerView. Each row is inflated from a layout looked up
 * by name and shows the item's icon and a title:contact label. Tapping a row hands that item's
 * contact string to the OnContactClickListener given at construction. The bean is fixed at
 * construction, and a null bean yields an empty list.
 */
package com.app.login_ky.ui.custom_new.adapter;

import sdk.lib.core.ui.custom.VipKfFragment;
import sdk.lib.core.utils.MediaUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.entity.vip.VipKfBean;
import com.app.commom_ky.utils.ResourceUtils;

public class VipKfListAdapter extends RecyclerView.Adapter<VipKfListAdapter.ViewHolder> {

    private VipKfBean kfBean;
    VipKfFragment.OnContactClickListener listener;


    public VipKfListAdapter(VipKfBean kfBean, VipKfFragment.OnContactClickListener listener) {
        // A null bean leaves the field null; getItemCount then reports 0, so onBindViewHolder is
        // never asked for a row.
        if(kfBean!=null){
            this.kfBean = kfBean;
        }

        this.listener = listener;
    }

    @NonNull
    @Override
    public VipKfListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId("ky_adapter_vip_item"), parent, false);
        return new VipKfListAdapter.ViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        if(kfBean!=null){
            return kfBean.getItems().size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull VipKfListAdapter.ViewHolder holder, int position) {

        // The RecyclerView passes only positions below getItemCount, so get() stays in range.
        final VipKfBean.Items item = kfBean.getItems().get(position);

        new MediaUtils().loadImage(holder.imgIcon,item.getIcon());
        // Example: title Email with contact x shows as Email:x.
        holder.tvTitle.setText(item.getTitle()+":"+item.getContact());

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // item is final, so each row's listener reports the contact of the item bound to
                // that row.
                listener.onContactClick(item.getContact());
            }
        });


    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type, 0, serves all positions.
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgIcon;
        public TextView tvTitle;
        public LinearLayout llItem;


        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            imgIcon = itemView.findViewById(ResourceUtils.getViewId("img_kf_t"));
            tvTitle = itemView.findViewById(ResourceUtils.getViewId("tv_kf_t"));
            llItem = itemView.findViewById(ResourceUtils.getViewId("ll_kf_item"));

        }
    }
}
