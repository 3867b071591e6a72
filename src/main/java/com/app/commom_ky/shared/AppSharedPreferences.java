/*
 * Reads and writes strings and ints in the private "ky_sdk" preferences file through static calls.
 */
package com.app.commom_ky.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.commom_ky.CommonPartyInit;

/**
 * The SDK's SharedPreferences file.
 */
public class AppSharedPreferences {

    /**
     * The file is looked up on each call, so CommonPartyInit.mContext must be set before any read
     * or write.
     */
    private static SharedPreferences prefs() {
        return CommonPartyInit.mContext.getSharedPreferences("ky_sdk", Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives "", so callers cannot tell it apart from a stored empty string.
     */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void saveString(String key, String value) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value.
        prefs().edit().putString(key, value).apply();
    }

    /**
     * A missing key gives 0.
     */
    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void saveInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
