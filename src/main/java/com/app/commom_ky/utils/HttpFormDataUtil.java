package com.app.commom_ky.utils;

import java.util.Map;

public class HttpFormDataUtil {

    /**
     * Joins the map as a URL query, k=v&k=v, with keys and values URL-encoded.
     */
    public static String formDataConnect(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(UrlEncodeUtil.encode(entry.getKey())).append('=').append(UrlEncodeUtil.encode(entry.getValue()));
        }
        return builder.toString();
    }
}
