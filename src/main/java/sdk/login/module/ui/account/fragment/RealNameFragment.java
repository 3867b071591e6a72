package sdk.login.module.ui.account.fragment;

import android.os.Bundle;

import com.app.commom_ky.holder.ISupportDialog;

import app.login.protocol.ProtocolFullDetailFragment;

/**
 * The agreement tapped on the email login page, after the texts were loaded: type 1 the privacy
 * protocol, 2 the user protocol (LoginFragment's agreementType). Back returns to the login.
 */
public class RealNameFragment extends ProtocolFullDetailFragment {

    public RealNameFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    public static RealNameFragment newInstance(ISupportDialog dialog, int type) {
        RealNameFragment fragment = new RealNameFragment(dialog);
        Bundle args = new Bundle();
        // ProtocolFullDetailFragment's types: 0 the privacy protocol, any other the user protocol.
        args.putInt("type", type == 1 ? 0 : 1);
        fragment.setArguments(args);
        return fragment;
    }
}
