/*
 * Wraps one BillingClient for one product id. init connects, and on a successful connection the
 * owned purchases of the matching type are reported, then the product details are looked up.
 * Purchase results arrive through onPurchasesUpdated, which forwards them and, once
 * acknowledgePurchase has run, acknowledges each purchased item. init must come before any launch
 * or consume call, since those use the client and activity it sets; destroy ends the connection.
 */
package com.solmera.pay.google.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.app.pay_ky.entity.OrderPayInfo;

import java.util.Collections;
import java.util.List;

/**
 * Drives Play Billing for one product. purchaseType 1 is an in-app product, 2 a subscription, 3 a
 * check for an owned reward: init connects, reports the owned purchases and, except for 3, the
 * product's details.
 */
public class BillingManager {
    private final String sku;
    private final int purchaseType;
    private BillingClient billingClient;
    private BillingListener listener;
    private Activity activity;
    /**
     * Set by acknowledgePurchase and never cleared, so every later successful update on this
     * manager is acknowledged too.
     */
    private boolean acknowledge;

    public BillingManager(String sku, int purchaseType) {
        this.sku = sku;
        this.purchaseType = purchaseType;
    }

    public void init(Activity activity, final BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity).setListener(this::onPurchasesUpdated).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The code is reported whatever it is, but purchases are queried only on OK.
                listener.onBillingClientSetupFinished(billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void queryPurchases() {
        // Only type 2 maps to subscriptions; types 1 and 3, and any other value, query in-app
        // products.
        final String productType = purchaseType == 2 ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
        billingClient.queryPurchasesAsync(productType, (result, purchases) -> {
            listener.onPurchasesConsume(result, purchases);
            if (purchaseType != 3) {
                billingClient.queryProductDetailsAsync(Collections.singletonList(sku), productType, (detailsResult, details) ->
                        listener.onQueryPurchasesFinished(detailsResult.getResponseCode() == BillingClient.BillingResponseCode.OK ? 1 : 2, details));
            }
        });
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // The listener hears every update first, including failures and a null list.
        listener.onPurchasesUpdated(result, purchases);
        if (acknowledge && result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                billingClient.acknowledgePurchase(purchase.getPurchaseToken(), listener::onAcknowledge);
            }
        }
    }

    /**
     * Starts the purchase sheet; the order's id goes along as the obfuscated account id.
     */
    public BillingResult launchBillingFlow(OrderPayInfo order, ProductDetails productDetails) {
        return launchBillingFlow(order, productDetails.getProductId());
    }

    public BillingResult launchBillingFlow(OrderPayInfo order, String productId) {
        // The server order id travels with the purchase, so it must already be set on the order.
        return billingClient.launchBillingFlow(activity, productId, order.getMg_order_id());
    }

    /**
     * Buys the subscription and acknowledges it once bought.
     */
    public void acknowledgePurchase(ProductDetails productDetails) {
        acknowledge = true;
        billingClient.launchBillingFlow(activity, productDetails.getProductId(), "");
    }

    public void consumeAsync(String purchaseToken) {
        // Only the response code of the consume result reaches the listener, together with the
        // token it was for.
        billingClient.consumeAsync(purchaseToken, (result, token) -> listener.onConsumeFinished(token, result.getResponseCode()));
    }

    public void destroy() {
        // Does nothing if init was never called.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }
}
