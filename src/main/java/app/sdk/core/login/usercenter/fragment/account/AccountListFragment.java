package app.sdk.core.login.usercenter.fragment.account;

import android.view.ViewGroup;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.ISupportDialog;

public class AccountListFragment extends SupportBaseFragment {

    public AccountListFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    public static AccountListFragment newInstance(ISupportDialog dialog) {
        return new AccountListFragment(dialog);
    }

    @Override
    public void fillViewHolder(ViewGroup parent) {
    }
}
