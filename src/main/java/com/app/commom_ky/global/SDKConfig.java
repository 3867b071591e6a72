/*
 * Holds static constants: the SDK version, a 30000 ms default timeout and two TD_ strings.
 */
package com.app.commom_ky.global;

public class SDKConfig {
    public static final String sdk_version = "3.3.5";
    public static final long DEFAULT_MILLISECONDS = 30000;//default timeout 30s

    public static final String TD_PARTNERCODE= "acme";
    public static final String TD_APPNAME = "acme_and";

}
