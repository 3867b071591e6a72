package sdk.lib.core.ui.custom;

import android.view.ViewGroup;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.ISupportDialog;

public class CustomServiceFragment extends SupportBaseFragment {

    public CustomServiceFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    @Override
    public void fillViewHolder(ViewGroup parent) {
    }
}
