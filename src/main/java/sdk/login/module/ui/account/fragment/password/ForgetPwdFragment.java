package sdk.login.module.ui.account.fragment.password;

import android.view.ViewGroup;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.ISupportDialog;

public class ForgetPwdFragment extends SupportBaseFragment {

    public ForgetPwdFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    @Override
    public void fillViewHolder(ViewGroup parent) {
    }
}
