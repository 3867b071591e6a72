package app.login.usercenter;

import android.view.ViewGroup;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.ISupportDialog;

public class UserCenterFragment extends SupportBaseFragment {

    public UserCenterFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    public static UserCenterFragment newInstance(ISupportDialog dialog) {
        return new UserCenterFragment(dialog);
    }

    @Override
    public void fillViewHolder(ViewGroup parent) {
    }
}
