/*
 * Returns the app's package name for a given Context.
 */
package com.app.commom_ky.utils;

import android.content.Context;

public class AppPhoneMgr {
    private static final AppPhoneMgr INSTANCE = new AppPhoneMgr();

    public static AppPhoneMgr getInstance() {
        return INSTANCE;
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }
}
