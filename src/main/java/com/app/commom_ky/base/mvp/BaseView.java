/*
 * The calls presenters make on a view: toasts, a failure message, and the loading view.
 */
package com.app.commom_ky.base.mvp;

public interface BaseView {
    void showToast(String msg);

    void showToast(int msg);

    void loadDataFail(String msg);

    void showLoadingView();

    void dismissLoadView();
}
