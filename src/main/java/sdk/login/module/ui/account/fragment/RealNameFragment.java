package sdk.login.module.ui.account.fragment;

import android.view.ViewGroup;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.ISupportDialog;

public class RealNameFragment extends SupportBaseFragment {

    public RealNameFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    public static RealNameFragment newInstance(ISupportDialog dialog, int type) {
        return new RealNameFragment(dialog);
    }

    @Override
    public void fillViewHolder(ViewGroup parent) {
    }
}
