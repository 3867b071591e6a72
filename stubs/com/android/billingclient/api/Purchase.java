/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here): only the members this
 * project calls. See BillingClient.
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
        // The signature is a fixed text here, whereas Google Play signs each purchase's JSON.
        signature = "stand-in-signature";
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSignature() {
        return signature;
    }
}
