/*
 * Builds the list of login entries shown by LoginWayAdapter from SDKSetUtils.getSupportLoginType
 * and adjusts it for the caller's loginType. It then puts the list in a one-column grid on the
 * given RecyclerView. A tap on a row reaches the adapter's listener, which passes the type string
 * to LoginWayView.onLoginWaySelected.
 */
package com.app.login_ky.ui.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.holder.SupportLayoutHolder;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.login_ky.ui.login.adapter.LoginWayAdapter;
import com.app.login_ky.ui.login.view.LoginWayView;

import java.util.ArrayList;
import java.util.List;

public class LoginWayPresenter extends BasePresenter<LoginWayView> {

    public LoginWayPresenter(LoginWayView mvpView) {
        super(mvpView);
    }

    /**
     * When loginType is 1001, a "guest" entry is appended. Any other value removes "preamble_code"
     * entries and appends "logout". The list returned by getSupportLoginType is changed directly,
     * not a new list built from it.
     */
    public void showLoginWays(SupportLayoutHolder baseView, Context context, RecyclerView recyclerView, int loginType) {
        //加载登录类型的入口
        List<SDKConfigBean.SupportLoginBean> loginTypes = SDKSetUtils.getSupportLoginType();

        // A null result becomes an empty list, so the additions below always have a list to work
        // on.
        if (loginTypes == null) {
            loginTypes = new ArrayList<>();
        }


        if (loginType == 1001) {
            //加载加上访客登录
            loginTypes.add(new SDKConfigBean.SupportLoginBean("guest", ""));

        } else {
            for (int i = 0; i < loginTypes.size(); i++) {
                if (TextUtils.equals(loginTypes.get(i).getType(), "preamble_code")) {
                    loginTypes.remove(i);
                }
            }
            //加上切换登录
            loginTypes.add(new SDKConfigBean.SupportLoginBean("logout", ""));
        }

        // Both branches above add one entry, so the size is at least 1 here and the one-column
        // layout manager is set.
        if (loginTypes.size() > 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        }

        LoginWayAdapter loginWayAdapter = new LoginWayAdapter(baseView, loginTypes, new LoginWayAdapter.OnLoginTypeClickListener() {
            @Override
            public void onLoginTypeClick(String type) {
                // Forwards the raw type string from the tapped row, e.g. "guest" or "logout",
                // unchanged.
                getMvpView().onLoginWaySelected(type);
            }
        });

        recyclerView.setAdapter(loginWayAdapter);
    }


    /**
     * Left empty; this presenter sends no requests of its own.
     */
    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse data) {

    }
}
