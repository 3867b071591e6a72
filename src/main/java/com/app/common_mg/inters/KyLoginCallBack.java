/*
 * The game's login callbacks; onLogout fires when the login module reports an account change.
 */
package com.app.common_mg.inters;

import com.app.common_mg.bean.KyUserInfo;

public interface KyLoginCallBack {
    void onLoginSuccess(KyUserInfo kyUserInfo);

    void onLoginFailure(int code, String msg);

    void onLogout();

    void exitGame();
}
