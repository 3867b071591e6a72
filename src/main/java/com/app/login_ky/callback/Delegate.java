/*
 * Static slot for the login callback; each KingNetSdk.login call overwrites it.
 */
package com.app.login_ky.callback;

public class Delegate {
    public static BaseLoginCallBack mLoginCallBack;
}
