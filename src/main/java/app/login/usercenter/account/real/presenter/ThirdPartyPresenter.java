/*
 * Sends a user name to the real-name check and hands the answer to the view as step 0. The loading
 * view opens before the request and is closed on success and on failure alike. A failure's message
 * reaches the view through RealBasePresenter before the loading view closes.
 */
package app.login.usercenter.account.real.presenter;

import android.content.Context;

import com.app.commom_ky.base.mvp.RealBasePresenter;
import com.app.commom_ky.entity.RealApiResponse;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;
import com.app.login_ky.bean.RealBean;

import java.util.HashMap;
import java.util.Map;

import app.login.usercenter.account.real.view.NextStepListener;

/**
 * Asks the real-name host whether a user's identity details are complete.
 */
public class ThirdPartyPresenter extends RealBasePresenter<NextStepListener<RealBean>> {

    public ThirdPartyPresenter(NextStepListener<RealBean> mvpView) {
        super(mvpView);
    }

    public void queryRealInfo(Context context, String userName) {
        getMvpView().showLoadingView();
        Map<String, String> params = new HashMap<>();
        params.put("user_name", userName);
        new AppCompatRepository().doPostRequestYNData(params, HttpHelperTag.Http_Tag_Real_Check, RealBean.class, this);
    }

    @Override
    public void onLoadDataSuccess(HttpHelperTag tag, RealApiResponse data, Map<String, String> params) {
        getMvpView().dismissLoadView();
        // Step 0 is the only step this presenter reports; the answer is cast to RealBean, the
        // class named in the request.
        getMvpView().onNextStep(0, (RealBean) data);
    }

    @Override
    public void loadDataFail(HttpHelperTag tag, int code, Map<String, String> params, String msg) {
        super.loadDataFail(tag, code, params, msg);
        getMvpView().dismissLoadView();
    }
}
