package sdk.lib.core.ui.custom;

import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;

/**
 * The customer-service contacts, listed as the VIP ones are; the SDK's FAQ endpoint answers them.
 */
public class CustomServiceFragment extends VipKfFragment {

    public CustomServiceFragment(ISupportDialog supportDialog) {
        super(supportDialog, HttpHelperTag.Http_Tag_FAQ, "ky_custom_service");
    }
}
