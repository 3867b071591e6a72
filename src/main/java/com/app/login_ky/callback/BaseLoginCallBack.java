package com.app.login_ky.callback;

import com.app.common_mg.bean.KyUserInfo;

/**
 * The login module's reports to the game.
 */
public interface BaseLoginCallBack {
    void onLoginSuccess(KyUserInfo userInfo);

    void onLoginFailure(int code, String msg);

    void onLoginChange();

    void exitGame();
}
