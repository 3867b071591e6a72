/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here): only the members this
 * project calls. See BillingClient.
 */
package com.android.billingclient.api;

public class ProductDetails {
    private final String productId;

    public ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
