/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here): only the members this
 * project calls, under the names its code uses. See BillingClient.
 */
package com.android.billingclient.api;

import java.util.UUID;

public class Purchase {
    private final String orderId;
    private final String originalJson;
    private final String purchaseToken;
    private final String signature;

    public Purchase(String productId, String obfuscatedAccountId) {
        orderId = "GPA." + UUID.randomUUID();
        purchaseToken = UUID.randomUUID().toString();
        originalJson = "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + productId + "\",\"purchaseToken\":\""
                + purchaseToken + "\",\"obfuscatedAccountId\":\"" + obfuscatedAccountId + "\"}";
        signature = "stand-in-signature";
    }

    /** The order id. */
    public String a() {
        return orderId;
    }

    /** The purchase's original JSON. */
    public String b() {
        return originalJson;
    }

    /** The purchase token. */
    public String c() {
        return purchaseToken;
    }

    /** The signature. */
    public String d() {
        return signature;
    }
}
