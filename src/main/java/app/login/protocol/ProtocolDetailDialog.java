/*
 * Dialog that shows one protocol text by loading ProtocolDetailFragment into its linear container.
 * It passes itself so the page's close button can dismiss it, and forwards the type given to its
 * constructor.
 */
package app.login.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.app.commom_ky.base.BaseDialog;
import com.app.commom_ky.utils.ResourceUtils;

public class ProtocolDetailDialog extends BaseDialog {

    LinearLayout container;
    /**
     * Forwarded unchanged; 0 selects the privacy text and any other value the subscribe text.
     */
    private int protocolType = 0;

    public ProtocolDetailDialog(Activity context, int type) {
        super(context);
        this.protocolType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtils.getLayoutId("ky_activity_protocol_detail"));
        container = findViewById(ResourceUtils.getViewId("protocol_detail_linear_container"));
        loadRootHolder(container, ProtocolDetailFragment.newInstance(this, protocolType));

    }

    @Override
    public void onDialogDismiss() {
        super.onDialogDismiss();
    }

}
