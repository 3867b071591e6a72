/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here): only the members this
 * project calls, under the names its code uses. See BillingClient.
 */
package com.android.billingclient.api;

/**
 * Product details, under the short name the code uses.
 */
public class o {
    private final String productId;

    public o(String productId) {
        this.productId = productId;
    }

    /** The product id. */
    public String b() {
        return productId;
    }
}
