/*
 * Logs SDK messages under the tag "KySdk", at info level for events and at error level for errors.
 */
package com.app.commom_ky.utils;

import android.util.Log;

public class KyLog {
    private static final String TAG = "KySdk";

    public static void event(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
