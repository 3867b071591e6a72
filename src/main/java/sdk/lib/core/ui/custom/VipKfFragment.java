/*
 * Shows contacts fetched from the server in a RecyclerView inside a dialog page. The request tag
 * and title string come from the constructor, so a subclass can reuse the page for another contact
 * list. The request is sent as the view is filled, and its success handler sets an adapter whose
 * taps call copyContact.
 */
package sdk.lib.core.ui.custom;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.entity.vip.VipKfBean;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.custom_new.adapter.VipKfListAdapter;

import java.util.HashMap;

/**
 * The VIP contacts of the logged-in user: one row each; a tap copies the contact.
 */
public class VipKfFragment extends SupportBaseFragment {

    public interface OnContactClickListener {
        void onContactClick(String contact);
    }

    /**
     * Which endpoint supplies the contacts; the public constructor uses the VIP one.
     */
    private final HttpHelperTag contactsTag;
    private final String titleName;

    public VipKfFragment(ISupportDialog supportDialog) {
        this(supportDialog, HttpHelperTag.Http_Tag_VIP_DIALOG, "ky_vip_service");
    }

    /**
     * For subclasses: titleName is a string resource name, looked up through ResourceUtils when
     * the view is filled.
     */
    protected VipKfFragment(ISupportDialog supportDialog, HttpHelperTag contactsTag, String titleName) {
        super(supportDialog);
        this.contactsTag = contactsTag;
        this.titleName = titleName;
    }

    @Override
    public void fillViewHolder(ViewGroup parent) {
        int width = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int height = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height_long"));
        View rootView = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_vip_kf"));
        parent.addView(rootView, new ViewGroup.LayoutParams(width, height));
        ((TextView) rootView.findViewById(ResourceUtils.getViewId("ky_text_kf_title"))).setText(ResourceUtils.getStringId(titleName));
        // The close button pops this page.
        rootView.findViewById(ResourceUtils.getViewId("delete_bt")).setOnClickListener(v -> pop());
        final RecyclerView list = rootView.findViewById(ResourceUtils.getViewId("ky_recycler_kf"));
        // Rows are laid out in a vertical list.
        list.setLayoutManager(new LinearLayoutManager(mContext));
        // The user id is sent even when nobody is logged in, as an empty string.
        HashMap<String, String> params = new HashMap<>();
        LoginInfoBean user = UserInfoOperateUtil.getLoginUserInfo();
        params.put("user_id", user == null ? "" : user.getUser_id());
        new AppCompatRepository().doPostRequestData(params, contactsTag, VipKfBean.class, new BasePresenter<BaseView>(this) {
            @Override
            public void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse data) {
                // Each success sets a new adapter, replacing any earlier one; data.getData() is
                // cast to VipKfBean, matching the class passed to the request.
                list.setAdapter(new VipKfListAdapter((VipKfBean) data.getData(), VipKfFragment.this::copyContact));
            }
        });
    }

    private void copyContact(String contact) {
        // The contact goes to the clipboard under the label "Label", then a toast shows it
        // followed by the vip_copy string.
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", contact));
        showToast(contact + mContext.getString(ResourceUtils.getStringId("vip_copy")));
    }
}
