/*
 * Writes the analytics events of payment, consumption, gifts, login, register, logout, page close
 * and game events through KyLog.event. Each public method only names its event and passes its
 * values in a fixed order to post, which builds a single log line from them.
 */
package com.app.commom_ky.dana;

import com.app.commom_ky.utils.KyLog;

import java.util.Arrays;

/**
 * The analytics events of the login and pay funnels, written to the SDK's event log.
 */
public class SDKDanaClient {

    private static void post(String event, Object... values) {
        // Values are printed with Arrays.toString in the order each method passes them:
        // postEventLogin("40") logs "dana login [40]".
        KyLog.event("dana " + event + " " + Arrays.toString(values));
    }

    public static void postPayStart(int step, String amount, String currency, String orderId, String count, String sku, String price) {
        post("pay_start", step, amount, currency, orderId, count, sku, price);
    }

    public static void postPaySubsStart(int step, String amount, String currency, String orderId, String count, String sku) {
        post("pay_subs_start", step, amount, currency, orderId, count, sku);
    }

    public static void postPayFailed(String amount, String currency, String orderId, int count, String sku, String reason) {
        post("pay_fail", amount, currency, orderId, count, sku, reason);
    }

    public static void postPaySuccess(String amount, String currency, String orderId, int count, String sku) {
        post("pay_success", amount, currency, orderId, count, sku);
    }

    public static void postPayCancel(String amount, String currency, int count, String orderId, String sku, String price) {
        // count comes before orderId here, unlike the fail and success events, and the log keeps
        // this order.
        post("pay_cancel", amount, currency, count, orderId, sku, price);
    }

    public static void postConsumeSuccess(String orderId, String currency, String amount) {
        post("consume_success", orderId, currency, amount);
    }

    public static void postConsumeFailed(String orderId, String currency, String amount) {
        post("consume_fail", orderId, currency, amount);
    }

    public static void postPageClose() {
        // No values, so the line reads "dana page_close []".
        post("page_close");
    }

    public static void sendGetGift(String sku) {
        post("get_gift", sku);
    }

    public static void postEventLogin(String accountType) {
        post("login", accountType);
    }

    public static void postEventRegister(String accountType) {
        post("register", accountType);
    }

    public static void postEventLogout() {
        post("logout");
    }

    public static void postGameEvent(String event, Object params) {
        // params is a single Object, so it is printed as one element through its own toString,
        // however it is built.
        post(event, params);
    }
}
