/*
 * Runs one in-app purchase or subscription through Google Play Billing for an order handed in by
 * launch, reporting each stage to SDKDanaClient and the outcome to PayDelegate.mCallBack. onCreate
 * reads the order, then onInitPayResult builds the BillingManager and asks PayPresenter to start
 * paying. onPayOrderSuccess stores the returned order id and starts the billing client with
 * billingListener, whose callbacks launch the billing flow, pass purchases to the presenter and
 * react to consume or acknowledge results. The presenter's PayView callbacks then decide whether
 * to consume again or finish. onDestroy tears down the static BillingManager shared through the
 * class.
 */
package com.solmera.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.pay.CurrencyBean;
import com.app.commom_ky.utils.OrderCheckUtil;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.pay_ky.base.PayBaseActivity;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.entity.PayOrderInfo;
import com.app.pay_ky.inters.PayCallBack;
import com.app.pay_ky.inters.PayDelegate;
import com.app.pay_ky.ui.presenter.PayPresenter;
import com.app.pay_ky.ui.view.PayView;
import com.solmera.pay.google.billing.BillingListener;
import com.solmera.pay.google.billing.BillingManager;

import java.util.HashMap;
import java.util.List;

public class PayCenterActivity extends PayBaseActivity implements PayView {
    /**
     * Message code the handler matches on; paySuccess posts it so onPaySuccess runs from the
     * handler's queue rather than inline.
     */
    private final int SUCCESS_CALLBACK = 144;
    public static String TAGALL = "=====";
    String TAG = "=====PayCenterActivity====";
    /**
     * Both SKU fields are static and set from the same google pay id in onCreate; SKU_GAS goes
     * into analytics events, while SKU_GAS_TANSLATE is passed to BillingManager and matched
     * against queried product ids.
     */
    private static String SKU_GAS_TANSLATE = "";
    private static String SKU_GAS = "";
    /**
     * Static, so the reference is held by the class rather than one activity instance; onDestroy
     * destroys it and resets it to null, and several callbacks test it for null before use.
     */
    private static BillingManager billingManager;
    public static final int RC_REQUEST = 10001;
    public static final String ORDER_INFO = "order_info";


    private PayPresenter mPayPresenter;
    /**
     * Order read from the intent; onPayOrderSuccess later fills in its mg order id, which most
     * events after order creation send.
     */
    private OrderPayInfo orderPayInfo;
    private Handler handler;
    /**
     * Last purchase seen by onPurchasesUpdated or onPurchasesConsume; the consume, acknowledge and
     * presenter handlers read its JSON, signature and token, so they rely on one of those
     * callbacks having run first.
     */
    private Purchase mPurchase;
    /**
     * Product picked in onQueryPurchasesFinished, kept so onAcknowledge can retry
     * acknowledgePurchase with it.
     */
    private ProductDetails mProductDetails;
    /**
     * Defaults to 1 and is overwritten from the order; types 1 and 3 take the one-time purchase
     * branches, any other value the subscription branches.
     */
    private int purchase_type = 1;
    private boolean isCanBack = true;
    /**
     * Counts failed acknowledgements within this activity instance; onAcknowledge gives up once it
     * reaches 3.
     */
    private int consumeCount = 0;

