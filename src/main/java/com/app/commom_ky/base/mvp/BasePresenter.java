/*
 * Holds one view, which attachView can replace and release clears. isViewAttached decides whether
 * an answer goes on to success or becomes a failure. The overloads with extra arguments narrow
 * step by step to the two-argument success and the four-argument failure, which passes msg to the
 * view.
 */
package com.app.commom_ky.base.mvp;

import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;

import java.util.Map;

/**
 * Routes AppCompatRepository's results: a response whose ret is not 0 becomes a failure carrying
 * the server's ret and msg, and the 3-argument success hands on to the 2-argument one.
 */
public abstract class BasePresenter<V extends BaseView> {
    private V mvpView;

    public BasePresenter(V mvpView) {
        this.mvpView = mvpView;
    }

    public void attachView(V view) {
        mvpView = view;
    }

    public void release() {
        mvpView = null;
    }

    public V getMvpView() {
        return mvpView;
    }

    public boolean isViewAttached(BaseApiResponse response, HttpHelperTag tag, Map<String, String> params) {
        // A released presenter drops the answer silently, reporting no failure.
        if (mvpView == null) {
            return false;
        }
        if (response == null) {
            // A missing answer is reported with code -2 and the message "Server data exception".
            loadDataFail(tag, -2, params, "Server data exception", null);
            return false;
        }
        if (response.getRet() != 0) {
            // The server's ret becomes the failure code: ret 5 reports failure 5 with the server's
            // msg.
            loadDataFail(tag, response.getRet(), params, response.getMsg(), response);
            return false;
        }
        return true;
    }

    public void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse data, Map<String, String> params) {
        onLoadDataSuccess(tag, data);
    }

    public abstract void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse data);

    public void loadDataFail(HttpHelperTag tag, int code, Map<String, String> params, String msg, BaseApiResponse response) {
        // The response is dropped at this step; only the five-argument form sees it.
        loadDataFail(tag, code, params, msg);
    }

    public void loadDataFail(HttpHelperTag tag, int code, Map<String, String> params, String msg) {
        if (mvpView != null) {
            mvpView.loadDataFail(msg);
        }
    }
}
