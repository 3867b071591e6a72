/*
 * Dialog that hosts the protocol agreement flow. It sets its layout and loads
 * ProtocolAgreementFragment as the root page of fl_container, passing itself so pages can dismiss
 * it. onDialogDismiss only defers to the base dialog.
 */
package app.login.protocol;

import android.app.Activity;
import android.os.Bundle;

import com.app.commom_ky.base.BaseDialog;
import com.app.commom_ky.utils.ResourceUtils;

public class PrivacyProtocolDialog extends BaseDialog {

    public PrivacyProtocolDialog(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtils.getLayoutId("ky_login_home_activity"));
        loadRootHolder(findViewById(ResourceUtils.getViewId("fl_container")), ProtocolAgreementFragment.newInstance(this));
    }

    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();
    }
}
