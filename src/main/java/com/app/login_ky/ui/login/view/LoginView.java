/*
 * Login screen contract: show a login result with its name and account type, or refresh the view.
 */
package com.app.login_ky.ui.login.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.entity.login.LoginBean;

public interface LoginView extends BaseView {
    void showLoginResult(String showName, String accountType, LoginBean loginBean);

    void refreshLoginView();
}
