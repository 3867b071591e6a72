/*
 * A view told of a step by its type and result object.
 */
package app.login.usercenter.account.real.view;

import com.app.commom_ky.base.mvp.BaseView;

public interface NextStepListener<T> extends BaseView {
    void onNextStep(int type, T obj);
}
