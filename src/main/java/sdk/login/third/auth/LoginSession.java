package sdk.login.third.auth;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.common_mg.bean.KyUserInfo;
import com.app.login_ky.callback.BaseLoginCallBack;
import com.app.login_ky.callback.Delegate;

/**
 * Reports the end of a login to the game through Delegate.mLoginCallBack.
 */
public class LoginSession {

    /**
     * Ends a server login: the stored user is reported unless the view has held the login back
     * (an account pending deletion, or the email page's real-name check, clears
     * CommonPartyInit.isLoginSuccess).
     */
    public static void clear() {
        if (CommonPartyInit.isLoginSuccess) {
            notifyLoginSuccess();
        }
    }

    public static void notifyLoginSuccess() {
        LoginInfoBean user = UserInfoOperateUtil.getLoginUserInfo();
        BaseLoginCallBack callBack = Delegate.mLoginCallBack;
        if (user != null && callBack != null) {
            callBack.onLoginSuccess(new KyUserInfo(user.getUser_id(), user.getUsername(), user.getToken()));
        }
    }

    public static void notifyResult(int code, String msg) {
        BaseLoginCallBack callBack = Delegate.mLoginCallBack;
        if (callBack != null) {
            callBack.onLoginFailure(code, msg);
        }
    }
}
