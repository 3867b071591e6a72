/*
 * Resets a forgotten password in two requests from one page. The send-code button posts the
 * trimmed email under the verify-code tag. The confirm button posts that email together with the
 * code and the MD5 of the new password. Both requests report to one anonymous presenter, which
 * tells them apart by tag: a code success leaves the page open, while a reset success pops it back
 * to the login. The three inputs are bound in fillViewHolder, so onClick relies on that having run
 * first.
 */
package sdk.login.module.ui.account.fragment.password;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;
import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Resets a forgotten password: a code is mailed to the email, then the code and the new password
 * set it; the page then returns to the login.
 */
public class ForgetPwdFragment extends SupportBaseFragment implements View.OnClickListener {
    private EditText emailInput, codeInput, passwordInput;
    /**
     * One presenter serves both requests. Every tag other than the code request is taken as the
     * reset's success, so any other request sent through it would also toast the reset message and
     * pop the page.
     */
    private final BasePresenter<BaseView> presenter = new BasePresenter<BaseView>(this) {
        @Override
        public void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse data) {
            dismissLoadView();
            if (tag == HttpHelperTag.Http_Tag_Email_Get_Verify_Code) {
                showToast(ResourceUtils.getStringId("ky_code_sent"));
            } else {
                showToast(ResourceUtils.getStringId("ky_pwd_reset"));
                pop();
            }
        }

        @Override
        public void loadDataFail(HttpHelperTag tag, int code, Map<String, String> params, String msg) {
            // The base failure handling runs first; then the loading view that was shown before
            // the request is taken down.
            super.loadDataFail(tag, code, params, msg);
            dismissLoadView();
        }
    };

    public ForgetPwdFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    @Override
    public void fillViewHolder(ViewGroup parent) {
        // The root view is added with layout params built from these two dimension resources, so
        // the page takes the dialog's fixed size.
        int width = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int height = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height"));
        View rootView = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_forget_pwd"));
        parent.addView(rootView, new ViewGroup.LayoutParams(width, height));
        emailInput = rootView.findViewById(ResourceUtils.getViewId("ky_edit_email_input"));
        codeInput = rootView.findViewById(ResourceUtils.getViewId("ky_edit_code_input"));
        passwordInput = rootView.findViewById(ResourceUtils.getViewId("ky_edit_pwd_input"));
        // One listener serves all three buttons, and onClick tells them apart by view id.
        for (String id : new String[]{"ky_button_back", "ky_button_send_code", "ky_button_confirm"}) {
            rootView.findViewById(ResourceUtils.getViewId(id)).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Fields are read and trimmed before any branch, so even the back button reads them. A
        // password made only of spaces trims to empty and then fails the length rule.
        HashMap<String, String> params = new HashMap<>();
        params.put("email", emailInput.getText().toString().trim());
        // The checks run in order, and the first one that fails toasts and stops. Back always
        // pops. An empty email blocks both requests. The send button needs only the email, so the
        // code and password rules below apply to confirm alone.
        String code = codeInput.getText().toString().trim(), password = passwordInput.getText().toString().trim();
        // The same hints and rules as the email login and register.
        if (viewId == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        } else if (params.get("email").isEmpty()) {
            showToast(ResourceUtils.getStringId("ky_login_input_email"));
        } else if (viewId == ResourceUtils.getViewId("ky_button_send_code")) {
            // The loading view stays up until the presenter's success or failure callback
            // dismisses it.
            showLoadingView();
            new AppCompatRepository().doPostRequestData(params, HttpHelperTag.Http_Tag_Email_Get_Verify_Code, AppCompatOperateBean.class, presenter);
        } else if (code.isEmpty()) {
            showToast(ResourceUtils.getStringId("ky_email_code_hint"));
        } else if (password.length() < 6 || password.length() > 20) {
            // Trimmed lengths 6 to 20 pass; 12345 (five characters) or a string of twenty-one
            // characters is refused here.
            showToast(ResourceUtils.getStringId("ky_input_correct_password_"));
        } else if (viewId == ResourceUtils.getViewId("ky_button_confirm")) {
            params.put("code", code);
            // Only the MD5 of the password goes out, under the key pass; the email and code are
            // sent trimmed.
            params.put("pass", MD5Utils.MD5(password));
            showLoadingView();
            new AppCompatRepository().doPostRequestData(params, HttpHelperTag.Http_Tag_User_Password_Email, AppCompatOperateBean.class, presenter);
        }
    }
}
