/*
 * Holds a view fixed at construction, with no attach or release, and screens answers only for
 * null.
 */
package com.app.commom_ky.base.mvp;

import com.app.commom_ky.entity.RealApiResponse;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;

import java.util.Map;

/**
 * Presenter for the real-name host, whose answers carry no ret envelope.
 */
public abstract class RealBasePresenter<V extends BaseView> {
    private final V mvpView;

    public RealBasePresenter(V mvpView) {
        this.mvpView = mvpView;
    }

    public V getMvpView() {
        return mvpView;
    }

    public boolean isViewAttached(RealApiResponse response, HttpHelperTag tag, Map<String, String> params) {
        // A null answer is reported as failure -2 only when there is a view to tell.
        if (mvpView != null && response == null) {
            loadDataFail(tag, -2, params, "Server data exception");
        }
        // True needs both a view and an answer; there is no ret field to inspect beyond that.
        return mvpView != null && response != null;
    }

    public abstract void onLoadDataSuccess(HttpHelperTag tag, RealApiResponse data, Map<String, String> params);

    public void loadDataFail(HttpHelperTag tag, int code, Map<String, String> params, String msg) {
        if (mvpView != null) {
            mvpView.loadDataFail(msg);
        }
    }
}