    /**
     * Passes the order as a serializable extra under ORDER_INFO; overridePendingTransition(0, 0)
     * turns off the opening animation, as onPause does for leaving.
     */
    public static void launch(Activity context, OrderPayInfo orderPayInfo) {
        Intent intent = new Intent(context, PayCenterActivity.class);
        intent.putExtra(ORDER_INFO, orderPayInfo);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    public PayCenterActivity() {
        // Created in the constructor, so the handler binds to the looper of the thread that
        // constructs the activity; every success callback is delivered through that queue.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only SUCCESS_CALLBACK is handled, and PayDelegate.mCallBack is read when the
                // message is delivered and skipped when it is null.
                if (msg.what == SUCCESS_CALLBACK) {
                    PayCallBack callBack = PayDelegate.mCallBack;
                    if (callBack != null) {
                        callBack.onPaySuccess();
                    }
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name at runtime through ResourceUtils.
        setContentView(ResourceUtils.getLayoutId("ky_pay_center_activity"));
        mPayPresenter = new PayPresenter(this);
        // A missing extra gives null, which the branch below turns into failure 100010.
        orderPayInfo = (OrderPayInfo) getIntent().getSerializableExtra(ORDER_INFO);
        isCanBack = true;
        OrderCheckUtil.remedyOrder();
        if (orderPayInfo != null) {
            SKU_GAS = orderPayInfo.getGoogle_pay_id();
            SKU_GAS_TANSLATE = orderPayInfo.getGoogle_pay_id();
            purchase_type = orderPayInfo.getPurchase_type();
            orderPayInfo.setGoogle_pay_id(SKU_GAS_TANSLATE);
            // The presenter receives the order first; the resource id and base URL follow in
            // onInitPayResult.
            mPayPresenter.initOrderInfo(orderPayInfo);
        } else {
            // With no order the caller gets 100010 and the activity closes before any billing
            // object exists; the return keeps the rest of onCreate from using the null order.
            payFailure("100010", "Failed to get payment information, please try again");
            finish();
            return;
        }
        // Resource id and pay URL come from SDK settings; if either is empty, onInitPayResult ends
        // the flow.
        onInitPayResult(SDKSetUtils.getPayResourceId(), SDKSetUtils.getPayUrl());
        // First reported step (1): types 1 and 3 use postPayStart, which also takes the amount
        // twice, while every other type uses postPaySubsStart without it.
        if (orderPayInfo.getPurchase_type() == 1 || orderPayInfo.getPurchase_type() == 3) {
            //支付初始化
            SDKDanaClient.postPayStart(1, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getApp_order_id(), "1", SKU_GAS, orderPayInfo.getPay_amount());
        } else {
            //订阅支付初始化
            SDKDanaClient.postPaySubsStart(1, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getApp_order_id(), "1", SKU_GAS);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the start-pay flag, reports the page close and releases the billing client on
        // every destroy, including after the early exit in onCreate; the null check covers a
        // manager never having been built.
        super.onDestroy();
        //初始化支付标志位
        UserInfoOperateUtil.setStartPay(false);
        //页面关闭
        SDKDanaClient.postPageClose();
        if (billingManager != null) {
            billingManager.destroy();
            billingManager = null;
        }
    }

    /**
     * Both values must be non-empty. initGooglePay runs before doGooglePay so billingManager
     * exists by then; onPayOrderSuccess fails with 100011 when billingManager is null.
     */
    public void onInitPayResult(String resourceId, String baseUrl) {
        if (!TextUtils.isEmpty(resourceId) && !TextUtils.isEmpty(baseUrl)) {
            initGooglePay();
            mPayPresenter.initResourceId(resourceId);
            mPayPresenter.initBaseUrl(baseUrl);
            mPayPresenter.doGooglePay();
        } else {
            // This failure event carries the app order id, since no mg order id has been set yet.
            SDKDanaClient.postPayFailed(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getApp_order_id(), 1, SKU_GAS, "resourceId or baseUrl is null:" + "resourceId:" + resourceId + resourceId + " baseUrl:" + baseUrl);
            payFailure("100010", "Failed to get payment information, please try again");
            finish();
        }
    }

    @Override
    public void loadDataFail(String msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen suppresses the transition animation and hides both the loading view
        // and the send-loading dialog.
        this.overridePendingTransition(0, 0);
        dismissLoadView();
        dismissSendLoadingDialog();
    }

    private void initGooglePay() {
        showLoadingView();
        // The manager is only constructed here with the SKU and type; it is started later, when
        // onPayOrderSuccess calls init with billingListener.
        billingManager = new BillingManager(SKU_GAS_TANSLATE, purchase_type);
    }


    /**
     * Callbacks from BillingManager; each reads orderPayInfo and SKU_GAS for its events, and their
     * failure branches close the activity.
     */
    public BillingListener billingListener = new BillingListener() {
        @Override
        public void onBillingClientSetupFinished(int resultCode) {
            // Only a non-OK setup result is handled, reporting 100011 and closing; on OK this
            // method does nothing.
            if (resultCode != BillingClient.BillingResponseCode.OK) {
                dismissLoadView();
                SDKDanaClient.postPayFailed(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getApp_order_id(), 1, SKU_GAS, "google onServiceConnected resultCode:" + resultCode);
                payFailure("100011", "Payment initialization failed");
                finish();
            }
        }


        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Outcome of a purchase: OK sends each purchase to the server, the listed error codes
            // and any unlisted code both report 100009 and close, and USER_CANCELED reports 100019
            // and closes.
            switch (billingResult.getResponseCode()) {
                case BillingClient.BillingResponseCode.OK:
                    if (purchases != null) {
                        for (Purchase purchase : purchases) {
                            // Each purchase overwrites mPurchase, so with several purchases the
                            // later handlers only see the last one.
                            mPurchase = purchase;
                            // Type 1 posts a success event before sending to the server, type 3
                            // sends without it, and any other type does nothing in this loop.
                            if (purchase_type == 1) {
                                //支付成功
                                SDKDanaClient.postPaySuccess(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getMg_order_id(), 1, SKU_GAS);
                                // Server check with the full purchase data; the send-loading
                                // dialog shown next is dismissed by the later consume, acknowledge
                                // or failure branches.
                                mPayPresenter.doSendToGoogle(orderPayInfo.getMg_order_id(), purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseToken(), purchase.getOrderId());
                                isCanBack = true;
                                showSendLoadingDialog();
                            } else if (purchase_type == 3) {
                                //支付成功
                                mPayPresenter.doSendToGoogle(orderPayInfo.getMg_order_id(), purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseToken(), purchase.getOrderId());
                                isCanBack = true;
                                showSendLoadingDialog();
                            }
                        }
                    }
                    break;
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                case BillingClient.BillingResponseCode.ERROR:
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    // Failure events from here on carry the mg order id, unlike the earlier ones
                    // that pass an empty or app order id.
                    SDKDanaClient.postPayFailed(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getMg_order_id(), 1, SKU_GAS, "code:" + billingResult.getResponseCode() + "; msg: " + billingResult.getDebugMessage());
                    payFailure("100009", "Payment failed");
                    isCanBack = true;
                    dismissSendLoadingDialog();
                    finish();
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    // The caller hears of the cancel before the analytics event; the activity then
                    // closes as on failure.
                    payFailure("100019", "Pay cancelled.");
                    //支付取消
                    SDKDanaClient.postPayCancel(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, 1, orderPayInfo.getMg_order_id(), SKU_GAS, orderPayInfo.getPay_amount());
                    isCanBack = true;
                    dismissSendLoadingDialog();
                    finish();
                    break;
                // Unlisted response codes take the same path as the listed errors: event, 100009,
                // close.
                default:
                    SDKDanaClient.postPayFailed(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getMg_order_id(), 1, SKU_GAS, "code:" + billingResult.getResponseCode() + "; msg: " + billingResult.getDebugMessage());
                    payFailure("100009", "Payment failed");
                    isCanBack = true;
                    dismissSendLoadingDialog();
                    finish();
                    break;
            }
        }

        // OK records the token in isConsumeFinished, posts a consume success, asks the server to
        // check the order and ends in paySuccess. ITEM_NOT_OWNED also runs the server check and
        // paySuccess; any other code closes the activity without calling either caller callback.
        @Override
        public void onConsumeFinished(String token, int result) {
            try {
                if (result == BillingClient.BillingResponseCode.OK) {
                    isConsumeFinished.put(token, true);
                    isCanBack = true;
                    dismissSendLoadingDialog();
                    //消耗成功
                    SDKDanaClient.postConsumeSuccess(orderPayInfo.getMg_order_id(), CurrencyBean.KRW_TYPE, orderPayInfo.getPay_amount());
                    mPayPresenter.doCheckGooglePayOrder(orderPayInfo.getMg_order_id(), mPurchase.getOriginalJson(), mPurchase.getSignature(), mPurchase.getPurchaseToken());
                    paySuccess();
                } else {
                    if (result == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                        mPayPresenter.doCheckGooglePayOrder(orderPayInfo.getMg_order_id(), mPurchase.getOriginalJson(), mPurchase.getSignature(), mPurchase.getPurchaseToken());
                        paySuccess();
                    }

                    isCanBack = true;
                    dismissSendLoadingDialog();
                    finish();
                }
            } catch (Exception e) {

            }
        }

        // OK follows the same path as a successful consume: consume-success event, server check,
        // paySuccess. Any other result posts a consume failure and retries with mProductDetails.
        @Override
        public void onAcknowledge(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                isCanBack = true;
                dismissSendLoadingDialog();
                //消耗成功
                SDKDanaClient.postConsumeSuccess(orderPayInfo.getMg_order_id(), CurrencyBean.KRW_TYPE, orderPayInfo.getPay_amount());
                mPayPresenter.doCheckGooglePayOrder(orderPayInfo.getMg_order_id(), mPurchase.getOriginalJson(), mPurchase.getSignature(), mPurchase.getPurchaseToken());

                paySuccess();
            } else {
                consumeCount++;
                SDKDanaClient.postConsumeFailed(orderPayInfo.getMg_order_id(), CurrencyBean.KRW_TYPE, orderPayInfo.getPay_amount());
                // Example: the first failure makes consumeCount 1 and retries, the second makes it
                // 2 and retries, the third makes it 3 and reports 100014 before closing.
                if (consumeCount >= 3) {
                    isCanBack = true;
                    dismissSendLoadingDialog();
                    payFailure("100014", "Consumption failed, please try again");
                    finish();
                } else {
                    billingManager.acknowledgePurchase(mProductDetails);
                }
            }
        }

        // Handles response codes like onPurchasesUpdated, but OK purchases of type 1 or 3 go to
        // doConsumeSendToGoogle instead of doSendToGoogle.
        @Override
        public void onPurchasesConsume(BillingResult billingResult, List<Purchase> purchases) {
            switch (billingResult.getResponseCode()) {
                case BillingClient.BillingResponseCode.OK:
                    if (purchases != null) {
                        for (Purchase purchase : purchases) {
                            mPurchase = purchase;
                            if (purchase_type == 1 || purchase_type == 3) {
                                isCanBack = true;
                                mPayPresenter.doConsumeSendToGoogle(orderPayInfo.getMg_order_id(), purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseToken(), purchase.getOrderId());
                            }
                        }
                        // Checked once after the loop, so type 3 finishes with success once
                        // however many purchases arrived, without waiting for the presenter; type
                        // 1 waits for the presenter callbacks.
                        if (purchase_type == 3) {
                            paySuccess();
                        }
                    }
                    break;
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                case BillingClient.BillingResponseCode.ERROR:
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    SDKDanaClient.postPayFailed(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getMg_order_id(), 1, SKU_GAS, "code:" + billingResult.getResponseCode() + "; msg: " + billingResult.getDebugMessage());
                    payFailure("100009", "Payment failed");
                    isCanBack = true;
                    dismissSendLoadingDialog();
                    finish();
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    payFailure("100019", "Pay cancelled.");
                    //支付取消
                    SDKDanaClient.postPayCancel(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, 1, orderPayInfo.getMg_order_id(), SKU_GAS, orderPayInfo.getPay_amount());
                    isCanBack = true;
                    dismissSendLoadingDialog();
                    finish();
                    break;
                default:
                    SDKDanaClient.postPayFailed(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getMg_order_id(), 1, SKU_GAS, "code:" + billingResult.getResponseCode() + "; msg: " + billingResult.getDebugMessage());
                    payFailure("100009", "Payment failed");
                    isCanBack = true;
                    dismissSendLoadingDialog();
                    finish();
                    break;

            }


        }

        /**
         * 商品查询结束后发起购买或确认订阅
         */
        @Override
        public void onQueryPurchasesFinished(int result, List<ProductDetails> list) {
            // Result 1 uses the product list; result 2 ignores it and launches by SKU string; any
            // other result does nothing. A null billingManager reports a failure and closes
            // without notifying the caller.
            if (billingManager != null) {
                switch (result) {
                    case 1:
                        if (list != null && list.size() > 0) {
                            // For types 1 and 3, only the product whose id equals SKU_GAS_TANSLATE
                            // is launched; if none matches, the loop ends with no launch, event or
                            // close.
                            if (purchase_type == 1 || purchase_type == 3) {
                                for (ProductDetails detail : list) {
                                    if (TextUtils.equals(SKU_GAS_TANSLATE, detail.getProductId())) {
                                        // Step 3 is posted before launching and step 4 only when
                                        // launchBillingFlow returns OK.
                                        SDKDanaClient.postPayStart(3, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getMg_order_id(), "1", SKU_GAS, orderPayInfo.getPay_amount());
                                        //支付中
                                        BillingResult billingResult = billingManager.launchBillingFlow(orderPayInfo, detail);
                                        // Kept after launching so onAcknowledge has a product to
                                        // retry with.
                                        mProductDetails = detail;
                                        if (billingResult != null) {
                                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                SDKDanaClient.postPayStart(4, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getMg_order_id(), "1", SKU_GAS, orderPayInfo.getPay_amount());
                                            } else {
                                                // A non-OK or null launch result is only posted as a
                                                // failure event; the activity stays open and the
                                                // caller gets no callback.
                                                SDKDanaClient.postPayFailed(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", 1, SKU_GAS, billingResult.toString());
                                            }
                                        } else {
                                            SDKDanaClient.postPayFailed(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", 1, SKU_GAS, "billingResult is null");
                                        }


                                        break;
                                    }
                                }
                            } else {
                                // Other types skip the id match, post subscription step 3 and
                                // acknowledge the first product in the list.
                                SDKDanaClient.postPaySubsStart(3, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getMg_order_id(), "1", SKU_GAS);
                                billingManager.acknowledgePurchase(list.get(0));
                            }
                        } else {
                            // A null or empty list posts a failure event and closes without a
                            // caller callback.
                            SDKDanaClient.postPayFailed(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", 1, SKU_GAS, "onQueryPurchasesFinished here : billingManager is null");
                            finish();
                        }

                        break;
                    case 2:
                        // Only types 1 and 3 launch here, by SKU string rather than product
                        // details; for other types result 2 leaves the activity as it is.
                        if (purchase_type == 1 || purchase_type == 3) {
                            SDKDanaClient.postPayStart(3, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getMg_order_id(), "1", SKU_GAS, orderPayInfo.getPay_amount());
                            //支付中
                            BillingResult billingResult = billingManager.launchBillingFlow(orderPayInfo, SKU_GAS_TANSLATE);
                            if (billingResult != null) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    SDKDanaClient.postPayStart(4, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getMg_order_id(), "1", SKU_GAS, orderPayInfo.getPay_amount());
                                } else {
                                    SDKDanaClient.postPayFailed(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", 1, SKU_GAS, billingResult.toString());
                                }
                            } else {
                                SDKDanaClient.postPayFailed(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", 1, SKU_GAS, "billingResult is null");
                            }
                        }

                        break;
                }
            } else {
                SDKDanaClient.postPayFailed(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", 1, SKU_GAS, "onQueryPurchasesFinished here : billingManager is null");
                finish();
            }

        }

    };
    /**
     * Maps each purchase token whose consume returned OK to true; written in onConsumeFinished.
     */
    private HashMap<String, Boolean> isConsumeFinished = new HashMap<>();

    /**
     * Presenter result for an unconsumed order: code 12 consumes the given token unless the
     * activity is already finishing, and any other code ends in paySuccess.
     */
    @Override
    public void onQueryUnConsumeOrderResult(int code, String purchaseToken) {
        try {
            if (code == 12) {
                //调用消耗接口
                if (!isFinishing()) {
                    billingManager.consumeAsync(purchaseToken);
                }
            } else {
                paySuccess();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Forwards the code and message to PayDelegate.mCallBack when one is set; it never closes the
     * activity, so each caller follows it with finish.
     */
    private void payFailure(String code, String mssg) {
        PayCallBack callBack = PayDelegate.mCallBack;
        if (callBack != null) {
            callBack.onPayFailure(code, mssg);
        }
    }

    /**
     * The success callback is queued on the handler and finish is requested straight away, so
     * onPaySuccess runs on a later turn of the looper.
     */
    private void paySuccess() {
        handler.sendEmptyMessage(SUCCESS_CALLBACK);
        finish();
    }


    /**
     * A msg of PurchaseFromGoogleNotConsumed consumes mPurchase's token unless the activity is
     * finishing; every other response, a null one included, ends in paySuccess through either of
     * the last two branches.
     */
    @Override
    public void onPayConsumeSuccess(PayOrderInfo payOrderInfo) {
        try {
            //调用消耗接口成功
            if (payOrderInfo != null && payOrderInfo.getMsg().equals("PurchaseFromGoogleNotConsumed")) {
                if (!isFinishing()) {
                    billingManager.consumeAsync(mPurchase.getPurchaseToken());
                }
            } else if (payOrderInfo != null && payOrderInfo.getCode() == 0) {
                paySuccess();
            } else {
                paySuccess();
            }
        } catch (Exception e) {

        }

    }

    /**
     * With a manager and a non-empty order id, the id becomes the mg order id for later events and
     * the billing client starts. Otherwise step 2 is still posted with an empty order id, then a
     * failure event, 100015 or 100011 to the caller, and finish.
     */
    @Override
    public void onPayOrderSuccess(PayOrderInfo payOrderInfo) {
        if (billingManager != null) {
            if (payOrderInfo != null && !TextUtils.isEmpty(payOrderInfo.getOrder_id())) {

                orderPayInfo.setMg_order_id(payOrderInfo.getOrder_id());
                if (orderPayInfo.getPurchase_type() == 1 || orderPayInfo.getPurchase_type() == 3) {
                    SDKDanaClient.postPayStart(2, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, payOrderInfo.getOrder_id(), "1", SKU_GAS, orderPayInfo.getPay_amount());
                } else {
                    SDKDanaClient.postPaySubsStart(2, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, payOrderInfo.getOrder_id(), "1", SKU_GAS);
                }

                // Starts the billing connection; its results come back through billingListener.
                billingManager.init(this, billingListener);

            } else {
                if (orderPayInfo.getPurchase_type() == 1 || orderPayInfo.getPurchase_type() == 3) {
                    SDKDanaClient.postPayStart(2, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", "1", SKU_GAS, orderPayInfo.getPay_amount());
                } else {
                    SDKDanaClient.postPaySubsStart(2, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", "1", SKU_GAS);
                }
                SDKDanaClient.postPayFailed(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", 1, SKU_GAS, "payOrderInfo :" + payOrderInfo);

                payFailure("100015", "Get order faild");
                finish();
            }
        } else {
            if (orderPayInfo.getPurchase_type() == 1 || orderPayInfo.getPurchase_type() == 3) {
                SDKDanaClient.postPayStart(2, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", "1", SKU_GAS, orderPayInfo.getPay_amount());
            } else {
                SDKDanaClient.postPaySubsStart(2, orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", "1", SKU_GAS);
            }
            SDKDanaClient.postPayFailed(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", 1, SKU_GAS, "onPayOrderSuccess here：billingManager is null");

            payFailure("100011", "Payment initialization failed");
            finish();
        }


    }

    /**
     * Order creation failed: the loading view shown in initGooglePay is hidden before reporting
     * 100015 and closing.
     */
    @Override
    public void onPayOrderFailure(String code) {
        dismissLoadView();
        payFailure("100015", "Get order faild");
        finish();
    }
}
