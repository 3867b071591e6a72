/*
 * Shows an agreement page with two checkboxes, two protocol links and confirm and cancel buttons,
 * inside a dialog passed in as the ISupportDialog. fillViewHolder inflates the layout and must run
 * before initView, which looks views up in rootView and makes this fragment their listener.
 * Checkbox changes are mirrored into two flags that confirm reads, and a protocol link pushes a
 * full detail page onto the same dialog. Cancel asks the game to exit and closes the dialog.
 * Confirm, once both boxes are ticked, closes the dialog, records agreement in shared preferences
 * and opens a follow-up dialog on the top activity.
 */
package app.login.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.ActivityStack;
import com.app.commom_ky.utils.KyLog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.callback.BaseLoginCallBack;
import com.app.login_ky.callback.Delegate;

import app.login.sdk.ui.ProtocolAgreeDialog;

public class ProtocolAgreementFragment extends SupportBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View rootView;
    private TextView gameProtocolText;
    private TextView userProtocolText;
    private CheckBox gameCheckBox;
    private CheckBox userCheckBox;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * These mirror the checkbox states and both start false, so confirm is refused until the user
     * has ticked each box.
     */
    private boolean gameChecked;
    private boolean userChecked;

    public ProtocolAgreementFragment(ISupportDialog iSupportDialog) {
        super(iSupportDialog);
    }

    public static ProtocolAgreementFragment newInstance(ISupportDialog dialog) {
        ProtocolAgreementFragment fragment = new ProtocolAgreementFragment(dialog);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns true only when both boxes are ticked; otherwise it shows the protocol tip toast and
     * returns false, so confirm does nothing further.
     */
    private boolean isAgreed() {
        if (gameChecked && userChecked){
            return true;
        }
        showToast(ResourceUtils.getStringId("ky_protocol_tips"));
        return false;
    }

    private void initView() {

        gameProtocolText = rootView.findViewById(ResourceUtils.getViewId("protocol_fragment_text_game_protocol"));
        userProtocolText = rootView.findViewById(ResourceUtils.getViewId("protocol_fragment_text_user_protocol"));
        gameCheckBox = rootView.findViewById(ResourceUtils.getViewId("protocol_fragment_check_game"));
        userCheckBox = rootView.findViewById(ResourceUtils.getViewId("protocol_fragent_check_user"));
        cancelButton = rootView.findViewById(ResourceUtils.getViewId("protocol_fragent_btn_cancel"));
        confirmButton = rootView.findViewById(ResourceUtils.getViewId("protocol_fragent_btn_confirm"));

        gameProtocolText.setOnClickListener(this);
        userProtocolText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        gameCheckBox.setOnCheckedChangeListener(this);
        userCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void fillViewHolder(ViewGroup viewHolder) {
        // The page is added at the fixed dialog width and height dimensions rather than the
        // layout's own size.
        int width = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int height = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        rootView = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_protocol"));
        viewHolder.addView(rootView, layoutParams);

        // Listeners are wired only after rootView exists, since initView looks every view up
        // inside it.
        initView();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ids are resolved by name at runtime, so they are compared in an if chain rather than a
        // switch; a button with any other id is ignored.
        if (buttonView.getId() == ResourceUtils.getViewId("protocol_fragment_check_game")){
            gameChecked = isChecked;
        }else if (buttonView.getId() == ResourceUtils.getViewId("protocol_fragent_check_user")){
            userChecked = isChecked;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("protocol_fragment_text_game_protocol")){
            // Type 0 opens the privacy text and 1 the user protocol; the page is pushed within the
            // same dialog, so its back button returns here.
            start(ProtocolFullDetailFragment.newInstance(mSupportDialog, 0));
        }else if (v.getId() == ResourceUtils.getViewId("protocol_fragment_text_user_protocol")){
            start(ProtocolFullDetailFragment.newInstance(mSupportDialog, 1));
        }else if (v.getId() == ResourceUtils.getViewId("protocol_fragent_btn_cancel")){
            // The exit callback is optional; when none is registered the dialog still closes.
            BaseLoginCallBack loginCallBack = Delegate.mLoginCallBack;
            if (loginCallBack != null) {
                loginCallBack.exitGame();
            }
            mSupportDialog.onDialogDismiss();
        }else if (v.getId() == ResourceUtils.getViewId("protocol_fragent_btn_confirm")){
            if (isAgreed()) {
                mSupportDialog.onDialogDismiss();
                // Agreement is stored as 1 under the key SW_PROTOOL_AGREE.
                AppSharedPreferences.saveInt("SW_PROTOOL_AGREE", 1);
                // The follow-up dialog needs an activity; with no top activity only an error is
                // logged and nothing is shown.
                Activity activity = ActivityStack.getTopActivity();

                if (activity != null) {
                    new ProtocolAgreeDialog(activity, 10001).show();
                } else {
                    KyLog.e("获取栈顶Activity失败");
                }
            }
        }
    }

}
