/*
 * Reads the device's system and connection state: publicParameters fills a map with OS, model,
 * maker, language and Wi-Fi fields, and the checks report whether the active network is connected.
 */
package com.app.commom_ky.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.Locale;
import java.util.Map;

public class NetworkUtils {

    /**
     * The device fields sent as __hw: OS, model, maker, language and connection type.
     */
    public static void publicParameters(Context context, Map<String, String> out) {
        out.put("_os", "android");
        out.put("_osver", Build.VERSION.RELEASE);
        out.put("_model", Build.MODEL);
        out.put("_mfr", Build.MANUFACTURER);
        out.put("_lang", Locale.getDefault().getLanguage());
        // Stored as the text "true" or "false".
        out.put("_wifi", String.valueOf(isWifiConnected(context)));
    }

    /**
     * Null when the connectivity service is missing or there is no active network; both callers
     * treat null as not connected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Only true when the active network is connected and is Wi-Fi; mobile data gives false.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
