/*
 * Builds the payment requests for several store channels and turns the server replies into calls
 * on PayView. A caller first supplies the resource id, base URL and OrderPayInfo through the init
 * methods, then starts an order with one of the order methods. After the store purchase, a send or
 * check method reports the receipt, and every reply comes back through onLoadDataSuccess or
 * loadDataFail, routed by HttpHelperTag. Most request methods branch on
 * CurrencyBean.py_sdk_server: value 1 posts to the endpoint bound to the tag with an "__af" field,
 * and any other value targets mBaseUrl or notifyUrl, usually with an "af" field and an MD5 sign.
 * The notify URL captured from an accepted order reply is shared state that the later check calls
 * depend on.
 */
package com.app.pay_ky.ui.presenter;

import android.os.Build;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.AppCompatCodeBean;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.pay.CurrencyBean;
import com.app.commom_ky.global.SDKConfig;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.AppPhoneMgr;
import com.app.commom_ky.utils.DeviceInfo;
import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.NetworkUtils;
import com.app.commom_ky.utils.SignUtils;
import com.app.commom_ky.utils.UrlEncodeUtil;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.entity.PayOrderInfo;
import com.app.pay_ky.ui.view.PayView;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the state of the purchase in progress. The init methods must run before the request
 * methods, which read these fields without null checks, so an unset mOrderPayInfo throws
 * NullPointerException.
 */
public class PayPresenter extends BasePresenter<PayView> {
    /**
     * Key strings appended to the hashed input of the check signatures, each used only by its own
     * channel's send or check method; the Google key is used in doSendGoogle.
     */
    private static final String ONESTORE_CHECK_PAY_KEY = "ONESTORE_CHECK_PAY_KEY_PLACEHOLDER";
    private static final String MYCARD_CHECK_PAY_KEY = "MYCARD_CHECK_PAY_KEY_PLACEHOLDER";
    private static final String GOOGLE_CHECK_PAY_KEY = "GOOGLE_CHECK_PAY_KEY_PLACEHOLDER";
    private static final String SAMSUNG_CHECK_PAY_KEY = "SAMSUNG_CHECK_PAY_KEY_PLACEHOLDER";
    /**
     * Endpoint for legacy-path requests. doSendGoogle overwrites it on the new-server path, so
     * later calls on this instance see the replaced value.
     */
    private String mBaseUrl;
    /**
     * Sent as resource_id, hashed into the checkOneStorePayOrder sign, and placed in the
     * doRazerOrder URL query.
     */
    private String mResourceId;
    /**
     * Order details read by almost every request, including afParams and af_sdkParams, which take
     * their itemid from it.
     */
    private OrderPayInfo mOrderPayInfo;
    /**
     * Notify URL from the last accepted reply tagged Http_Tag_Do_Get_Order or
     * Htt_Tag_Pay_Get_Order. It stays null until then; both check methods and the legacy branch of
     * doSendToSamsung target it.
     */
    private String notifyUrl;

    public PayPresenter(PayView mvpView) {
        super(mvpView);
    }

    public void initResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public void initBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /**
     * Must be called before any request method, including doSendToHuaWei, because af_sdkParams
     * reads the product id from this object.
     */
    public void initOrderInfo(OrderPayInfo orderPayInfo) {
        this.mOrderPayInfo = orderPayInfo;
    }

