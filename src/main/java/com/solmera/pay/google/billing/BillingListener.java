package com.solmera.pay.google.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * BillingManager's reports, in the order a flow meets them.
 */
public interface BillingListener {
    /**
     * The connection result, a BillingResponseCode.
     */
    void onBillingClientSetupFinished(int resultCode);

    /**
     * The purchases already owned and not yet consumed.
     */
    void onPurchasesConsume(BillingResult result, List<Purchase> purchases);

    /**
     * 1 with the product's details, or 2 when they could not be had and the product id must be
     * bought by itself.
     */
    void onQueryPurchasesFinished(int result, List<ProductDetails> productDetails);

    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);

    void onConsumeFinished(String token, int result);

    void onAcknowledge(BillingResult result);
}
