/*
 * Shows the full text of either protocol as a page pushed onto the agreement dialog's fragment
 * stack. newInstance puts the type into the arguments and fillViewHolder sizes and inflates the
 * page. initView then reads the type, wires the buttons and fills the title and text from
 * SDKSetUtils. The back button pops this page to return to the previous one, and the close button,
 * which dismisses the whole dialog, is hidden here.
 */
package app.login.protocol;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.config.SDKSetUtils;

public class ProtocolFullDetailFragment extends SupportBaseFragment implements View.OnClickListener {

    private View rootView;
    private int type;
    private ImageButton closeButton;
    private ImageView backButton;
    private TextView contentView;
    private TextView titleView;

    public ProtocolFullDetailFragment(ISupportDialog iSupportDialog) {
        super(iSupportDialog);
    }

    public static ProtocolFullDetailFragment newInstance(ISupportDialog dialog, int type) {
        ProtocolFullDetailFragment fragment = new ProtocolFullDetailFragment(dialog);
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        Bundle args = getArguments();
        if (null != args){
            // Without arguments the type stays 0 and the privacy text is shown.
            type = args.getInt("type");
        }

        closeButton = rootView.findViewById(ResourceUtils.getViewId("fragment_protocol_detail_img_close"));
        closeButton.setOnClickListener(this);
        // INVISIBLE hides the button but keeps its space in the layout; leaving the page is then
        // done with the back button.
        closeButton.setVisibility(View.INVISIBLE);

        contentView = rootView.findViewById(ResourceUtils.getViewId("fragment_protocol_detail_text_content"));
        titleView = rootView.findViewById(ResourceUtils.getViewId("fragment_protocol_detail_text_title"));
        backButton = rootView.findViewById(ResourceUtils.getViewId("ragment_protocol_detail_img_back"));
        backButton.setOnClickListener(this);
        // Type 0 shows the privacy protocol under the game title. Any other value shows the user
        // protocol, which covers the 0 and 1 sent by the agreement page.
        if (type == 0) {
            titleView.setText(ResourceUtils.getStringId("ky_prtocol_detail_game_title"));
            contentView.setText(SDKSetUtils.getUserPrivacyProtocol());
        }else {
            titleView.setText(ResourceUtils.getStringId("ky_protocol_detail_user_tile"));
            contentView.setText(SDKSetUtils.getUserProtocol());
        }
    }

    @Override
    public void fillViewHolder(ViewGroup viewHolder) {
        // Same fixed dialog size as the agreement page, so the pushed page covers it exactly.
        int width = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int height = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        rootView = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_protocol_detail"));
        viewHolder.addView(rootView, layoutParams);

        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("fragment_protocol_detail_img_close")) {
            mSupportDialog.onDialogDismiss();
        }else if (v.getId() == ResourceUtils.getViewId("ragment_protocol_detail_img_back")) {
            // pop returns to the page that started this one and leaves the dialog open.
            pop();
        }
    }
}
