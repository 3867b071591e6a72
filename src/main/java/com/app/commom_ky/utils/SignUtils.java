package com.app.commom_ky.utils;

import com.app.commom_ky.CommonPartyInit;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {

    /**
     * MD5 of the params sorted by key as k=v&k=v (without any "sign" field, a null value as ""),
     * followed by the manifest's APP_KEY.
     */
    public static String getSignParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(entry.getKey())) {
                builder.append(builder.length() > 0 ? "&" : "").append(entry.getKey()).append('=')
                        .append(entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return MD5Utils.MD5(builder + MetaUtils.getSolmeraParam(CommonPartyInit.mContext, "APP_KEY"));
    }

    /**
     * A role name holding characters outside the Basic Multilingual Plane (emoji) is sent
     * URL-encoded, and the params are marked with name_encode=1.
     */
    public static String handleRoleName(HashMap<String, String> params, String roleName) {
        String name = handleRoleName(roleName);
        if (!name.equals(roleName)) {
            params.put("name_encode", "1");
        }
        return name;
    }

    public static String handleRoleName(String roleName) {
        if (roleName == null) {
            return "";
        }
        return roleName.codePointCount(0, roleName.length()) == roleName.length() ? roleName : UrlEncodeUtil.encode(roleName);
    }
}
