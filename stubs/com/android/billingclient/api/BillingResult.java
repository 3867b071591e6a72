/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here): only the members this
 * project calls, under the names its code uses. See BillingClient.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    /**
     * The short name of getDebugMessage.
     */
    public String a() {
        return debugMessage;
    }

    /**
     * The short name of getResponseCode.
     */
    public int b() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
