package sdk.lib.core.ui.account;

import android.view.ViewGroup;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.ISupportDialog;

public class BindPhoneFragment extends SupportBaseFragment {

    public BindPhoneFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    public static BindPhoneFragment newInstance(ISupportDialog dialog, boolean bind) {
        return new BindPhoneFragment(dialog);
    }

    @Override
    public void fillViewHolder(ViewGroup parent) {
    }
}
