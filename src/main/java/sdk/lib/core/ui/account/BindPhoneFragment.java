/*
 * A dialog page with phone and code inputs and three buttons, all handled by onClick: one requests
 * a code, one binds the number, and the close button pops the page. Both requests post through
 * AppCompatRepository to one presenter, whose success handler tells them apart by tag.
 */
package sdk.lib.core.ui.account;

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
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;

import java.util.HashMap;

/**
 * Binds a phone number to the logged-in account: a code is sent to the number, then the number and
 * code bind it. Once bound, the page returns to the one that opened it.
 */
public class BindPhoneFragment extends SupportBaseFragment implements View.OnClickListener {
    private EditText phoneInput, codeInput;
    /**
     * Created with the fragment as its view. Any success whose tag is not the code request is
     * taken as a finished bind, which shows a toast and pops the page.
     */
    private final BasePresenter<BaseView> presenter = new BasePresenter<BaseView>(this) {
        @Override
        public void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse data) {
            if (tag == HttpHelperTag.Http_Tag_Phone_Get_Verify_Code) {
                showToast(ResourceUtils.getStringId("ky_phone_code_sent"));
            } else {
                showToast(ResourceUtils.getStringId("ky_phone_bind_success"));
                pop();
            }
        }
    };

    public BindPhoneFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    public static BindPhoneFragment newInstance(ISupportDialog dialog, boolean bind) {
        return new BindPhoneFragment(dialog);
    }

    @Override
    public void fillViewHolder(ViewGroup parent) {
        // The page is sized from the shared dialog width and the long dialog height dimensions.
        int width = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int height = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height_long"));
        View rootView = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_bind_phone"));
        parent.addView(rootView, new ViewGroup.LayoutParams(width, height));
        phoneInput = rootView.findViewById(ResourceUtils.getViewId("ky_edit_phone"));
        codeInput = rootView.findViewById(ResourceUtils.getViewId("ky_edit_code"));
        // The close, get-code and bind buttons share this fragment as their click listener.
        for (String id : new String[]{"delete_bt", "ky_button_get_code", "ky_button_bind"}) {
            rootView.findViewById(ResourceUtils.getViewId(id)).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The trimmed phone number goes into every request; a click on close builds the map too
        // but sends nothing.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneInput.getText().toString().trim());
        if (v.getId() == ResourceUtils.getViewId("ky_button_get_code")) {
            new AppCompatRepository().doPostRequestData(params, HttpHelperTag.Http_Tag_Phone_Get_Verify_Code, AppCompatOperateBean.class, presenter);
        } else if (v.getId() == ResourceUtils.getViewId("ky_button_bind")) {
            // The bind branch reads the user id directly, so it requires a logged-in user.
            params.put("user_id", UserInfoOperateUtil.getLoginUserInfo().getUser_id());
            // The code is trimmed like the number before it is sent.
            params.put("code", codeInput.getText().toString().trim());
            new AppCompatRepository().doPostRequestData(params, HttpHelperTag.Http_Tag_Phone_Bind, AppCompatOperateBean.class, presenter);
        } else {
            // Any other click, which here can only be the close button, returns to the previous
            // page.
            pop();
        }
    }
}
