/*
 * Fills the dialog's container with a taller page, looks up its views and creates a LoginPresenter
 * that takes this fragment as its view. Before loading, the stored preamble code detail is
 * replaced with an empty bean, so showLoginResult reads an empty code unless a newer bean has been
 * stored. Copy buttons put the shown text on the system clipboard and the code button asks the
 * presenter for a new code. The result handler shows the stored code and, for request code 2, a
 * hint with its lifetime in whole days.
 */
package app.login.usercenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.entity.login.DeleteInfo;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.entity.login.PreambleCodeDetailBean;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.login.view.LoginView;
import com.app.login_ky.ui.login.presenter.LoginPresenter;

import app.sdk.core.login.usercenter.callback.LoginCallback;

/**
 * Shows the logged-in user id and a preamble code, with buttons to copy either one and to request
 * a new code. Of the login callbacks, only showLoginResult does any work.
 */
public class PreambleCodeFragment extends SupportBaseFragment implements View.OnClickListener,
        LoginView,LoginCallback {
    ImageButton deleteButton;
    TextView userIdText;
    TextView codeText;
    Button copyUidButton;
    Button getCodeButton;
    Button copyCodeButton;
    View rootView;
    private LoginPresenter presenter;
    private ClipboardManager clipboardManager;
    private ClipData clipData;


    public PreambleCodeFragment(ISupportDialog iSupportDialog) {
        super(iSupportDialog);
    }

    public static PreambleCodeFragment newInstance(ISupportDialog dialog) {
        PreambleCodeFragment fragment = new PreambleCodeFragment(dialog);

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void fillViewHolder(ViewGroup viewHolder) {
        int width = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        // Height comes from ky_dialog_height_long rather than the height the protocol pages use.
        int height = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height_long"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        rootView = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_preamble_code"));

        viewHolder.addView(rootView, layoutParams);

        initView();

    }

    public void initView() {
        deleteButton = rootView.findViewById(ResourceUtils.getViewId("delete_bt"));
        userIdText = rootView.findViewById(ResourceUtils.getViewId("ky_text_preamble_user_id"));
        // The stored login info is read without a null check, so a logged-in user must exist when
        // this page opens.
        LoginInfoBean loginInfoBean = UserInfoOperateUtil.getLoginUserInfo();
        userIdText.setText(loginInfoBean.getUser_id());

        codeText = rootView.findViewById(ResourceUtils.getViewId("ky_text_code"));
        copyUidButton = rootView.findViewById(ResourceUtils.getViewId("ky_button_uid_copy"));
        getCodeButton = rootView.findViewById(ResourceUtils.getViewId("ky_button_code"));
        copyCodeButton = rootView.findViewById(ResourceUtils.getViewId("ky_button_code_copy"));
        deleteButton.setOnClickListener(this);
        copyUidButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        copyCodeButton.setOnClickListener(this);

        presenter = new LoginPresenter(this);

        // The stored code is reset to an empty bean before the load, so a code kept from earlier
        // is cleared.
        PreambleCodeDetailBean detailBean = new PreambleCodeDetailBean();
        UserInfoOperateUtil.savePreambleCodeInfo(detailBean);
        presenter.loadPreambleCodeDetail();
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        // Either id pops this page rather than dismissing the dialog.
        if (viewId == ResourceUtils.getViewId("delete_bt") || viewId == ResourceUtils.getViewId("ky_button_cancel")) {
            pop();
        } else if (viewId == ResourceUtils.getViewId("ky_button_uid_copy")) {
            // Empty text is neither copied nor toasted; the toast is the copied text followed by
            // the vip_copy string.
            if (!TextUtils.isEmpty(userIdText.getText().toString())) {
                copyText(userIdText);
                showToast(userIdText.getText().toString() + mContext.getString(ResourceUtils.getStringId("vip_copy")));
            }
        } else if (viewId == ResourceUtils.getViewId("ky_button_code_copy")) {
            if (!TextUtils.isEmpty(codeText.getText().toString())) {
                copyText(codeText);
                showToast(codeText.getText().toString() + mContext.getString(ResourceUtils.getStringId("vip_copy")));
            }
        } else if (viewId == ResourceUtils.getViewId("ky_button_code")) {
            // The code text is not changed here; showLoginResult later sets it from the stored
            // detail bean.
            presenter.createPreambleCode();
        }
    }

    @Override
    public void showLoginResult(String result, String requestCode, LoginBean loginBean) {
        // The shown code is always read from the stored detail bean, which initView resets and
        // which may still be empty.
        PreambleCodeDetailBean detailBean = UserInfoOperateUtil.getPreambleCodeInfo();
        codeText.setText(detailBean.getPreamble_code());

        // Only request code "2" shows the hint, formatted with the bean's ttl in whole days. A ttl
        // that is not a number makes parseDouble throw NumberFormatException.
        if (requestCode.equals("2")) {
            showToast(String.format(mContext.getString(ResourceUtils.getStringId("ky_preamble_code_create_hint")),
                    secondsToDays(Double.parseDouble(detailBean.getTtl()))));
        }
    }

    /**
     * Divides seconds by 86400 and rounds to two decimals, then the int cast drops the fraction:
     * 259200 gives 3.0, so 3, and 129600 gives 1.5, so 1.
     */
    private int secondsToDays(Double d) {
        //保留2位小数
        return (int) ((Math.round(d / 86400 * 100)) / 100.0);
    }

    /**
     * Puts the view's current text on the system clipboard as plain text, replacing the previous
     * primary clip.
     */
    public void copyText(TextView tv) {
        clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipData = ClipData.newPlainText("Label", tv.getText().toString());
        clipboardManager.setPrimaryClip(clipData);
    }

    @Override
    public void onDeleteInfoLoaded(int code, DeleteInfo deleteInfo) {

    }

    @Override
    public void refreshLoginView() {

    }

    @Override
    public void onStepResult(int code) {

    }

}
