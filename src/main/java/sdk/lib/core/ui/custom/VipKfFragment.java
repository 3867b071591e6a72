package sdk.lib.core.ui.custom;

import android.view.ViewGroup;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.ISupportDialog;

public class VipKfFragment extends SupportBaseFragment {

    public interface OnContactClickListener {
        void onContactClick(String contact);
    }

    public VipKfFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    @Override
    public void fillViewHolder(ViewGroup parent) {
    }
}
