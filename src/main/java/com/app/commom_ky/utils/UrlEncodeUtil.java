/*
 * Percent-encodes text for URLs and form data.
 */
package com.app.commom_ky.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncodeUtil {

    /**
     * UTF-8 URL encoding; null gives "".
     */
    public static String encode(String text) {
        try {
            // URLEncoder uses form encoding, so a space becomes "+", not "%20".
            return text == null ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
