/*
 * Runs the login, registration and preamble-code requests for a LoginView. Each entry method
 * checks its input, usually shows the loading view, and posts a parameter map through
 * AppCompatRepository with an HttpHelperTag and the bean class to parse into, passing itself as
 * the callback. Replies arrive in the onLoadDataSuccess and loadDataFail overrides, which switch
 * on that same tag, so a new request needs matching cases there. A successful login stamps a show
 * name and account type on the LoginBean, then stores it through onLoginSuccess, passes it to the
 * view, posts analytics events and clears LoginSession. The password field links loginWithEmail
 * and registerWithEmail to their success handling.
 */
package com.app.login_ky.ui.login.presenter;

import sdk.login.third.auth.LoginSession;
import sdk.login.third.auth.ThirdPartyLoginManager;
import sdk.login.third.auth.ThirdPartyLoginManager.LoginChannel;

import android.app.Activity;
import android.text.TextUtils;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.login.ErrorLoginBean;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.entity.login.PreambleCodeDetailBean;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.entity.user.UserInfoDetailBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.SdkCollectUtils;
import com.app.commom_ky.utils.SignUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.login_ky.ui.login.view.LoginView;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginView> {

    public LoginPresenter(LoginView mvpView) {
        super(mvpView);
    }

    /**
     * Written by loginWithEmail and registerWithEmail before their checks, so even a rejected
     * attempt replaces it. The user-login and register success cases join it with the user name
     * and save the pair. With one shared field, a second request sent before the first reply pairs
     * that reply with the newer password.
     */
    String password = "";

    // 账号登录
    public void loginWithEmail(String userName, String password) {
        // 记录输入的密码
        this.password = password;

        // 两个参数的非空校验
        if (TextUtils.isEmpty(userName)) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_email"));
            return;
        }


        if (TextUtils.isEmpty(password)) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_password_"));
            return;
        }


        // Lengths 6 through 20 pass. A 5-character password, for example, shows the
        // correct-password toast and sends no request.
        if (password.length() < 6 || password.length() > 20) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_input_correct_password_"));
            return;
        }

        // Shown only after every check passes. The user-login success case and both failure
        // overrides dismiss it.
        getMvpView().showLoadingView();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("username", userName);
        // The server receives the result of MD5Utils.MD5 on the password; the plain text stays
        // only in the password field.
        hashMap.put("pass", MD5Utils.MD5(password));
        new AppCompatRepository().doPostRequestData(hashMap,
                HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Login, LoginBean.class, this);
    }


    // 快速登录
    public void quickLogin() {
        // No parameters go into the map. The reply is handled under Http_Tag_User_Quick_Login,
        // where the account type "30" is set.
        getMvpView().showLoadingView();
        HashMap<String, String> hashMap = new HashMap<>();
        new AppCompatRepository().doPostRequestData(hashMap,
                HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Quick_Login, LoginBean.class, this);
    }


    /**
     * This failure callback also carries the parsed response. For the user-login tag, that
     * response is used to keep a per-user record of failed attempts.
     */
    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag tag, int code, Map<String, String> params, String content, BaseApiResponse response) {
        switch (tag) {
            case Http_Tag_User_Second_Login: //二次登录
                getMvpView().dismissLoadView();
                getMvpView().showToast(content);
                // A failed second login also refreshes the login view after the toast, which the
                // other login tags do not do.
                getMvpView().refreshLoginView();
                break;
            case Http_Tag_User_Quick_Login://快速登录
            case Http_Tag_User_Register://注册
            case Http_Tag_Third_Login://第三方登录
                getMvpView().showToast(content);
                getMvpView().dismissLoadView();
                break;
            case Http_Tag_User_Login:
                getMvpView().dismissLoadView();
                getMvpView().showToast(content);

                // The user name is read back from the request map that loginWithEmail built. If no
                // record is stored for it, a new ErrorLoginBean starts with the current time and
                // the server's show_validate value; otherwise the stored record gets both updated.
                // The record is saved only when the response and its data are non-null.
                String userName = params.get("username");
                if (response != null) {
                    LoginBean loginBean = (LoginBean) response.getData();
                    if (loginBean != null) {
                        ErrorLoginBean errorLoginBean = UserInfoOperateUtil.getErrorLoginBean(userName);
                        if (errorLoginBean == null) {
                            errorLoginBean = new ErrorLoginBean(userName, System.currentTimeMillis(), loginBean.getShow_validate());
                        } else {
                            errorLoginBean.setLastErrorTime(System.currentTimeMillis());
                            errorLoginBean.setShow_validate(loginBean.getShow_validate());
                        }
                        //保存登录异常次数数据
                        UserInfoOperateUtil.saveErrorLoginCountHistory(errorLoginBean);
                    }
                }
                break;
            case Http_Tag_Preamble_Code_Detail:
                // Only a toast: loadPreambleCodeDetail never shows the loading view, so there is
                // nothing to dismiss.
                getMvpView().showToast(content);
                break;
            case Http_Tag_Preamble_Code_CREATE:
                getMvpView().dismissLoadView();
                getMvpView().showToast(content);
                break;
            case Http_Tag_Preamble_Code_Login:
                getMvpView().dismissLoadView();
                getMvpView().showToast(content);
                break;
        }
    }


    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag tag, int code, Map<String, String> params, String content) {
        // The base failure handling runs first. Then the loading view is dismissed for the listed
        // login and register tags.
        super.loadDataFail(tag, code, params, content);
        switch (tag) {

            case Http_Tag_User_Login:
            case Http_Tag_Preamble_Code_Login:
            case Http_Tag_User_Second_Login: //二次登录
            case Http_Tag_User_Quick_Login://快速登录
            case Http_Tag_User_Register://注册
            case Http_Tag_Third_Login://第三方登录
                getMvpView().dismissLoadView();
                break;
        }
    }

    // 登录注册成功统一处理
    public void onLoginSuccess(LoginBean loginBean) {
        // 保存用户登录信息
        UserInfoOperateUtil.loginSuccess(loginBean);
        // 收集用户登录成功的埋点记录
        SdkCollectUtils.loginSuccess(loginBean.getUser_id());
    }

    /**
     * Left empty; all replies are handled in the three-argument override below.
     */
    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse data) {

    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse data, Map<String, String> params) {
        // The base handling runs first. Each case casts data.getData() to the bean class sent with
        // that tag's request, so a tag and its bean class must stay paired in the
        // doPostRequestData call.
        super.onLoadDataSuccess(tag, data, params);
        switch (tag) {
            case Http_Tag_User_Login:
                LoginBean loginBean = (LoginBean) data.getData();
                getMvpView().dismissLoadView();
                if (loginBean != null) {
                    loginBean.setShow_name(loginBean.getUsername());
                    // Email login shows the user name and uses account type "10". The same values
                    // go to the view and to the login event.
                    loginBean.setAccount_type("10");
                    //登录成功数据处理
                    onLoginSuccess(loginBean);
                    getMvpView().showLoginResult(loginBean.getShow_name(), loginBean.getAccount_type(), loginBean);
                    SDKDanaClient.postEventLogin(loginBean.getAccount_type());
                    //登录异常计数数据更新
                    UserInfoOperateUtil.updateErrorLoginBean(loginBean.getUsername());

                    LoginSession.clear();
                    String loginData = loginBean.getUsername() + "," + password;
                    UserInfoOperateUtil.saveLoginEmail(loginData);
                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }

                break;
            case Http_Tag_User_Quick_Login:
                LoginBean loginBean_quick = (LoginBean) data.getData();
                getMvpView().dismissLoadView();
                if (loginBean_quick != null) {
                    loginBean_quick.setShow_name(loginBean_quick.getUsername());
                    loginBean_quick.setAccount_type("30");
                    //登录成功数据处理
                    onLoginSuccess(loginBean_quick);

                    // The device value is saved only when non-empty, so an empty one leaves any
                    // earlier saved value in place.
                    if (!loginBean_quick.getEquip().isEmpty()) {
                        UserInfoOperateUtil.saveQuickLoginEquip(loginBean_quick.getEquip());
                    }

                    getMvpView().showLoginResult(loginBean_quick.getShow_name(), loginBean_quick.getAccount_type(), loginBean_quick);

                    // When is_register is the string "true", a register event is posted before the
                    // login event; otherwise only the login event is posted.
                    if (loginBean_quick.getIs_register().equals("true")) {
                        SDKDanaClient.postEventRegister(loginBean_quick.getAccount_type());
                        SDKDanaClient.postEventLogin(loginBean_quick.getAccount_type());
                    } else {
                        SDKDanaClient.postEventLogin(loginBean_quick.getAccount_type());
                    }

                    LoginSession.clear();
                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }

                break;
            case Http_Tag_User_Register:
                LoginBean loginBean_register = (LoginBean) data.getData();
                getMvpView().dismissLoadView();
                if (loginBean_register != null) {
                    // The show name comes from the request parameters, which registerWithEmail
                    // filled with the name the user typed.
                    String userName = params.get("username");
                    loginBean_register.setShow_name(userName);
                    loginBean_register.setAccount_type("10");
                    //登录成功数据处理
                    onLoginSuccess(loginBean_register);

                    getMvpView().showLoginResult(loginBean_register.getShow_name(), loginBean_register.getAccount_type(), loginBean_register);

                    // The events use the literal "10", which matches the account type set just
                    // above.
                    SDKDanaClient.postEventRegister("10");
                    SDKDanaClient.postEventLogin("10");

                    LoginSession.clear();
                    String loginData = userName + "," + password;
                    UserInfoOperateUtil.saveLoginEmail(loginData);
                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }

                break;

            case Http_Tag_Third_Login:
                LoginBean loginBean_third = (LoginBean) data.getData();
                getMvpView().dismissLoadView();
                if (loginBean_third != null) {
                    loginBean_third.setShow_name(loginBean_third.getUsername());
                    // The channel sent by requestThirdPartyLogin is mapped back to an account
                    // type: "6" to "40", "7" to "50", "9" to "60", "10" to "70", "11" to "80" and
                    // "13" to "140". Any other channel leaves the account type as it came in the
                    // bean.
                    String channel = params.get("channel");
                    if (TextUtils.equals(channel, "6")) {
                        loginBean_third.setAccount_type("40");
                    } else if (TextUtils.equals(channel, "7")) {
                        loginBean_third.setAccount_type("50");
                    } else if (TextUtils.equals(channel, "9")) {
                        loginBean_third.setAccount_type("60");
                    } else if (TextUtils.equals(channel, "10")) {
                        loginBean_third.setAccount_type("70");
                    } else if (TextUtils.equals(channel, "11")) {
                        loginBean_third.setAccount_type("80");
                    } else if (TextUtils.equals(channel, "13")) {
                        loginBean_third.setAccount_type("140");
                    }

                    //登录成功数据处理
                    onLoginSuccess(loginBean_third);

                    // Passes the user name directly; it equals the show name set just above.
                    getMvpView().showLoginResult(loginBean_third.getUsername(), loginBean_third.getAccount_type(), loginBean_third);

                    if (loginBean_third.getIs_register().equals("true")) {
                        SDKDanaClient.postEventRegister(loginBean_third.getAccount_type());
                        SDKDanaClient.postEventLogin(loginBean_third.getAccount_type());
                    } else {
                        SDKDanaClient.postEventLogin(loginBean_third.getAccount_type());
                    }
                    LoginSession.clear();
                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }
                break;
            case Http_Tag_User_Second_Login:
                LoginBean loginBean_second = (LoginBean) data.getData();
                getMvpView().dismissLoadView();
                if (loginBean_second != null) {
                    // The account type is whatever secondLogin was called with, read back from the
                    // request map rather than from the reply.
                    loginBean_second.setAccount_type(params.get("account_type"));
                    //登录成功数据处理
                    onLoginSuccess(loginBean_second);

                    getMvpView().showLoginResult(loginBean_second.getUsername(), loginBean_second.getAccount_type(), loginBean_second);
                    SDKDanaClient.postEventLogin(loginBean_second.getAccount_type());
                    LoginSession.clear();
                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }

                break;

            case Http_Tag_Preamble_Code_Detail:
                // Detail and create both store the preamble-code bean, then call showLoginResult
                // with an empty name and no bean. The type argument is "1" here and "2" for
                // create, so the view can tell the two apart.
                PreambleCodeDetailBean preambleCodeDetailBean = (PreambleCodeDetailBean) data.getData();
                UserInfoOperateUtil.savePreambleCodeInfo(preambleCodeDetailBean);
                getMvpView().showLoginResult("", "1", null);
                break;
            case Http_Tag_Preamble_Code_CREATE:
                getMvpView().dismissLoadView();
                PreambleCodeDetailBean preambleCodeBean = (PreambleCodeDetailBean) data.getData();
                UserInfoOperateUtil.savePreambleCodeInfo(preambleCodeBean);
                getMvpView().showLoginResult("", "2", null);
                break;
            case Http_Tag_Preamble_Code_Login:
                LoginBean preambleCodeLoginBean = (LoginBean) data.getData();
                getMvpView().dismissLoadView();
                if (preambleCodeLoginBean != null) {
                    preambleCodeLoginBean.setShow_name(preambleCodeLoginBean.getUsername());
                    // Preamble-code login uses account type "90" and posts only a login event,
                    // with no register event.
                    preambleCodeLoginBean.setAccount_type("90");
                    //登录成功数据处理
                    onLoginSuccess(preambleCodeLoginBean);

                    getMvpView().showLoginResult(preambleCodeLoginBean.getShow_name(), preambleCodeLoginBean.getAccount_type(), preambleCodeLoginBean);

                    SDKDanaClient.postEventLogin(preambleCodeLoginBean.getAccount_type());

                    LoginSession.clear();
                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }
                break;

            case Http_Tag_User_Info_Detail: //获取详细用户信息返回
                UserInfoDetailBean userInfoDetailBean = (UserInfoDetailBean) data.getData();
                // Stored only; the view is not notified for this tag.
                UserInfoOperateUtil.saveUserDetail(userInfoDetailBean);
                break;


        }
    }


    /**
     * 拉起第三方登录
     */
    public void startThirdPartyLogin(Activity activity, LoginChannel channel) {
        // On success, the auth code returned by the manager goes to requestThirdPartyLogin. Error
        // and cancel only refresh the login view; no loading view has been shown yet at that
        // point, so none needs dismissing.
        ThirdPartyLoginManager.getInstance().login(activity, channel, new ThirdPartyLoginManager.ThirdPartyLoginCallback() {
            @Override
            public void onAuthSuccess(String authCode, ThirdPartyLoginManager.LoginChannel loginChannel) {
                requestThirdPartyLogin(authCode, loginChannel);
            }

            @Override
            public void onError(String message) {
                getMvpView().refreshLoginView();
            }

            @Override
            public void onCancel() {
                getMvpView().refreshLoginView();
            }
        });
    }

    /**
     * 使用第三方登录信息登录服务器
     */
    private void requestThirdPartyLogin(String authInfo, ThirdPartyLoginManager.LoginChannel channel) {
        // Shown before the server request; the Http_Tag_Third_Login cases in both failure
        // overrides and in the success handler dismiss it.
        getMvpView().showLoadingView();
        HashMap<String, String> hashMap = new HashMap<>();
        // Each channel sets its own channel number, code string and auth_info. Login_Tag_Naver
        // sends no redirect_uri, and Login_Tag_HuaWei passes its auth info through
        // SignUtils.handleRoleName first. A channel outside these six cases gets only plat and
        // client_type.
        switch (channel) {
            case Login_Tag_FaceBook:
                hashMap.put("channel", "7");
                hashMap.put("code", "facebook");
                hashMap.put("auth_info", authInfo);
                hashMap.put("redirect_uri", SDKSetUtils.getFacebookCallBack());
                break;
            case Login_Tag_Google:
                hashMap.put("channel", "6");
                hashMap.put("code", "google");
                hashMap.put("auth_info", authInfo);
                hashMap.put("redirect_uri", SDKSetUtils.getGoogleCallBack());
                break;
            case Login_Tag_Naver:
                hashMap.put("channel", "9");
                hashMap.put("code", "naver");
                hashMap.put("auth_info", authInfo);
                break;
            case Login_Tag_Line:
                hashMap.put("channel", "10");
                hashMap.put("code", "line");
                hashMap.put("auth_info", authInfo);
                hashMap.put("redirect_uri", SDKSetUtils.getLineCallBack());
                break;
            case Login_Tag_Twitter:
                hashMap.put("channel", "11");
                hashMap.put("code", "twitter");
                hashMap.put("auth_info", authInfo);
                hashMap.put("redirect_uri", SDKSetUtils.getTwitterCallBack());
                break;
            case Login_Tag_HuaWei:
                hashMap.put("channel", "13");
                hashMap.put("code", "huawei");
                hashMap.put("auth_info", SignUtils.handleRoleName(authInfo));
                hashMap.put("redirect_uri", SDKSetUtils.getHuaWeiCallBack());
                break;
        }
        // These two fixed fields are added for every channel, after the switch.
        hashMap.put("plat", "0");
        hashMap.put("client_type", "4");
        new AppCompatRepository().doPostRequestData(hashMap,
                HttpInterfaceConfig.HttpHelperTag.Http_Tag_Third_Login, LoginBean.class, this);
    }


    public void preambleCodeLogin(String userId, String preambleCode) {
        // 两个参数的非空校验
        if (TextUtils.isEmpty(userId)) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_preamble_user_id_hint"));
            return;
        }

        if (TextUtils.isEmpty(preambleCode)) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_preamble_code_hint"));
            return;
        }

        // Reached only when both the user id and the preamble code are non-empty; an empty one
        // shows its hint toast and nothing is sent.
        getMvpView().showLoadingView();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", userId);
        hashMap.put("preamble_code", preambleCode);
        new AppCompatRepository().doPostRequestData(hashMap,
                HttpInterfaceConfig.HttpHelperTag.Http_Tag_Preamble_Code_Login, LoginBean.class, this);
    }

    public void loadPreambleCodeDetail() {
        // Requires a stored login user, whose user_id identifies the request. Unlike
        // createPreambleCode, this request shows no loading view.
        LoginInfoBean loginBean = UserInfoOperateUtil.getLoginUserInfo();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", loginBean.getUser_id());
        new AppCompatRepository().doPostRequestData(hashMap,
                HttpInterfaceConfig.HttpHelperTag.Http_Tag_Preamble_Code_Detail, PreambleCodeDetailBean.class, this);
    }

    // 注册
    public void registerWithEmail(String userName, String password) {
        // 记录输入的密码
        this.password = password;

        // 两个参数的非空校验
        if (userName.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_email"));
            return;
        }

        // These checks call String.isEmpty directly, so userName and password must be non-null
        // here, unlike the TextUtils checks in loginWithEmail.
        if (password.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_login_pwd"));
            return;
        }

        if (password.length() < 6 || password.length() > 20) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_input_correct_password_"));
            return;
        }
        getMvpView().showLoadingView();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("username", userName);
        hashMap.put("pass", MD5Utils.MD5(password));

        // Every register request from this method sends the literal "0" for upgrade_account.
        hashMap.put("upgrade_account", "0");

        new AppCompatRepository().doPostRequestData(hashMap,
                HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Register, LoginBean.class, this);
    }

    public void createPreambleCode() {
        // Uses the user_id of the stored login user; the reply is stored under
        // Http_Tag_Preamble_Code_CREATE and reported to the view with type "2".
        LoginInfoBean loginBean = UserInfoOperateUtil.getLoginUserInfo();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", loginBean.getUser_id());
        getMvpView().showLoadingView();
        new AppCompatRepository().doPostRequestData(hashMap,
                HttpInterfaceConfig.HttpHelperTag.Http_Tag_Preamble_Code_CREATE, PreambleCodeDetailBean.class, this);
    }

    /**
     * account_type is sent with the request and read back from the request map on success to set
     * the LoginBean's account type.
     */
    public void secondLogin(String userId, String login_code, String account_type) {
        getMvpView().showLoadingView();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", userId);
        hashMap.put("login_code", login_code);
        hashMap.put("account_type", account_type);

        new AppCompatRepository().doPostRequestData(
                hashMap,
                HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Second_Login,
                LoginBean.class, this
        );
    }

}
