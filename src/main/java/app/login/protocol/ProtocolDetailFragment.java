/*
 * Shows one protocol text with a title and a close button inside the dialog that hosts it.
 * newInstance stores the type in the arguments, fillViewHolder inflates the page, and then
 * initView reads the type and takes the title and text from SDKSetUtils. Tapping close dismisses
 * the whole dialog.
 */
package app.login.protocol;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.config.SDKSetUtils;

public class ProtocolDetailFragment extends SupportBaseFragment implements View.OnClickListener {

    private View rootView;
    private int type;
    private TextView titleView;
    private TextView contentView;
    private ImageView closeButton;



    public ProtocolDetailFragment(ISupportDialog iSupportDialog) {
        super(iSupportDialog);
    }

    /**
     * 协议详情
     * @param type 0:隐私协议 其他:订阅协议
     */
    public static ProtocolDetailFragment newInstance(ISupportDialog dialog, int type) {
        ProtocolDetailFragment fragment = new ProtocolDetailFragment(dialog);
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        Bundle args = getArguments();
        // Without arguments the type stays 0, so the privacy text is shown.
        if (null != args){
            type = args.getInt("type");
        }
        titleView = rootView.findViewById(ResourceUtils.getViewId("activity_protocol_text_title"));
        closeButton = rootView.findViewById(ResourceUtils.getViewId("activity_protocol_img_close"));
        contentView = rootView.findViewById(ResourceUtils.getViewId("activity_protocol_detail_text_content"));

        closeButton.setOnClickListener(this);

        // Type 0 shows the privacy protocol; any other value, not just 1, shows the subscribe
        // protocol.
        if (type == 0) {
            titleView.setText(ResourceUtils.getStringId("ky_user_protocol_person"));
            contentView.setText(SDKSetUtils.getUserPrivacyProtocol());
        }else {
            titleView.setText(ResourceUtils.getStringId("ky_protocol_subscribe_user_tile"));
            contentView.setText(SDKSetUtils.getUserSubscribeProtocol());
        }
    }

    @Override
    public void fillViewHolder(ViewGroup viewHolder) {
        rootView = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_protocol_detail_fragment2"));
        // No fixed width or height is given here, unlike the protocol pages that use the dialog
        // dimensions.
        viewHolder.addView(rootView);

        // initView runs only after rootView is attached, because it finds every view inside it.
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("activity_protocol_img_close")) {
            mSupportDialog.onDialogDismiss();
        }
    }
}
