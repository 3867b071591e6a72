/*
 * Implements the payment channel on Google Play Billing: pay hands the order to PayCenterActivity,
 * while checkReward and sendReward form a two-step gift flow. checkReward stores the product id
 * and callback, then starts a BillingManager whose single listener reports result codes and may
 * record a matching owned purchase in mGift. sendReward comes after it and reuses mSkuId, mGift
 * and that manager; it places a server order, sends mGift to the server, and consumes the purchase
 * through Play when the server asks, ending in onConsumeFinished. Each call replaces the callbacks
 * that later listener events report to.
 */
package com.solmera.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.pay.CurrencyBean;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.utils.ActivityStack;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.pay_ky.PayAnchor;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.entity.PayOrderInfo;
import com.app.pay_ky.inters.CheckCallBack;
import com.app.pay_ky.inters.PayCallBack;
import com.app.pay_ky.inters.PayDelegate;
import com.app.pay_ky.ui.presenter.PayPresenter;
import com.app.pay_ky.ui.view.PayView;
import com.solmera.pay.google.billing.BillingListener;
import com.solmera.pay.google.billing.BillingManager;

import java.util.List;

public class DeterminePayAnchor extends PayAnchor {

    private CheckCallBack mCallBack;
    private PayPresenter mPayPresenter;
    String TAG = "=====DeterminePayAnchor====";
    private static ProductDetails mProductDetails;
    private String mSkuId;
    private OrderPayInfo orderPayInfo;
    private CheckCallBack sendBack;
    /**
     * Owned purchase matching mSkuId, set by onPurchasesConsume; sendReward later sends it to the
     * server and consumes its token.
     */
    private Purchase mGift;
    BillingManager billingManager;
    /**
     * One listener serves both BillingManager instances, and it reads the callback fields when an
     * event arrives, not when the manager was made.
     */
    BillingListener billingListener = new BillingListener() {
        @Override
        public void onQueryPurchasesFinished(int result, List<ProductDetails> productDetails) {
            // The result code is not read; only the returned list decides. Matching is exact
            // product id equality, and code 10002 only says the id appeared among the returned
            // details.
            if (productDetails == null || productDetails.size() <= 0) {
                if (mCallBack != null) {
                    //未查询到可发放奖励
                    mCallBack.onCallBack(10001, "No gift package for inquiry.");
                }
                return;
            }
            boolean purchaseExist = false;
            for (ProductDetails details : productDetails) {
                if (TextUtils.equals(mSkuId, details.getProductId())) {
                    purchaseExist = true;
                    mProductDetails = details;
                    break;
                }
            }

            if (purchaseExist) {
                if (mCallBack != null) {
                    //查询到可发放奖励
                    mCallBack.onCallBack(10002, "Gift bag found");
                }
            } else {
                if (mCallBack != null) {
                    //未查询到可发放奖励
                    mCallBack.onCallBack(10001, "No gift package for inquiry.");
                }
            }
        }

        @Override
        public void onConsumeFinished(String token, int responseCode) {
            // Reached after a consumeAsync started from the PayView below; only an OK consume
            // posts the gift event for the order's product and reports 10004, anything else
            // reports 10005.
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                //领取成功 消耗订单
                SDKDanaClient.sendGetGift(orderPayInfo.getGoogle_pay_id());
                if (sendBack != null) {
                    sendBack.onCallBack(10004, "Gift package sent successfully");
                }
            } else {
                if (sendBack != null) {
                    sendBack.onCallBack(10005, "Gift package sending failed");
                }
            }
        }

