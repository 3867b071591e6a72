package com.app.commom_ky.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.commom_ky.CommonPartyInit;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A journal of pay notifications that have not yet reached the pay server, kept in
 * SharedPreferences so that it survives the process. A URL holding "#" is a form POST of its DATA
 * part to the URL before it; any other is a GET of the full query.
 */
public class OrderCheckUtil {

    private static SharedPreferences journal() {
        return CommonPartyInit.mContext.getSharedPreferences("ky_order_check", Context.MODE_PRIVATE);
    }

    public static void startCheck(String orderId, String url) {
        journal().edit().putString(orderId, url).apply();
    }

    public static void endCheck(String orderId) {
        journal().edit().remove(orderId).apply();
    }

    public static void remedyOrder() {
        if (!NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            return;
        }
        for (Map.Entry<String, ?> entry : journal().getAll().entrySet()) {
            final String orderId = entry.getKey();
            String url = String.valueOf(entry.getValue());
            AbsCallback<Boolean> callback = new AbsCallback<Boolean>() {
                @Override
                public Boolean convertResponse(okhttp3.Response response) throws Throwable {
                    return response.isSuccessful() && new JSONObject(response.body().string()).optInt("ret", -1) == 0;
                }

                @Override
                public void onSuccess(Response<Boolean> response) {
                    if (Boolean.TRUE.equals(response.body())) {
                        endCheck(orderId);
                    }
                }
            };
            int hash = url.indexOf('#');
            if (hash >= 0) {
                Map<String, String> form = new HashMap<>();
                form.put("DATA", url.substring(hash + 1));
                OkGo.<Boolean>post(url.substring(0, hash)).params(form).execute(callback);
            } else {
                OkGo.<Boolean>get(url).execute(callback);
            }
        }
    }
}
