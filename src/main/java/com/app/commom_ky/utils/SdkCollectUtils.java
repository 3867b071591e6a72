/*
 * Records collection events in the log through KyLog.
 */
package com.app.commom_ky.utils;

public class SdkCollectUtils {

    public static void loginSuccess(String userId) {
        KyLog.event("collect login_success user_id=" + userId);
    }
}
