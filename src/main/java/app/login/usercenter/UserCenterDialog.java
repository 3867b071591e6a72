/*
 * Dialog that sets the user center layout and loads UserCenterFragment as the root page of its
 * fl_container. It passes itself so pages can dismiss it, and onDialogDismiss only defers to the
 * base dialog.
 */
package app.login.usercenter;

import android.app.Activity;
import android.os.Bundle;

import com.app.commom_ky.base.BaseDialog;
import com.app.commom_ky.utils.ResourceUtils;

public class UserCenterDialog extends BaseDialog {

    public UserCenterDialog(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtils.getLayoutId("ky_activity_user_center"));
        loadRootHolder(findViewById(ResourceUtils.getViewId("fl_container")), UserCenterFragment.newInstance(this));
    }

    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();
    }
}
