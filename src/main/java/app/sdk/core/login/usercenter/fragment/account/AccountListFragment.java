/*
 * Lists the saved accounts and logs in with the one tapped. The LoginPresenter is bound to the
 * chooser page passed in, not to this page, so its loading view, failures and login result are
 * handled by the chooser. The back button pops one page.
 */
package app.sdk.core.login.usercenter.fragment.account;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.login.adapter.AccountListAdapter;
import com.app.login_ky.ui.login.presenter.LoginPresenter;
import com.app.login_ky.ui.login.view.LoginView;

/**
 * The email accounts saved on this device, for changing account: a tap logs in with the chosen one.
 * The chooser that opened the list gets the login's result, as it gets its own logins'.
 */
public class AccountListFragment extends SupportBaseFragment {
    private final LoginPresenter loginPresenter;

    public AccountListFragment(ISupportDialog supportDialog, LoginView chooser) {
        super(supportDialog);
        // Built once per page; its view is the chooser, so this page's own BaseView methods are
        // never called by the presenter.
        loginPresenter = new LoginPresenter(chooser);
    }

    public static AccountListFragment newInstance(ISupportDialog dialog, LoginView chooser) {
        return new AccountListFragment(dialog, chooser);
    }

    @Override
    public void fillViewHolder(ViewGroup parent) {
        int width = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        // The normal dialog height, shorter than the user center page.
        int height = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height"));
        View rootView = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_account_list"));
        parent.addView(rootView, new ViewGroup.LayoutParams(width, height));
        rootView.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(v -> pop());
        RecyclerView accountList = rootView.findViewById(ResourceUtils.getViewId("account_list_recyclerView"));
        accountList.setLayoutManager(new LinearLayoutManager(mContext));
        accountList.setAdapter(new AccountListAdapter(account -> {
            // Split at the first comma only, so a comma in the second part stays in it: "a,b,c"
            // gives "a" and "b,c".
            String[] parts = account.split(",", 2);
            loginPresenter.loginWithEmail(parts[0], parts[1]);
        }));
    }
}
