package com.app.commom_ky;

import android.app.Activity;
import android.content.Context;

import com.app.commom_ky.utils.ActivityStack;

/**
 * Process-wide SDK state. init must run before HttpContract is first used, because its URLs are
 * built from mContext once.
 */
public class CommonPartyInit {
    public static Context mContext;
    /**
     * Set by UserInfoOperateUtil.loginSuccess and cleared again by the views for an account
     * pending deletion; LoginSession reports a login to the game only while it holds.
     */
    public static boolean isLoginSuccess;

    public static void init(Activity activity) {
        mContext = activity.getApplicationContext();
        ActivityStack.init(activity);
    }
}
