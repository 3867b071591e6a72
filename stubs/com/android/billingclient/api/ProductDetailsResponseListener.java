/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here): only the members this
 * project calls. See BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails);
}
