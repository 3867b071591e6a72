package com.app.commom_ky.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class MD5Utils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The legacy pay server checks every pay request with the same signature as the SDK server.
     */
    public static String getPaySignInfo(Map<String, String> params) {
        return SignUtils.getSignParams(params);
    }

    public static String getPayMyCardSignInfo(Map<String, String> params) {
        return SignUtils.getSignParams(params);
    }

    public static String getRazerSignInfo(Map<String, String> params) {
        return SignUtils.getSignParams(params);
    }
}
