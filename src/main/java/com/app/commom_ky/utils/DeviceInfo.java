package com.app.commom_ky.utils;

/**
 * The Google advertising id; empty while none is known.
 */
public class DeviceInfo {
    public static String GAID = "";
}