        @Override
        public void onPurchasesConsume(BillingResult result, List<Purchase> purchases) {

            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null || purchases.size() <= 0) {
                mCallBack.onCallBack(10001, "No gift package for inquiry.");
            } else {
                boolean purchaseExist = false;//判断是否还有未领取的该配置 如果有就说明要领取
                for (Purchase purchase : purchases) {
                    // Matches by searching the raw purchase JSON for the id in quotes: with mSkuId
                    // gift_a, a purchase whose JSON holds "productId":"gift_a" matches, while one
                    // holding gift_a2 does not, since the closing quote must follow the id. The
                    // loop has no break, so with several matches mGift keeps the last one.
                    if (purchase.getOriginalJson().contains("\"" + mSkuId + "\"")) {
                        purchaseExist = true;
                        mGift = purchase;
                    }
                }
                // Code 1 reports a matching owned purchase. Only when none matches are the other
                // owned purchases posted as paid and sent to the server for consumption, through
                // whichever mPayPresenter is current then.
                if (purchaseExist) {
                    //查询到可发放奖励
                    mCallBack.onCallBack(1, "");
                } else {
                    //走消耗流程 先把一些未发放的订单发放
                    for (Purchase purchase : purchases) {
                        if (!purchase.getOriginalJson().contains("\"" + mSkuId + "\"")) {
                            SDKDanaClient.postPaySuccess("", CurrencyBean.KRW_TYPE, purchase.getOrderId(), 1, "");
                            mPayPresenter.doConsumeSendToGoogle("", purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseToken(), purchase.getOrderId());
                        }
                    }
                }
                return;
            }
        }

        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            // Same quoted-id match as above, but it only reports 1 or 10001 and leaves mGift
            // unchanged.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null || purchases.size() <= 0) {
                mCallBack.onCallBack(10001, "No gift package for inquiry.");
            } else {
                boolean purchaseExist = false;
                for (Purchase purchase : purchases) {
                    if (purchase.getOriginalJson().contains("\"" + mSkuId + "\"")) {
                        purchaseExist = true;
                        break;
                    }
                }
                if (purchaseExist) {
                    //查询到可发放奖励
                    mCallBack.onCallBack(1, "");
                    return;
                } else {
                    mCallBack.onCallBack(10001, "No gift package for inquiry.");
                }
            }
        }

        @Override
        public void onAcknowledge(BillingResult result) {

        }

        @Override
        public void onBillingClientSetupFinished(int resultCode) {
            // Only a negative setup result is reported, as code 100011.
            if (resultCode < 0) {
                mCallBack.onCallBack(100011, "Payment initialization failed");
            }
        }
    };

    @Override
    public void checkReward(String skuId, CheckCallBack callBack) {
        Activity topActivity = ActivityStack.getTopActivity();
        mSkuId = skuId;
        mCallBack = callBack;
        // Sends the logged-in user's owned purchases of other products to the server.
        LoginInfoBean user = UserInfoOperateUtil.getLoginUserInfo();
        // Built with a null view, only to carry order data for onPurchasesConsume; with no
        // logged-in user the user id is empty.
        mPayPresenter = new PayPresenter(null);
        mPayPresenter.initOrderInfo(new OrderPayInfo(skuId, "", "", "", SDKSetUtils.getAppName(), "", user == null ? "" : user.getUser_id(), "", "", "", "", "", 1));
        mPayPresenter.initResourceId(SDKSetUtils.getPayResourceId());
        mPayPresenter.initBaseUrl(SDKSetUtils.getPayUrl());
        // With no foreground activity no billing manager is started and the caller gets 10001 at
        // once.
        if (topActivity != null) {
            billingManager = new BillingManager(skuId, 3);
            billingManager.init(topActivity, billingListener);
        } else {
            if (callBack != null) {
                callBack.onCallBack(10001, "No gift package for inquiry.");
            }
        }
    }

    @Override
    public void pay(OrderPayInfo order, PayCallBack callBack) {
        Activity topActivity = ActivityStack.getTopActivity();
        // With no activity on top nothing is launched and callBack is neither stored nor called.
        // PayDelegate.mCallBack is static, so setting it replaces any earlier payment callback.
        if (topActivity != null) {
            PayDelegate.mCallBack = callBack;
            PayCenterActivity.launch(topActivity, order);
        }

    }

    @Override
    public void sendReward(OrderPayInfo order, CheckCallBack sendBack) {
        orderPayInfo = order;
        this.sendBack = sendBack;
        // A manager left by checkReward is reused; only when none exists is a new one started for
        // mSkuId, and without an activity 10005 is reported.
        if (billingManager == null) {
            Activity topActivity = ActivityStack.getTopActivity();
            if (topActivity != null) {
                billingManager = new BillingManager(mSkuId, 1);
                billingManager.init(topActivity, billingListener);
            } else {
                if (this.sendBack != null) {
                    this.sendBack.onCallBack(10005, "Gift package sending failed");
                }
            }
        }
        // Turns the presenter's results into sendReward codes; the loading and toast calls do
        // nothing.
        PayView payView = new PayView() {
            @Override
            public void showLoadingView() {

            }

            @Override
            public void dismissLoadView() {

            }

            @Override
            public void showToast(String message) {

            }

            @Override
            public void showToast(int resId) {

            }

            @Override
            public void loadDataFail(String errorMsg) {
                if (DeterminePayAnchor.this.sendBack != null) {
                    DeterminePayAnchor.this.sendBack.onCallBack(10006, "Failed to place order");
                }
            }

            @Override
            public void onPayOrderSuccess(PayOrderInfo obj) {
                // Records the server order id on the order, then sends mGift's JSON, signature and
                // token with it; without mGift nothing is sent to the server here.
                orderPayInfo.setMg_order_id(obj.getOrder_id());
                if (DeterminePayAnchor.this.sendBack != null) {
                    DeterminePayAnchor.this.sendBack.onCallBack(10003, "No gift bag to distribute.");
                }
                if (mGift != null) {
                    mPayPresenter.doSendToGoogle(obj.getOrder_id(), mGift.getOriginalJson(), mGift.getSignature(), mGift.getPurchaseToken(), mGift.getOrderId());
                }
            }

            @Override
            public void onPayOrderFailure(String errorMessage) {
                if (DeterminePayAnchor.this.sendBack != null) {
                    DeterminePayAnchor.this.sendBack.onCallBack(10006, "Failed to place order");
                }
            }

            @Override
            public void onPayConsumeSuccess(PayOrderInfo info) {
                // A reply whose msg is PurchaseFromGoogleNotConsumed starts a local Play consume
                // of mGift's token, and its result arrives in onConsumeFinished.
                if (info != null && "PurchaseFromGoogleNotConsumed".equals(info.getMsg())) {
                    billingManager.consumeAsync(mGift.getPurchaseToken());
                }
            }

            @Override
            public void onQueryUnConsumeOrderResult(int code, String purchaseToken) {
                // For code 12 the token named in the reply is consumed; other codes are ignored.
                if (code == 12) {
                    billingManager.consumeAsync(purchaseToken);
                }
            }
        };
        mPayPresenter = new PayPresenter(payView);
        mPayPresenter.initOrderInfo(orderPayInfo);
        mPayPresenter.initResourceId(SDKSetUtils.getPayResourceId());
        mPayPresenter.initBaseUrl(SDKSetUtils.getPayUrl());
        // Starts the server order for the order's Google product id; its outcome arrives through
        // payView above.
        mPayPresenter.doRewardGooglePay(order.getGoogle_pay_id());
    }
}
