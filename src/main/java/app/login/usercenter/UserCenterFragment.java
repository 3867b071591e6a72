/*
 * Builds the user center's first page inside an SDK dialog and sends each of its buttons
 * somewhere. fillViewHolder inflates the page at a fixed size, shows the logged-in user's id and
 * makes this object the click listener of eight buttons. onClick then compares the clicked view's
 * id with each button's resource id. Most branches push a new page onto the same dialog through
 * start, the two protocol buttons open a separate ProtocolDetailDialog, and the close button
 * dismisses the whole dialog.
 */
package app.login.usercenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.http.contract.HttpContract;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.dialog.KyFloatWebViewFragment;
import com.app.login_ky.ui.login.LoginFragment2;

import app.login.protocol.ProtocolDetailDialog;
import sdk.lib.core.ui.custom.CustomServiceFragment;
import sdk.lib.core.ui.custom.VipKfFragment;

/**
 * The user center's first page: the logged-in user and the ways to the other pages. The account
 * web panel is the page WEB_PANEL under the SDK's ROOT_URL.
 */
public class UserCenterFragment extends SupportBaseFragment implements View.OnClickListener {
    /**
     * Appended to HttpContract.BASE_URL by plain string concatenation, so it supplies the leading
     * slash itself.
     */
    static final String WEB_PANEL = "/h5/usercenter";

    public UserCenterFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    public static UserCenterFragment newInstance(ISupportDialog dialog) {
        return new UserCenterFragment(dialog);
    }

    @Override
    public void fillViewHolder(ViewGroup parent) {
        int width = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        // The long dialog height; the account list page uses ky_dialog_height instead.
        int height = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height_long"));
        View rootView = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_user_center"));
        parent.addView(rootView, new ViewGroup.LayoutParams(width, height));
        LoginInfoBean user = UserInfoOperateUtil.getLoginUserInfo();
        TextView userIdText = rootView.findViewById(ResourceUtils.getViewId("ky_text_user_id"));
        // With no logged-in user the id is formatted as an empty string, so the label never shows
        // "null".
        userIdText.setText(mContext.getString(ResourceUtils.getStringId("ky_user_center_user_id"), user == null ? "" : user.getUser_id()));
        // All eight buttons share this one listener; a new button needs its id in this array and a
        // branch in onClick, or its taps do nothing.
        for (String id : new String[]{"delete_bt", "ky_button_preamble_code", "ky_button_change_account", "ky_button_privacy", "ky_button_subscribe",
                "ky_button_web_panel", "ky_button_custom_service", "ky_button_vip"}) {
            rootView.findViewById(ResourceUtils.getViewId(id)).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Ids are resolved by name on every click and tested in turn; the first match handles the
        // click.
        if (viewId == ResourceUtils.getViewId("delete_bt")) {
            // Closes the whole dialog, not just this page.
            mSupportDialog.onDialogDismiss();
        } else if (viewId == ResourceUtils.getViewId("ky_button_preamble_code")) {
            start(PreambleCodeFragment.newInstance(mSupportDialog));
        } else if (viewId == ResourceUtils.getViewId("ky_button_change_account")) {
            // The login chooser in its 1002 layout, pushed as a page of this dialog.
            start(LoginFragment2.newInstance(mSupportDialog, 1002));
        } else if (viewId == ResourceUtils.getViewId("ky_button_privacy")) {
            // The privacy button passes 0 and the subscribe button 1 to the same dialog class,
            // which opens as its own dialog above this one rather than as a page.
            new ProtocolDetailDialog(mContext, 0).show();
        } else if (viewId == ResourceUtils.getViewId("ky_button_subscribe")) {
            new ProtocolDetailDialog(mContext, 1).show();
        } else if (viewId == ResourceUtils.getViewId("ky_button_web_panel")) {
            start(KyFloatWebViewFragment.newInstance(mSupportDialog, HttpContract.BASE_URL + WEB_PANEL));
        } else if (viewId == ResourceUtils.getViewId("ky_button_custom_service")) {
            start(new CustomServiceFragment(mSupportDialog));
        } else if (viewId == ResourceUtils.getViewId("ky_button_vip")) {
            start(new VipKfFragment(mSupportDialog));
        }
    }
}
