package app.login.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.app.commom_ky.base.BaseDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.login.LoginFragment2;

import sdk.login.third.auth.LoginSession;

/**
 * The first-login chooser, shown once the protocols are accepted: LoginFragment2 in its 1001
 * layout. Back returns to the page before; on the chooser itself it cancels the login (20002),
 * as does any other way of cancelling the dialog.
 */
public class ProtocolAgreeDialog extends BaseDialog {

    public ProtocolAgreeDialog(Activity context, int requestCode) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("ky_login_home_activity"));
        loadRootHolder(findViewById(ResourceUtils.getViewId("fl_container")), LoginFragment2.newInstance(this, 1001));
        setOnCancelListener(dialog -> LoginSession.notifyResult(20002, getContext().getString(ResourceUtils.getStringId("ky_user_cancel"))));
    }

    @Override
    public void onBackPressed() {
        popHolder();
    }

    @Override
    protected void onRootPopped() {
        cancel();
    }
}
