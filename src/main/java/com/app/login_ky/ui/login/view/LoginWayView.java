/*
 * View contract told which login type the user picked.
 */
package com.app.login_ky.ui.login.view;

import com.app.commom_ky.base.mvp.BaseView;

public interface LoginWayView extends BaseView {
    void onLoginWaySelected(String type);
}
