/*
 * onUpgradeSuccess receives the bound channel's server number, for example 6 for google.
 */
package app.sdk.core.login.usercenter.callback;

import com.app.commom_ky.base.mvp.BaseView;

/**
 * The view of ThirdPartyLoginHelper.
 */
public interface StepResultCallback extends BaseView {
    void onStepResult(int step);

    void onUpgradeSuccess(int type);
}
