/*
 * Sends the logged-in user's account requests and turns their answers into view calls. Every
 * request except the agreement carries user_id from userParams. Attaching a view also fetches the
 * deletion info, so the view receives it without asking. Answers come in through BasePresenter,
 * which filters out failures, and the switch then maps each tag to a view call.
 */
package app.sdk.core.login.usercenter.presenter;

import android.content.Context;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.entity.login.DeleteInfo;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;

import java.util.HashMap;
import java.util.Map;

import app.sdk.core.login.usercenter.callback.LoginCallback;

/**
 * Account operations of the logged-in user: restore or delete, logout, the agreement texts and the
 * deletion info.
 */
public class AccountPresenter extends BasePresenter<LoginCallback> {

    public AccountPresenter(LoginCallback mvpView) {
        super(mvpView);
    }

    private HashMap<String, String> userParams() {
        HashMap<String, String> params = new HashMap<>();
        LoginInfoBean user = UserInfoOperateUtil.getLoginUserInfo();
        // With no logged-in user the id is sent as an empty string rather than left out.
        params.put("user_id", user == null ? "" : user.getUser_id());
        return params;
    }

    /**
     * Attaching a view also loads the deletion info for it.
     */
    @Override
    public void attachView(LoginCallback view) {
        super.attachView(view);
        // Runs after the view is set so that the answer has a view to reach; it runs on every
        // attach, including reattaching the same view.
        new AppCompatRepository().doPostRequestData(userParams(), HttpHelperTag.Http_Tag_Account_Dellete_Info, DeleteInfo.class, this);
    }

    /**
     * action is "restore" or "delete".
     */
    public void operateAccount(Context context, String action) {
        getMvpView().showLoadingView();
        HashMap<String, String> params = userParams();
        // action goes into a fresh map from userParams, so no two calls share parameters.
        params.put("action", action);
        new AppCompatRepository().doPostRequestData(params, HttpHelperTag.Http_Tag_Account_Dellete_Or_Restore, AppCompatOperateBean.class, this);
    }

    public void logout() {
        // No loading view, and the success switch has no case for this tag: a successful logout
        // changes nothing in the view, and only a failure shows a message.
        new AppCompatRepository().doPostRequestData(userParams(), HttpHelperTag.Http_Tag_LogOut, AppCompatOperateBean.class, this);
    }

    public void requestAgreement(Context context) {
        getMvpView().showLoadingView();
        // Empty parameters, because the agreement is not tied to a user.
        new AppCompatRepository().doPostRequestData(new HashMap<>(), HttpHelperTag.Http_Tag_Xieyi, SDKConfigBean.class, this);
    }

    @Override
    public void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse data) {
        switch (tag) {
            case Http_Tag_Account_Dellete_Or_Restore:
                getMvpView().dismissLoadView();
                getMvpView().onStepResult(7);
                break;
            case Http_Tag_Xieyi:
                getMvpView().dismissLoadView();
                // Saved before the step is reported, so anything that reads SDKSetUtils in
                // response already finds the new agreement.
                SDKSetUtils.saveAgreement((SDKConfigBean) data.getData());
                getMvpView().onStepResult(9);
                break;
            case Http_Tag_Account_Dellete_Info:
                // No loading view was opened for this request, so none is closed.
                getMvpView().onDeleteInfoLoaded(8, (DeleteInfo) data.getData());
                break;
        }
    }

    @Override
    public void loadDataFail(HttpHelperTag tag, int code, Map<String, String> params, String msg) {
        super.loadDataFail(tag, code, params, msg);
        // A failure can arrive after release has cleared the view; the parent skips its message in
        // that case too.
        if (getMvpView() != null) {
            getMvpView().dismissLoadView();
        }
    }
}
