package com.app.commom_ky.entity.pay;

/**
 * Pay settings from the SDK config: the currency sent with pay events, and whether orders go to
 * the SDK server (1) or to the legacy pay server.
 */
public class CurrencyBean {
    public static String KRW_TYPE = "KRW";
    public static int py_sdk_server = 0;
}