    /**
     * Creates a server order for the product in mOrderPayInfo; if the reply is accepted, it goes
     * to onPayOrderSuccess and its notify URL is stored. This method shows no loading view itself,
     * although the reply handlers dismiss one.
     */
    public void doGooglePay() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("resource_id", mResourceId);
        paramMap.put("app_key", SDKSetUtils.getAppId());
        paramMap.put("product_id", mOrderPayInfo.getGoogle_pay_id());
        paramMap.put("product_name", mOrderPayInfo.getProduct_name());
        paramMap.put("pay_rmb", mOrderPayInfo.getPay_amount());
        paramMap.put("app_callback_url", mOrderPayInfo.getNotify_url());
        paramMap.put("app_name", mOrderPayInfo.getApp_name());
        paramMap.put("app_user_name", SignUtils.handleRoleName(paramMap, mOrderPayInfo.getRole_name()));
        paramMap.put("openuid", mOrderPayInfo.getOpenuid());
        paramMap.put("uid", mOrderPayInfo.getRole_id());
        paramMap.put("sid", mOrderPayInfo.getServer_id());
        paramMap.put("app_order_id", mOrderPayInfo.getApp_order_id());
        paramMap.put("imei", UserInfoOperateUtil.getAppEquip());
        paramMap.put("app_extra1", mOrderPayInfo.getApp_extra1());
        paramMap.put("app_extra2", mOrderPayInfo.getApp_extra2());
        paramMap.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        paramMap.put("device_type", "android");
        paramMap.put("purchase_type", mOrderPayInfo.getPurchase_type() + "");
        // Value 1 selects the new-server path: the fields are posted to the endpoint bound to the
        // tag, together with the "__af" block and the user, channel and role fields.
        if (CurrencyBean.py_sdk_server == 1){
            af_sdkParams(paramMap,"1");
            paramMap.put("user_id", mOrderPayInfo.getOpenuid());
            paramMap.put("channel", "google");
            paramMap.put("server_id", mOrderPayInfo.getServer_id());
            paramMap.put("role_id", mOrderPayInfo.getRole_id());
            paramMap.put("role_name", SignUtils.handleRoleName(paramMap, mOrderPayInfo.getRole_name()));
            new AppCompatRepository().doPostRequestData(paramMap, HttpHelperTag.Htt_Tag_Pay_Get_Order, PayOrderInfo.class, this);
        }else{
            // Legacy path: af is added before signing, so it is part of the MD5 input.
            // callback_url and action are added after getPaySignInfo has returned, so sign does
            // not cover them.
            afParams(paramMap,"1");
            paramMap.put("sign", MD5Utils.getPaySignInfo(paramMap));
            paramMap.put("callback_url", AppSharedPreferences.getString("KY_PAY_SERVER_URL"));
            paramMap.put("action", "googleplayvicky");
            // GET to mBaseUrl; the reply is handled under Http_Tag_Do_Get_Order, which accepts
            // codes 0 or 4.
            new AppCompatRepository().doGetForPay(paramMap, HttpHelperTag.Http_Tag_Do_Get_Order, mBaseUrl, PayOrderInfo.class, this);
        }
    }

    // Attribution and device info sent with pay requests
    public void afParams(HashMap<String,String> paramMap,String type){
        // Only the type, appsflyer_id and advertising_id segment goes through
        // UrlEncodeUtil.encode; the remaining pairs are appended to it as-is. For example, type
        // "1" gives encode("type=1&appsflyer_id=&advertising_id=" + GAID) followed by
        // "&channel=mgsdk&_res=...".
        String ext_v2= UrlEncodeUtil.encode("type="+type+"&appsflyer_id="+ "" +"&advertising_id="+ DeviceInfo.GAID);
        paramMap.put("af",ext_v2 +
                "&channel=mgsdk" +
                "&_res=" + SDKSetUtils.getScreenRatio() +
                "&_appver=" + SDKSetUtils.getAppVersion() +
                "&_mfr=" + Build.MANUFACTURER +
                "&_os=" + "android" +
                "&_osver=" + Build.VERSION.RELEASE +
                "&_sdk=" + "android" +
                "&_sdkserver=" + SDKConfig.sdk_version +
                "&terminal=android" +
                "&_wifi=" + NetworkUtils.isWifiConnected(CommonPartyInit.mContext) +
                "&platform=android" +
                "&itemid=" + mOrderPayInfo.getGoogle_pay_id() +
                "&bundle_name=" + SDKSetUtils.getAppName() +
                "&bundle_id=" + SDKSetUtils.getPackageName() +
                "&did=" + UserInfoOperateUtil.getAppEquip());
    }

    /**
     * Builds the same string as afParams but stores it under "__af" instead of "af". Callers pass
     * type 1 for doGooglePay, doAptoidePay and doSendGoogle, 3 for the OneStore methods, 4 for the
     * Samsung methods, 5 for doMyCardPayOrder, 7 for the Huawei methods and 8 for doSendToAptoide.
     */
    public void af_sdkParams(HashMap<String,String> paramMap,String type){
        String ext_v2= UrlEncodeUtil.encode("type="+type+"&appsflyer_id="+ "" +"&advertising_id="+ DeviceInfo.GAID);
        paramMap.put("__af",ext_v2 +
                "&channel=mgsdk" +
                "&_res=" + SDKSetUtils.getScreenRatio() +
                "&_appver=" + SDKSetUtils.getAppVersion() +
                "&_mfr=" + Build.MANUFACTURER +
                "&_os=" + "android" +
                "&_osver=" + Build.VERSION.RELEASE +
                "&_sdk=" + "android" +
                "&_sdkserver=" + SDKConfig.sdk_version +
                "&terminal=android" +
                "&_wifi=" + NetworkUtils.isWifiConnected(CommonPartyInit.mContext) +
                "&platform=android" +
                "&itemid=" + mOrderPayInfo.getGoogle_pay_id() +
                "&bundle_name=" + SDKSetUtils.getAppName() +
                "&bundle_id=" + SDKSetUtils.getPackageName() +
                "&did=" + UserInfoOperateUtil.getAppEquip());
    }

    /**
     * Matches the legacy branch of doGooglePay, but uses the caller's rewardPayId as product_id
     * and adds flag=gift, which falls under the signature. It ignores py_sdk_server and always
     * uses mBaseUrl. afParams still reports mOrderPayInfo's product id as itemid, not rewardPayId.
     */
    public void doRewardGooglePay(String rewardPayId) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("app_key", SDKSetUtils.getAppId());
        paramMap.put("resource_id", mResourceId);
        paramMap.put("product_id", rewardPayId);
        paramMap.put("product_name", mOrderPayInfo.getProduct_name());
        paramMap.put("flag", "gift");
        paramMap.put("pay_rmb", mOrderPayInfo.getPay_amount());
        paramMap.put("app_callback_url", mOrderPayInfo.getNotify_url());
        paramMap.put("app_name", mOrderPayInfo.getApp_name());
        paramMap.put("app_user_name", SignUtils.handleRoleName(paramMap, mOrderPayInfo.getRole_name()));
        paramMap.put("openuid", mOrderPayInfo.getOpenuid());
        paramMap.put("uid", mOrderPayInfo.getRole_id());
        paramMap.put("sid", mOrderPayInfo.getServer_id());
        paramMap.put("app_order_id", mOrderPayInfo.getApp_order_id());
        paramMap.put("imei", UserInfoOperateUtil.getAppEquip());
        paramMap.put("app_extra1", mOrderPayInfo.getApp_extra1());
        paramMap.put("app_extra2", mOrderPayInfo.getApp_extra2());
        paramMap.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        paramMap.put("device_type", "android");
        paramMap.put("purchase_type", mOrderPayInfo.getPurchase_type() + "");
        afParams(paramMap,"1");
        paramMap.put("sign", MD5Utils.getPaySignInfo(paramMap));
        paramMap.put("callback_url", AppSharedPreferences.getString("KY_PAY_SERVER_URL"));
        paramMap.put("action", "googleplayvicky");
        new AppCompatRepository().doGetForPay(paramMap, HttpHelperTag.Http_Tag_Do_Get_Order, mBaseUrl, PayOrderInfo.class, this);
    }

    @Override
    public void onLoadDataSuccess(HttpHelperTag httpHelperTag, BaseApiResponse baseApiResponse) {
        // Any exception in the routing below, such as a ClassCastException from casting getData(),
        // is turned into onPayOrderFailure with the exception message after the loading view is
        // dismissed.
        try {
            switch (httpHelperTag) {
                case Htt_Tag_Check_Consume_Order:
                    getMvpView().dismissLoadView();
                    // The server code is forwarded unchanged, and the view interprets it.
                    getMvpView().onQueryUnConsumeOrderResult(baseApiResponse.getCode(), "");
                    break;
                case Htt_Tag_Send_Order:
                case Htt_Tag_Send_SAMSUNG_Order:
                case Htt_Tag_Send_APTOIDE_Order:
                    getMvpView().dismissLoadView();
                    // No response code is checked for these tags; the data object, possibly null,
                    // goes straight to onPayConsumeSuccess.
                    PayOrderInfo payOrderInfo = (PayOrderInfo) baseApiResponse.getData();
                    getMvpView().onPayConsumeSuccess(payOrderInfo);
                    break;
                case Http_Tag_Do_Get_Order:
                case Htt_Tag_Pay_Get_Order:
                    getMvpView().dismissLoadView();
                    PayOrderInfo orderInfo = (PayOrderInfo) baseApiResponse.getData();
                    // Codes 0 and 4 are both accepted. Code 4 with data present succeeds, while
                    // code 0 with null data fails. Storing notifyUrl here is what lets the later
                    // check calls proceed.
                    if (orderInfo != null && (baseApiResponse.getCode() == 4 || baseApiResponse.getCode() == 0)) {
                        notifyUrl = orderInfo.getNotify_url();
                        getMvpView().onPayOrderSuccess(orderInfo);
                    } else {
                        getMvpView().onPayOrderFailure("Get order faild");
                    }
                    break;
                case Http_Tag_Do_Get_mycard_Order:
                case Http_Tag_Do_Get_Razer_order:
                    getMvpView().dismissLoadView();
                    PayOrderInfo channelOrderInfo = (PayOrderInfo) baseApiResponse.getData();
                    // Only code 0 succeeds here, and notifyUrl is not updated, so a legacy
                    // doMyCardPayOrder leaves any earlier notify URL in place.
                    if (baseApiResponse.getCode() == 0) {
                        getMvpView().onPayOrderSuccess(channelOrderInfo);
                    } else {
                        getMvpView().onPayOrderFailure("Get order faild");
                    }
                    break;
                // These tags leave the loading view as it is; doNotifyMyCard and doSendToHuaWei,
                // which produce two of them, never show one.
                case Http_Tag_Notify_Mycard:
                case Htt_Tag_Send_HW_Order:
                case Htt_Tag_SDK_HUAWEI_Send:
                    getMvpView().onQueryUnConsumeOrderResult(baseApiResponse.getCode(), "");
                    break;
                case Htt_Tag_Check_SAMSUNG_Consume_Order:
                    getMvpView().dismissLoadView();
                    getMvpView().onQueryUnConsumeOrderResult(baseApiResponse.getCode(), "");
                    break;
                // Tags such as Htt_Tag_Consume_Order and Htt_Tag_Consume_Send_Order, used by
                // doCheckGooglePayOrder and doConsumeSendToGoogle, land here and produce no view
                // callback.
                default:
                    break;
            }
        } catch (Exception e) {
            if (getMvpView() != null) {
                getMvpView().dismissLoadView();
                getMvpView().onPayOrderFailure(e.getMessage());
            }
        }
    }

    @Override
    public void loadDataFail(HttpHelperTag httpHelperTag, int errorCode, Map<String, String> params, String msg) {
        super.loadDataFail(httpHelperTag, errorCode, params, msg);
        switch (httpHelperTag) {
            case Htt_Tag_Check_Consume_Order:
                getMvpView().dismissLoadView();
                if (errorCode == 11002 || errorCode == 1) {
                    getMvpView().onQueryUnConsumeOrderResult(12, "");
                } else {
                    getMvpView().onQueryUnConsumeOrderResult(errorCode, "");
                }
                break;
            case Htt_Tag_Send_Order:
                getMvpView().dismissLoadView();
                if (errorCode == 11002 || errorCode == 1) {
                    // Only this case forwards a purchaseToken, read from the params map the
                    // request was sent with; doSendGoogle puts it there.
                    getMvpView().onQueryUnConsumeOrderResult(12, params.get("purchaseToken"));
                } else {
                    getMvpView().onQueryUnConsumeOrderResult(errorCode, "");
                }
                break;
            case Htt_Tag_Send_APTOIDE_Order:
                // Reports failure with an empty message.
                getMvpView().onPayOrderFailure("");
                break;
            case Htt_Tag_Check_SAMSUNG_Consume_Order:
                getMvpView().dismissLoadView();
                if (errorCode == 11002 || errorCode == 1) {
                    getMvpView().onQueryUnConsumeOrderResult(12, "");
                } else {
                    getMvpView().onQueryUnConsumeOrderResult(errorCode, "");
                }
                break;
            case Http_Tag_Do_Get_Order:
                getMvpView().dismissLoadView();
                getMvpView().onPayOrderFailure(msg);
                break;
            case Htt_Tag_Pay_Get_Order:
                getMvpView().dismissLoadView();
                getMvpView().onPayOrderFailure(msg);
                break;
            case Http_Tag_Do_Get_mycard_Order:
            case Http_Tag_Do_Get_Razer_order:
            case Htt_Tag_Send_SAMSUNG_Order:
                getMvpView().dismissLoadView();
                getMvpView().onPayOrderFailure(msg);
                break;
            // Failures for tags not listed, including both Google consume tags and
            // Http_Tag_Notify_Mycard, get no callback from this method.
            default:
                break;
        }
    }

    /**
     * Sends the purchase under Htt_Tag_Consume_Order without showing a loading view; neither
     * handler forwards results for this tag to the view.
     */
    public void doCheckGooglePayOrder(String orderId, String purchase_data, String signature, String purchaseToken) {
        doSendGoogle(orderId, purchase_data, signature, purchaseToken, HttpHelperTag.Htt_Tag_Consume_Order);
    }

    /**
     * Same as doCheckGooglePayOrder but with tag Htt_Tag_Consume_Send_Order; googleOrderId is not
     * sent.
     */
    public void doConsumeSendToGoogle(String orderId, String purchase_data, String signature, String purchaseToken, String googleOrderId) {
        doSendGoogle(orderId, purchase_data, signature, purchaseToken, HttpHelperTag.Htt_Tag_Consume_Send_Order);
    }

    /**
     * The only Google send that shows a loading view, and Htt_Tag_Send_Order is the Google send
     * tag whose success reaches onPayConsumeSuccess.
     */
    public void doSendToGoogle(String orderId, String purchase_data, String signature, String purchaseToken, String googleOrderId) {
        getMvpView().showLoadingView();
        doSendGoogle(orderId, purchase_data, signature, purchaseToken, HttpHelperTag.Htt_Tag_Send_Order);
    }

    private void doSendGoogle(String orderId, String purchase_data, String signature, String purchaseToken, HttpHelperTag httpHelperTag) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("order_id", orderId);
        paramMap.put("purchase_data", purchase_data);
        paramMap.put("timestamp", System.currentTimeMillis() + "");
        // The signature is the MD5 of order_id, purchase_data and timestamp concatenated, then "#"
        // and the key. For example, order "A1", data "{}" and timestamp "123" hash "A1{}123#" plus
        // the key. The values are read back from the map, so the hashed timestamp matches the one
        // sent.
        String checkSign = MD5Utils.MD5(paramMap.get("order_id") + paramMap.get("purchase_data") + paramMap.get("timestamp") + "#" + GOOGLE_CHECK_PAY_KEY);
        paramMap.put("signature", checkSign);
        paramMap.put("resource_id", mResourceId);
        paramMap.put("app_id", SDKSetUtils.getAppId());
        paramMap.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        paramMap.put("purchaseToken", purchaseToken);
        paramMap.put("user_id", mOrderPayInfo.getOpenuid());
        paramMap.put("server_id", mOrderPayInfo.getServer_id());
        paramMap.put("role_id", mOrderPayInfo.getRole_id());
        paramMap.put("role_name", SignUtils.handleRoleName(paramMap, mOrderPayInfo.getRole_name()));
        if (CurrencyBean.py_sdk_server == 1){
            af_sdkParams(paramMap,"1");
            // Overwrites the shared mBaseUrl with the send URL for this tag. This request does not
            // use it, but later legacy-path calls on this presenter do.
            mBaseUrl = HttpInterfaceConfig.getHttpApiUrl(HttpHelperTag.Htt_Tag_SDK_Send);
            new AppCompatRepository().doPostRequestData(paramMap, httpHelperTag, PayOrderInfo.class, this);
        }else{
            afParams(paramMap,"1");
            // Legacy posts to mBaseUrl plus the action query and parses the reply as
            // AppCompatCodeBean. Its only signature is the "signature" field computed above.
            String notifyBaseUrl = mBaseUrl + "?action=googleplaymgnotifyv2";
            new AppCompatRepository().doPostPay(paramMap, httpHelperTag, notifyBaseUrl, AppCompatCodeBean.class, this);
        }

    }

    /**
     * Reports a completed purchase. The new path uses Htt_Tag_Send_SAMSUNG_Order. The legacy path
     * signs MD5(purchaseId + key) and sends a GET to notifyUrl, so it needs a prior accepted
     * order, and it uses Htt_Tag_Send_Order, so its reply is handled like a Google send.
     */
    public void doSendToSamsung(String purchaseId, String orderId) {
        getMvpView().showLoadingView();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("purchaseId", purchaseId);
        paramMap.put("order_id", orderId);
        if (CurrencyBean.py_sdk_server == 1){
            paramMap.put("user_id", mOrderPayInfo.getOpenuid());
            // The id is sent under both key spellings, purchaseId and purchase_id.
            paramMap.put("purchase_id", purchaseId);
            af_sdkParams(paramMap,"4");
            new AppCompatRepository().doPostRequestData(paramMap, HttpHelperTag.Htt_Tag_Send_SAMSUNG_Order, PayOrderInfo.class, this);
        }else{
            afParams(paramMap,"4");
            paramMap.put("sign", MD5Utils.MD5(purchaseId + SAMSUNG_CHECK_PAY_KEY));
            new AppCompatRepository().doGetForPay(paramMap, HttpHelperTag.Htt_Tag_Send_Order, notifyUrl, PayOrderInfo.class, this);
        }

    }

    /**
     * Fixes currency to TWD and always sends app_extra2 as "mycard". The new path replies under
     * Htt_Tag_Pay_Get_Order, which accepts codes 0 or 4 and sets notifyUrl; the legacy path
     * replies under Http_Tag_Do_Get_mycard_Order, which accepts only code 0.
     */
    public void doMyCardPayOrder() {
        getMvpView().showLoadingView();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("app_key", SDKSetUtils.getAppId());
        paramMap.put("resource_id", mResourceId);
        paramMap.put("product_id", mOrderPayInfo.getGoogle_pay_id());
        paramMap.put("product_name", mOrderPayInfo.getProduct_name());
        paramMap.put("pay_rmb", mOrderPayInfo.getPay_amount());
        paramMap.put("app_callback_url", mOrderPayInfo.getNotify_url());
        paramMap.put("app_name", mOrderPayInfo.getApp_name());
        paramMap.put("app_user_name", SignUtils.handleRoleName(paramMap, mOrderPayInfo.getRole_name()));
        paramMap.put("openuid", mOrderPayInfo.getOpenuid());
        paramMap.put("uid", mOrderPayInfo.getRole_id());
        paramMap.put("sid", mOrderPayInfo.getServer_id());
        paramMap.put("app_order_id", mOrderPayInfo.getApp_order_id());
        paramMap.put("imei", UserInfoOperateUtil.getAppEquip());
        paramMap.put("currency", "TWD");
        paramMap.put("app_extra1", mOrderPayInfo.getApp_extra1());
        paramMap.put("app_extra2", "mycard");
        paramMap.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        paramMap.put("device_type", "android");
        paramMap.put("purchase_type", mOrderPayInfo.getPurchase_type() + "");
        if (CurrencyBean.py_sdk_server == 1){
            paramMap.put("pay_type", "");
            paramMap.put("payment_type", "");
            af_sdkParams(paramMap,"5");
            paramMap.put("user_id", mOrderPayInfo.getOpenuid());
            paramMap.put("channel", "mycard");
            paramMap.put("server_id", mOrderPayInfo.getServer_id());
            paramMap.put("role_id", mOrderPayInfo.getRole_id());
            paramMap.put("role_name", SignUtils.handleRoleName(paramMap, mOrderPayInfo.getRole_name()));
            new AppCompatRepository().doPostRequestData(paramMap, HttpHelperTag.Htt_Tag_Pay_Get_Order, PayOrderInfo.class, this);
        }else{
            // Set before getPaySignInfo runs, so pay_type 5 is part of the legacy signature.
            paramMap.put("pay_type", "5");
            afParams(paramMap,"5");
            paramMap.put("sign", MD5Utils.getPaySignInfo(paramMap));
            paramMap.put("callback_url", AppSharedPreferences.getString("KY_PAY_SERVER_URL"));
            paramMap.put("action", "mycardmgmobile");
            new AppCompatRepository().doGetForPay(paramMap, HttpHelperTag.Http_Tag_Do_Get_mycard_Order, mBaseUrl, PayOrderInfo.class, this);
        }

    }

    /**
     * Forwards the payload under "data" on the new path and "DATA" on the legacy path; neither
     * branch signs it or adds af fields. The reply code goes straight to
     * onQueryUnConsumeOrderResult.
     */
    public void doNotifyMyCard(String data, String orderId) {
        HashMap<String, String> paramMap = new HashMap<>();
        if (CurrencyBean.py_sdk_server == 1){
            paramMap.put("order_id", orderId);
            paramMap.put("data", data);
            new AppCompatRepository().doPostRequestData(paramMap, HttpHelperTag.Http_Tag_Notify_Mycard, PayOrderInfo.class, this);
        }else{
            paramMap.put("order_id", orderId);
            paramMap.put("DATA", data);
            paramMap.put("action", "mycardmgnotify");
            new AppCompatRepository().doPostForPay(paramMap, HttpHelperTag.Http_Tag_Notify_Mycard, mBaseUrl, AppCompatOperateBean.class, this);
        }

    }

    /**
     * Always builds a legacy-style signed request, whatever py_sdk_server is. It sends wp_uid
     * where other order methods send openuid, uses CurrencyBean.KRW_TYPE, and signs with
     * getRazerSignInfo after af is added. Only code 0 replies succeed.
     */
    public void doRazerOrder() {
        getMvpView().showLoadingView();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("app_key", SDKSetUtils.getAppId());
        paramMap.put("product_id", mOrderPayInfo.getGoogle_pay_id());
        paramMap.put("product_name", mOrderPayInfo.getProduct_name());
        paramMap.put("pay_rmb", mOrderPayInfo.getPay_amount());
        paramMap.put("app_callback_url", mOrderPayInfo.getNotify_url());
        paramMap.put("app_name", mOrderPayInfo.getApp_name());
        paramMap.put("app_user_name", SignUtils.handleRoleName(paramMap, mOrderPayInfo.getRole_name()));
        paramMap.put("wp_uid", mOrderPayInfo.getOpenuid());
        paramMap.put("uid", mOrderPayInfo.getRole_id());
        paramMap.put("sid", mOrderPayInfo.getServer_id());
        paramMap.put("app_order_id", mOrderPayInfo.getApp_order_id());
        paramMap.put("imei", UserInfoOperateUtil.getAppEquip());
        paramMap.put("currency", CurrencyBean.KRW_TYPE);
        paramMap.put("app_extra1", mOrderPayInfo.getApp_extra1());
        paramMap.put("app_extra2", mOrderPayInfo.getApp_extra2());
        paramMap.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        paramMap.put("device_type", "android");
        paramMap.put("purchase_type", mOrderPayInfo.getPurchase_type() + "");
        afParams(paramMap,"6");
        paramMap.put("sign", MD5Utils.getRazerSignInfo(paramMap));
        paramMap.put("callback_url", AppSharedPreferences.getString("KY_PAY_SERVER_URL"));
        HttpHelperTag httpHelperTag = HttpHelperTag.Http_Tag_Do_Get_Razer_order;
        // resource_id goes in the URL query rather than the map, so it is outside the signature;
        // for example, mResourceId "r1" gives the pay URL followed by "?resource_id=r1".
        String razerUrl = HttpInterfaceConfig.getHttpApiUrlForPay(httpHelperTag, mBaseUrl) + "?resource_id=" + mResourceId;
        new AppCompatRepository().doPostForRazerPay(paramMap, httpHelperTag, razerUrl, PayOrderInfo.class, this);
    }

    /**
     * Same shape as doGooglePay with channel onestore, af type 3 and legacy action onestoremg,
     * except that it shows the loading view before sending.
     */
    public void doOneStorePay() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("resource_id", mResourceId);
        paramMap.put("app_key", SDKSetUtils.getAppId());
        paramMap.put("product_id", mOrderPayInfo.getGoogle_pay_id());
        paramMap.put("product_name", mOrderPayInfo.getProduct_name());
        paramMap.put("pay_rmb", mOrderPayInfo.getPay_amount());
        paramMap.put("app_callback_url", mOrderPayInfo.getNotify_url());
        paramMap.put("app_name", mOrderPayInfo.getApp_name());
        paramMap.put("app_user_name", SignUtils.handleRoleName(paramMap, mOrderPayInfo.getRole_name()));
        paramMap.put("openuid", mOrderPayInfo.getOpenuid());
        paramMap.put("uid", mOrderPayInfo.getRole_id());
        paramMap.put("sid", mOrderPayInfo.getServer_id());
        paramMap.put("app_order_id", mOrderPayInfo.getApp_order_id());
        paramMap.put("imei", UserInfoOperateUtil.getAppEquip());
        paramMap.put("app_extra1", mOrderPayInfo.getApp_extra1());
        paramMap.put("app_extra2", mOrderPayInfo.getApp_extra2());
        paramMap.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        paramMap.put("device_type", "android");
        paramMap.put("purchase_type", mOrderPayInfo.getPurchase_type() + "");
        getMvpView().showLoadingView();
        if (CurrencyBean.py_sdk_server == 1){
            af_sdkParams(paramMap,"3");
            paramMap.put("user_id", mOrderPayInfo.getOpenuid());
            paramMap.put("channel", "onestore");
            paramMap.put("server_id", mOrderPayInfo.getServer_id());
            paramMap.put("role_id", mOrderPayInfo.getRole_id());
            paramMap.put("role_name", SignUtils.handleRoleName(paramMap, mOrderPayInfo.getRole_name()));
            new AppCompatRepository().doPostRequestData(paramMap, HttpHelperTag.Htt_Tag_Pay_Get_Order, PayOrderInfo.class, this);
        }else{
            afParams(paramMap,"3");
            paramMap.put("sign", MD5Utils.getPaySignInfo(paramMap));
            paramMap.put("callback_url", AppSharedPreferences.getString("KY_PAY_SERVER_URL"));
            paramMap.put("action", "onestoremg");
            new AppCompatRepository().doGetForPay(paramMap, HttpHelperTag.Http_Tag_Do_Get_Order, mBaseUrl, PayOrderInfo.class, this);
        }

    }

    /**
     * Always takes the new-server path and ignores py_sdk_server. callback_url is still sent, and
     * no legacy sign is added.
     */
    public void doHuaweiPay() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("app_key", SDKSetUtils.getAppId());
        paramMap.put("resource_id", mResourceId);
        paramMap.put("product_id", mOrderPayInfo.getGoogle_pay_id());
        paramMap.put("product_name", mOrderPayInfo.getProduct_name());
        paramMap.put("pay_rmb", mOrderPayInfo.getPay_amount());
        paramMap.put("app_callback_url", mOrderPayInfo.getNotify_url());
        paramMap.put("app_name", mOrderPayInfo.getApp_name());
        paramMap.put("app_user_name", SignUtils.handleRoleName(paramMap, mOrderPayInfo.getRole_name()));
        paramMap.put("openuid", mOrderPayInfo.getOpenuid());
        paramMap.put("uid", mOrderPayInfo.getRole_id());
        paramMap.put("sid", mOrderPayInfo.getServer_id());
        paramMap.put("app_order_id", mOrderPayInfo.getApp_order_id());
        paramMap.put("imei", UserInfoOperateUtil.getAppEquip());
        paramMap.put("app_extra1", mOrderPayInfo.getApp_extra1());
        paramMap.put("app_extra2", mOrderPayInfo.getApp_extra2());
        paramMap.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        paramMap.put("device_type", "android");
        paramMap.put("purchase_type", mOrderPayInfo.getPurchase_type() + "");
        paramMap.put("callback_url", AppSharedPreferences.getString("KY_PAY_SERVER_URL"));
        getMvpView().showLoadingView();
        af_sdkParams(paramMap,"7");
        paramMap.put("user_id", mOrderPayInfo.getOpenuid());
        paramMap.put("channel", "huawei");
        paramMap.put("server_id", mOrderPayInfo.getServer_id());
        paramMap.put("role_id", mOrderPayInfo.getRole_id());
        paramMap.put("role_name", SignUtils.handleRoleName(paramMap, mOrderPayInfo.getRole_name()));
        new AppCompatRepository().doPostRequestData(paramMap, HttpHelperTag.Htt_Tag_Pay_Get_Order, PayOrderInfo.class, this);
    }

    /**
     * Posts the receipt without showing a loading view. The reply code is forwarded to
     * onQueryUnConsumeOrderResult, and loadDataFail has no case for this tag.
     */
    public void doSendToHuaWei(String orderId, String purchaseToken, String productId,
                               String developerPayload) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("purchase_token", purchaseToken);
        paramMap.put("order_id", orderId);
        paramMap.put("developer_payload", developerPayload);
        paramMap.put("product_id", productId);
        af_sdkParams(paramMap,"7");
        new AppCompatRepository().doPostRequestData(paramMap, HttpHelperTag.Htt_Tag_SDK_HUAWEI_Send, PayOrderInfo.class, this);
    }

    /**
     * New-server order only, with af type 1 as in doGooglePay. No loading view is shown here, and
     * the reply follows the Htt_Tag_Pay_Get_Order handling.
     */
    public void doAptoidePay() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("app_key", SDKSetUtils.getAppId());
        paramMap.put("resource_id", mResourceId);
        paramMap.put("product_id", mOrderPayInfo.getGoogle_pay_id());
        paramMap.put("product_name", mOrderPayInfo.getProduct_name());
        paramMap.put("pay_rmb", mOrderPayInfo.getPay_amount());
        paramMap.put("app_callback_url", mOrderPayInfo.getNotify_url());
        paramMap.put("app_name", mOrderPayInfo.getApp_name());
        paramMap.put("app_user_name", SignUtils.handleRoleName(paramMap, mOrderPayInfo.getRole_name()));
        paramMap.put("openuid", mOrderPayInfo.getOpenuid());
        paramMap.put("uid", mOrderPayInfo.getRole_id());
        paramMap.put("sid", mOrderPayInfo.getServer_id());
        paramMap.put("app_order_id", mOrderPayInfo.getApp_order_id());
        paramMap.put("imei", UserInfoOperateUtil.getAppEquip());
        paramMap.put("app_extra1", mOrderPayInfo.getApp_extra1());
        paramMap.put("app_extra2", mOrderPayInfo.getApp_extra2());
        paramMap.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        paramMap.put("device_type", "android");
        paramMap.put("purchase_type", mOrderPayInfo.getPurchase_type() + "");
        af_sdkParams(paramMap,"1");
        paramMap.put("user_id", mOrderPayInfo.getOpenuid());
        paramMap.put("channel", "aptoide");
        paramMap.put("server_id", mOrderPayInfo.getServer_id());
        paramMap.put("role_id", mOrderPayInfo.getRole_id());
        paramMap.put("role_name", SignUtils.handleRoleName(paramMap, mOrderPayInfo.getRole_name()));
        new AppCompatRepository().doPostRequestData(paramMap, HttpHelperTag.Htt_Tag_Pay_Get_Order, PayOrderInfo.class, this);
    }

    /**
     * Sends the purchases string as given with af type 8; on success, getData() goes to
     * onPayConsumeSuccess without a code check.
     */
    public void doSendToAptoide(String purchases) {
        getMvpView().showLoadingView();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("purchases", purchases);
        paramMap.put("user_id", mOrderPayInfo.getOpenuid());
        af_sdkParams(paramMap,"8");
        new AppCompatRepository().doPostRequestData(paramMap, HttpHelperTag.Htt_Tag_Send_APTOIDE_Order, PayOrderInfo.class, this);
    }

    public void checkOneStorePayOrder(String orderId, String purchaseId, String productId, String packageName) {
        // notifyUrl is set only by an accepted order reply, so a check before that fails at once
        // and sends no request.
        if (notifyUrl == null || notifyUrl.isEmpty()) {
            getMvpView().onPayOrderFailure("Get order faild");
            return;
        }
        getMvpView().showLoadingView();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("purchaseId", purchaseId);
        paramMap.put("productId", productId);
        paramMap.put("packageName", packageName);
        paramMap.put("order_id", orderId);
        paramMap.put("resource_id", mResourceId);
        // The sign hashes orderId, mResourceId, purchaseId, packageName and productId, then the
        // key, in an order different from the one the fields are put in. For example, "o", "r",
        // "p", "k" and "x" hash "orpkx" plus the key. Both paths send it.
        paramMap.put("sign", MD5Utils.MD5(orderId + mResourceId + purchaseId + packageName + productId + ONESTORE_CHECK_PAY_KEY));
        if (CurrencyBean.py_sdk_server == 1){
            // The new path repeats the camelCase fields under snake_case keys.
            paramMap.put("user_id", mOrderPayInfo.getOpenuid());
            paramMap.put("purchase_id", purchaseId);
            paramMap.put("product_id", productId);
            paramMap.put("package_name", packageName);
            af_sdkParams(paramMap,"3");
            new AppCompatRepository().doPostRequestData(paramMap, HttpHelperTag.Htt_Tag_Check_Consume_Order, PayOrderInfo.class, this);
        }else{
            afParams(paramMap,"3");
            // GET to notifyUrl. A success on this tag forwards the code, and failures with 11002
            // or 1 reach the view as 12.
            new AppCompatRepository().doGetForPay(paramMap, HttpHelperTag.Htt_Tag_Check_Consume_Order, notifyUrl, AppCompatOperateBean.class, this);
        }

    }

    /**
     * Uses the same notifyUrl guard as checkOneStorePayOrder. The legacy branch reuses
     * Htt_Tag_Check_Consume_Order, and the new branch uses Htt_Tag_Check_SAMSUNG_Consume_Order,
     * which both handlers treat the same way.
     */
    public void checkSamsungPayOrder(String purchaseId, String orderId) {
        if (notifyUrl == null || notifyUrl.isEmpty()) {
            getMvpView().onPayOrderFailure("Get order faild");
            return;
        }
        getMvpView().showLoadingView();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("purchaseId", purchaseId);
        paramMap.put("order_id", orderId);
        if (CurrencyBean.py_sdk_server == 1){
            paramMap.put("user_id", mOrderPayInfo.getOpenuid());
            paramMap.put("purchase_id", purchaseId);
            af_sdkParams(paramMap,"4");
            new AppCompatRepository().doPostRequestData(paramMap, HttpHelperTag.Htt_Tag_Check_SAMSUNG_Consume_Order, PayOrderInfo.class, this);
        }else{
            afParams(paramMap,"4");
            paramMap.put("sign", MD5Utils.MD5(purchaseId + SAMSUNG_CHECK_PAY_KEY));
            new AppCompatRepository().doGetForPay(paramMap, HttpHelperTag.Htt_Tag_Check_Consume_Order, notifyUrl, AppCompatOperateBean.class, this);
        }


    }
}
