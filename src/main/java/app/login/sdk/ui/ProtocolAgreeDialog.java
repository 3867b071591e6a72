package app.login.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.app.commom_ky.base.BaseDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.login.LoginFragment2;

/**
 * The first-login chooser, shown once the protocols are accepted: LoginFragment2 in its 1001
 * layout.
 */
public class ProtocolAgreeDialog extends BaseDialog {

    public ProtocolAgreeDialog(Activity context, int requestCode) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("ky_login_home_activity"));
        loadRootHolder((LinearLayout) findViewById(ResourceUtils.getViewId("fl_container")), LoginFragment2.newInstance(this, 1001));
    }
}
