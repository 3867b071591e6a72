package app.sdk.core.login.usercenter.callback;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.entity.login.DeleteInfo;

/**
 * The view of AccountPresenter: step 7 is an account restored or deleted, 9 the agreement loaded;
 * the delete info arrives with code 8.
 */
public interface LoginCallback extends BaseView {
    void onStepResult(int step);

    void onDeleteInfoLoaded(int code, DeleteInfo deleteInfo);
}
