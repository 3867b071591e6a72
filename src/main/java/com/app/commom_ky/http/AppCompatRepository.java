/*
 * Builds the SDK's HTTP calls with OkGo and sends each result to a BasePresenter, a
 * RealBasePresenter or a SendCallBack. Most senders first call hwParams, adjustParams and
 * danaParams, which add encoded fields only when the endpoint for the api tag contains
 * HttpContract.BASE_URL. The general request methods then stamp app, device, version and token
 * fields onto the caller's map and sign it last. Several payment senders track an order through
 * OrderCheckUtil: endCheck on success and remedyOrder on failure or offline, with doGetForPay and
 * doPostForPay also calling startCheck before sending. Every sender checks
 * NetworkUtils.isAvailable first and reports code -1 without sending when the device is offline.
 */
package com.app.commom_ky.http;

import android.os.Build;

import com.adjust.sdk.Adjust;
import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.base.mvp.RealBasePresenter;
import com.app.commom_ky.callback.SendCallBack;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.BaseCodeApiResponse;
import com.app.commom_ky.entity.RealApiResponse;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.global.SDKConfig;
import com.app.commom_ky.http.callback.AppCompatCallback;
import com.app.commom_ky.http.contract.HttpContract;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;
import com.app.commom_ky.utils.AppPhoneMgr;
import com.app.commom_ky.utils.HttpFormDataUtil;
import com.app.commom_ky.utils.KyLog;
import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.NetworkUtils;
import com.app.commom_ky.utils.OrderCheckUtil;
import com.app.commom_ky.utils.SignUtils;
import com.app.commom_ky.utils.UrlEncodeUtil;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.commom_ky.utils.xxtea.XXUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; each request is tagged with this instance, so OkGo can cancel every
 * request started by one repository through that tag.
 */
public class AppCompatRepository {

    /**
     * Adds the public device parameters as the encoded "__hw" field for requests to the SDK's own host.
     */
    public void hwParams(String url, Map<String, String> params) {
        // Collects the public device parameters into a fresh map so they can be flattened into one
        // query-style string below.
        Map<String,String> key_map=new HashMap<>();
        NetworkUtils.publicParameters(CommonPartyInit.mContext,key_map);
        String params_str="";
        // Each entry is prefixed with "&", so a map holding a=1 and b=2 gives "&a=1&b=2" (HashMap
        // order is not fixed). That lets the string follow "_res=..." directly with no extra
        // separator.
        for (String str : key_map.keySet()){
            params_str=params_str+"&"+str+"="+key_map.get(str);
        }

        // The caller's map is changed only for endpoints under HttpContract.BASE_URL; for other
        // hosts the device map is built but never used.
        if (url.contains(HttpContract.BASE_URL)){
            // The whole string, for example "_res=<ratio>&a=1&b=2&bundle_name=<app>&did=<equip>",
            // is URL-encoded as one value, so the server receives a single "__hw" field rather
            // than separate parameters.
            params.put("__hw", UrlEncodeUtil.encode("_res=" + SDKSetUtils.getScreenRatio() + params_str + "&bundle_name=" + SDKSetUtils.getAppName() + "&did=" + UserInfoOperateUtil.getAppEquip()));
        }
    }

    /**
     * Adds a single URL-encoded "_adjust" field holding the app id, the stored GPS ad id and the
     * id reported by the Adjust SDK, only for endpoints under HttpContract.BASE_URL. String
     * concatenation turns a null from any of these getters into the text null.
     */
    public void adjustParams(String url, Map<String, String> params) {
        if (url.contains(HttpContract.BASE_URL)){
            params.put("_adjust", UrlEncodeUtil.encode("appid=" + SDKSetUtils.getAppId() + "&gps_adid=" + UserInfoOperateUtil.getGPSAdid() + "&adid=" + Adjust.getAdid()));
        }
    }


    /**
     * Adds a single URL-encoded "_dana_v2" field with a fixed terminal=android, the app name,
     * package name, app id and device equip id, only for endpoints under HttpContract.BASE_URL.
     */
    public void danaParams(String url, Map<String, String> params) {
        if (url.contains(HttpContract.BASE_URL)){
            params.put("_dana_v2", UrlEncodeUtil.encode("terminal=android&bundle_name="+ SDKSetUtils.getAppName()+"&bundle_id="+SDKSetUtils.getPackageName()+
                    "&appid="+SDKSetUtils.getAppId()+"&did=" +UserInfoOperateUtil.getAppEquip()));
        }
    }

    /**
     * Sends a GET to the pay URL resolved from api and payUrl. For the consume-order check and
     * send-order tags, the full request URL is registered with OrderCheckUtil before sending, so a
     * failed call can later be replayed.
     */
    public <M extends BaseApiResponse> void doGetForPay(Map<String, String> params, final HttpHelperTag api, String payUrl, Class<M> clazz,
                                                        final BasePresenter presenter) {
        GetRequest<M> request = null;
        // Whether the extra fields are added depends on getHttpApiUrl(api), not on the pay URL the
        // request actually goes to.
        hwParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        adjustParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        danaParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        // Builds the full GET URL by hand for OrderCheckUtil, because OkGo appends the params
        // itself only when it sends the request.
        if (api == HttpHelperTag.Htt_Tag_Check_Consume_Order || api == HttpHelperTag.Htt_Tag_Send_Order) {
            String checkUrl;
            String http = HttpInterfaceConfig.getHttpApiUrlForPay(api, payUrl);
            // Picks the joiner so the query stays valid: "pay/check?x=1" gives
            // "pay/check?x=1&a=..." while "pay/check" gives "pay/check?a=...".
            if (http.contains("?")) {
                checkUrl = http + "&" + HttpFormDataUtil.formDataConnect(params);
            } else {
                checkUrl = http + "?" + HttpFormDataUtil.formDataConnect(params);
            }
            String orderId = params.get("order_id");
            // Runs before the network check, so an order is registered even when the device is
            // offline; the offline branch below then calls remedyOrder for it.
            OrderCheckUtil.startCheck(orderId, checkUrl);
        }
        if (NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            request = OkGo.get(HttpInterfaceConfig.getHttpApiUrlForPay(api, payUrl));
            // The params map is handed to OkGo as query parameters; it already holds the fields
            // added above.
            request.tag(this).params(params).execute(new AppCompatCallback<M>(clazz) {
                @Override
                public void onError(Response<M> response) {
                    super.onError(response);
                    if (presenter != null) {
                        // A null body is reported as -2, a server data problem; a failure that
                        // still carries a parsed body is reported as -1.
                        if (response.body() == null) {
                            presenter.loadDataFail(api, -2, params, "Server data exception");
                        } else {
                            presenter.loadDataFail(api, -1, params, "the internet connection failed");
                        }
                    }
                    // On any failure of an order-related call the pending order is handed to
                    // OrderCheckUtil.remedyOrder instead of being cleared.
                    if (api == HttpHelperTag.Htt_Tag_Check_Consume_Order || api == HttpHelperTag.Htt_Tag_Send_Order) {
                        OrderCheckUtil.remedyOrder();
                    }
                    // Logs the HTTP code, message and resolved api URL for every failure, whether
                    // or not a presenter was given.
                    KyLog.event("code=" + response.code() + ",msg=" + response.message() + ",http=" + HttpInterfaceConfig.getHttpApiUrl(api));
                }

                @Override
                public void onSuccess(Response<M> response) {
                    // Success is delivered only when the presenter confirms through
                    // isViewAttached; failures above reach the presenter without that check.
                    if (presenter != null && presenter.isViewAttached(response.body(), api, params)) {
                        presenter.onLoadDataSuccess(api, response.body(), params);
                    }
                    // Clears the order registered by startCheck, looked up by the same "order_id"
                    // key taken from params.
                    if (api == HttpHelperTag.Htt_Tag_Check_Consume_Order || api == HttpHelperTag.Htt_Tag_Send_Order) {
                        String order_id = params.get("order_id");
                        OrderCheckUtil.endCheck(order_id);
                    }
                }
            });
        } else {
            // Offline: reports -1 at once and sends no request. The params map still holds the
            // fields added above.
            if (presenter != null)
                presenter.loadDataFail(api, -1, params, "the internet connection failed");

            if (api == HttpHelperTag.Htt_Tag_Check_Consume_Order || api == HttpHelperTag.Htt_Tag_Send_Order) {
                OrderCheckUtil.remedyOrder();
            }

        }
    }

    /**
     * Signed GET to the URL built from api and api_params. Common fields are written after the
     * extra fields and overwrite any caller values with the same keys.
     */
    public <M extends BaseApiResponse> void doGetRequestData(Map<String, String> params, final HttpHelperTag api, String api_params, Class<M> clazz, final BasePresenter presenter) {
        GetRequest<M> request = null;
        hwParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        adjustParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        danaParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        // These fixed and stored values are written into the caller's map in place, so the
        // presenter later receives the same map with them included.
        params.put("appid", SDKSetUtils.getAppId());
        params.put("equip", UserInfoOperateUtil.getAppEquip());
        // device_id carries the same equip value as "equip".
        params.put("device_id", UserInfoOperateUtil.getAppEquip());
        params.put("device_name", Build.MODEL);
        params.put("reg_from", "3");
        params.put("reg_type", "2");
        params.put("ad_id", SDKSetUtils.getQdCode());
        params.put("app_version", SDKSetUtils.getAppVersion());
        params.put("sdk_version", SDKConfig.sdk_version);
        params.put("token", UserInfoOperateUtil.getToken());
        params.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        // The signature must be computed last so it covers every field above, including the extra
        // fields; any field added after this line would not be signed.
        params.put("sign", SignUtils.getSignParams(params));
        if (NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            // The URL comes from both the api tag and api_params, while the extra-field check
            // above used getHttpApiUrl(api) alone.
            request = OkGo.get(HttpInterfaceConfig.getHttpApiUrl(api, api_params));
            request.tag(this).params(params).execute(new AppCompatCallback<M>(clazz) {
                @Override
                public void onError(Response<M> response) {
                    super.onError(response);
                    if (presenter != null) {
                        if (response.body() == null) {
                            presenter.loadDataFail(api, -2, params, "Server data exception");
                        } else {
                            presenter.loadDataFail(api, -1, params, "the internet connection failed");
                        }
                    }
                    KyLog.event("code=" + response.code() + ",msg=" + response.message() + ",http=" + HttpInterfaceConfig.getHttpApiUrl(api));
                }

                @Override
                public void onSuccess(Response<M> response) {
                    if (presenter != null && presenter.isViewAttached(response.body(), api, params)) {
                        presenter.onLoadDataSuccess(api, response.body(), params);
                    }
                }
            });
        } else {
            if (presenter != null)
                presenter.loadDataFail(api, -1, params, "the internet connection failed");
        }
    }

    /**
     * Same signed GET as the overload above, but the URL comes from the api tag alone.
     */
    public <M extends BaseApiResponse> void doGetRequestData(Map<String, String> params, final HttpHelperTag api, Class<M> clazz, final BasePresenter presenter) {
        GetRequest<M> request = null;
        hwParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        adjustParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        danaParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        params.put("appid", SDKSetUtils.getAppId());
        params.put("equip", UserInfoOperateUtil.getAppEquip());
        params.put("device_id", UserInfoOperateUtil.getAppEquip());
        params.put("device_name", Build.MODEL);
        params.put("reg_from", "3");
        params.put("reg_type", "2");
        params.put("ad_id", SDKSetUtils.getQdCode());
        params.put("app_version", SDKSetUtils.getAppVersion());
        params.put("sdk_version", SDKConfig.sdk_version);
        params.put("token", UserInfoOperateUtil.getToken());
        params.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        // Signed last, over all fields added above.
        params.put("sign", SignUtils.getSignParams(params));
        if (NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            request = OkGo.get(HttpInterfaceConfig.getHttpApiUrl(api));
            request.tag(this).params(params).execute(new AppCompatCallback<M>(clazz) {
                @Override
                public void onError(Response<M> response) {
                    super.onError(response);
                    if (presenter != null) {
                        if (response.body() == null) {
                            presenter.loadDataFail(api, -2, params, "Server data exception");
                        } else {
                            presenter.loadDataFail(api, -1, params, "the internet connection failed");
                        }
                    }
                    KyLog.event("code=" + response.code() + ",msg=" + response.message() + ",http=" + HttpInterfaceConfig.getHttpApiUrl(api));
                }

                @Override
                public void onSuccess(Response<M> response) {
                    if (presenter != null && presenter.isViewAttached(response.body(), api, params)) {
                        presenter.onLoadDataSuccess(api, response.body(), params);
                    }
                }
            });
        } else {
            if (presenter != null)
                presenter.loadDataFail(api, -1, params, "the internet connection failed");
        }
    }

    /**
     * Posts the params as a JSON body to the pay URL for response types with a code field. On
     * success it repackages the response, so the presenter receives a BaseApiResponse rather than
     * M.
     */
    public <M extends BaseCodeApiResponse> void doPostPay(Map<String, String> params, final HttpHelperTag api, String payUrl, Class<M> clazz, final BasePresenter presenter) {
        PostRequest<M> request = null;
        hwParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        adjustParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        danaParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        // Copies every entry, extra fields included, into a JSONObject; all values stay strings
        // because the map holds only strings.
        final JSONObject json = new JSONObject();
        for (String str : params.keySet()) {
            try {
                json.put(str, params.get(str));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            request = OkGo.post(HttpInterfaceConfig.getHttpApiUrlForPay(api, payUrl));
            // The JSON object is the whole body, sent with a content-type of application/json; the
            // params map itself is not sent as form fields.
            request.tag(this).upJson(json).headers("content-type", "application/json").isMultipart(false).execute(new AppCompatCallback<M>(clazz) {
                @Override
                public void onError(Response<M> response) {
                    super.onError(response);
                    if (presenter != null) {
                        if (response.body() == null) {
                            presenter.loadDataFail(api, -2, params, "Server data exception");
                        } else {
                            presenter.loadDataFail(api, -1, params, "the internet connection failed");
                        }
                    }
                    // For the Mycard notify tag a failure hands the order to remedyOrder. This
                    // method does not call startCheck itself.
                    if (api == HttpHelperTag.Http_Tag_Notify_Mycard) {
                        OrderCheckUtil.remedyOrder();
                    }
                    KyLog.event("code=" + response.code() + ",msg=" + response.message() + ",api=" + api);
                }

                @Override
                public void onSuccess(Response<M> response) {
                    // Copies msg, and code into ret, from the code-style response into a plain
                    // BaseApiResponse, so presenters read the same ret field as in the other
                    // senders.
                    BaseApiResponse baseApiResponse = new BaseApiResponse();
                    baseApiResponse.setMsg(response.body().getMsg());
                    baseApiResponse.setRet(response.body().getCode());
                    if (presenter != null && presenter.isViewAttached(baseApiResponse, api, params)) {
                        presenter.onLoadDataSuccess(api, baseApiResponse, params);
                    }
                    // Ends the order check for the Mycard notify tag using "order_id" from params.
                    if (api == HttpHelperTag.Http_Tag_Notify_Mycard) {
                        String order_id = params.get("order_id");
                        OrderCheckUtil.endCheck(order_id);
                    }
                }
            });
        } else {
            if (presenter != null)
                presenter.loadDataFail(api, -1, params, "the internet connection failed");

            if (api == HttpHelperTag.Http_Tag_Notify_Mycard) {
                OrderCheckUtil.remedyOrder();
            }
        }
    }

    /**
     * Form POST to the pay URL with an MD5 signature. For the Mycard notify tag the order is
     * registered with OrderCheckUtil before sending.
     */
    public <M extends BaseApiResponse> void doPostForPay(Map<String, String> params, final HttpHelperTag api, String payUrl, Class<M> clazz, final BasePresenter presenter) {
        PostRequest<M> request = null;
        hwParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        adjustParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        danaParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        if (api == HttpHelperTag.Http_Tag_Notify_Mycard) {
            // The check entry is the pay URL, a "#" and the "DATA" value, so the payload can be
            // replayed without the signed form fields.
            String checkUrl = HttpInterfaceConfig.getHttpApiUrlForPay(api, payUrl) + "#" + params.get("DATA");
            String orderId = params.get("order_id");
            OrderCheckUtil.startCheck(orderId, checkUrl);
        }
        // The signature is computed after the extra fields are added, so it covers them; it is
        // stored under "sign", which replaces any caller value.
        params.put("sign",MD5Utils.getPayMyCardSignInfo(params));
        if (NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            request = OkGo.post(HttpInterfaceConfig.getHttpApiUrlForPay(api, payUrl));
            // Sent as plain form fields with an Accept header asking for JSON.
            request.tag(this).params(params).headers("Accept", "application/json").isMultipart(false).execute(new AppCompatCallback<M>(clazz) {
                @Override
                public void onError(Response<M> response) {
                    super.onError(response);
                    if (presenter != null) {
                        if (response.body() == null) {
                            presenter.loadDataFail(api, -2, params, "Server data exception");
                        } else {
                            presenter.loadDataFail(api, -1, params, "the internet connection failed");
                        }
                    }
                    if (api == HttpHelperTag.Http_Tag_Notify_Mycard) {
                        OrderCheckUtil.remedyOrder();
                    }
                    KyLog.event("code=" + response.code() + ",msg=" + response.message() + ",api=" + api);
                }

                @Override
                public void onSuccess(Response<M> response) {
                    if (presenter != null && presenter.isViewAttached(response.body(), api, params)) {
                        presenter.onLoadDataSuccess(api, response.body(), params);
                    }
                    if (api == HttpHelperTag.Http_Tag_Notify_Mycard) {
                        String order_id = params.get("order_id");
                        OrderCheckUtil.endCheck(order_id);
                    }
                }
            });
        } else {
            if (presenter != null)
                presenter.loadDataFail(api, -1, params, "the internet connection failed");

            if (api == HttpHelperTag.Http_Tag_Notify_Mycard) {
                OrderCheckUtil.remedyOrder();
            }
        }
    }

    /**
     * Form POST straight to the given url, with no common fields and no signature added here.
     */
    public <M extends BaseApiResponse> void doPostForRazerPay(Map<String, String> params, final HttpHelperTag api, String url, Class<M> clazz, final BasePresenter presenter) {
        PostRequest<M> request = null;
        // The extra fields are chosen by getHttpApiUrl(api), not by the url the request is sent
        // to.
        hwParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        adjustParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        danaParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        if (NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            // The caller's url is used as is, without going through HttpInterfaceConfig.
            request = OkGo.post(url);
            request.tag(this).params(params).headers("Accept", "application/json").isMultipart(false).execute(new AppCompatCallback<M>(clazz) {
                @Override
                public void onError(Response<M> response) {
                    super.onError(response);
                    if (presenter != null) {
                        if (response.body() == null) {
                            presenter.loadDataFail(api, -2, params, "Server data exception");
                        } else {
                            presenter.loadDataFail(api, -1, params, "the internet connection failed");
                        }
                    }
                    KyLog.event("code=" + response.code() + ",msg=" + response.message() + ",http=" + HttpInterfaceConfig.getHttpApiUrl(api));
                }

                @Override
                public void onSuccess(Response<M> response) {
                    if (presenter != null && presenter.isViewAttached(response.body(), api, params)) {
                        presenter.onLoadDataSuccess(api, response.body(), params);
                    }
                }
            });
        } else {
            if (presenter != null)
                presenter.loadDataFail(api, -1, params, "the internet connection failed");
        }
    }

    /**
     * Signed POST to the api URL, where the form body is the map returned by XXUtils.getXXTEAMap
     * rather than the plain fields.
     */
    public <M extends BaseApiResponse> void doPostRequestData(Map<String, String> params, final HttpHelperTag api, Class<M> clazz, final BasePresenter presenter) {
        PostRequest<M> request = null;
        hwParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        adjustParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        danaParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        params.put("appid", SDKSetUtils.getAppId());
        params.put("equip", UserInfoOperateUtil.getAppEquip());
        params.put("device_id", UserInfoOperateUtil.getAppEquip());
        params.put("device_name", Build.MODEL);
        params.put("reg_from", "3");
        params.put("reg_type", "2");
        params.put("ad_id", SDKSetUtils.getQdCode());
        params.put("app_version", SDKSetUtils.getAppVersion());
        params.put("sdk_version", SDKConfig.sdk_version);
        params.put("token", UserInfoOperateUtil.getToken());
        params.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        // Signed over the plain map, before it is passed to XXUtils.getXXTEAMap below.
        params.put("sign", SignUtils.getSignParams(params));
        if (NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            request = OkGo.post(HttpInterfaceConfig.getHttpApiUrl(api));
            // The "encrypt-type: xxtea" header goes with the converted map. The callbacks below
            // still hand the plain params map to the presenter.
            request.tag(this).params(XXUtils.getXXTEAMap(params)).headers("Accept", "application/json").headers("encrypt-type", "xxtea").isMultipart(false).execute(new AppCompatCallback<M>(clazz) {
                @Override
                public void onError(Response<M> response) {
                    super.onError(response);
                    if (presenter != null) {
                        if (response.body() == null) {
                            presenter.loadDataFail(api, -2, params, "Server data exception");
                        } else {
                            presenter.loadDataFail(api, -1, params, "the internet connection failed");
                        }
                    }
                    KyLog.event("code=" + response.code() + ",msg=" + response.message() + ",http=" + HttpInterfaceConfig.getHttpApiUrl(api));
                }

                @Override
                public void onSuccess(Response<M> response) {
                    if (presenter != null && presenter.isViewAttached(response.body(), api, params)) {
                        presenter.onLoadDataSuccess(api, response.body(), params);
                    }
                }
            });
        } else {
            if (presenter != null)
                presenter.loadDataFail(api, -1, params, "the internet connection failed");
        }
    }

    /**
     * Unsigned POST of the caller's params unchanged: no extra fields, no common fields and no
     * conversion. Results go to a RealBasePresenter.
     */
    public <M extends RealApiResponse> void doPostRequestYNData(Map<String, String> params, final HttpHelperTag api, Class<M> clazz, final RealBasePresenter presenter) {
        PostRequest<M> request = null;
        if (NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            request = OkGo.post(HttpInterfaceConfig.getHttpApiUrl(api));
            // Plain form parameters, with no Accept or encrypt-type header, unlike the other POST
            // senders.
            request.tag(this).params(params).execute(new AppCompatCallback<M>(clazz) {
                @Override
                public void onError(Response<M> response) {
                    super.onError(response);
                    if (presenter != null) {
                        if (response.body() == null) {
                            presenter.loadDataFail(api, -2, params, "Server data exception");
                        } else {
                            presenter.loadDataFail(api, -1, params, "the internet connection failed");
                        }
                    }
                    KyLog.event("code=" + response.code() + ",msg=" + response.message() + ",http=" + HttpInterfaceConfig.getHttpApiUrl(api));
                }

                @Override
                public void onSuccess(Response<M> response) {
                    if (presenter != null && presenter.isViewAttached(response.body(), api, params)) {
                        presenter.onLoadDataSuccess(api, response.body(), params);
                    }
                }
            });
        } else {
            if (presenter != null)
                presenter.loadDataFail(api, -1, params, "the internet connection failed");
        }
    }

    /**
     * Uploads one file under the "file" field together with a smaller signed field set: appid,
     * user_id, token and sign.
     */
    public <M extends BaseApiResponse> void doPostRequestUpload(Map<String, String> params, File file, final HttpHelperTag api, Class<M> clazz, final BasePresenter presenter) {
        PostRequest<M> request = null;
        // The stored login info supplies user_id, so this method expects a logged-in user.
        LoginInfoBean loginInfo = UserInfoOperateUtil.getLoginUserInfo();
        params.put("appid", SDKSetUtils.getAppId());
        params.put("user_id", loginInfo.getUser_id());
        params.put("token", UserInfoOperateUtil.getToken());
        // Signed over only the caller's fields plus the three added above. The hw, adjust and dana
        // fields are not added for uploads.
        params.put("sign", SignUtils.getSignParams(params));
        if (NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            request = OkGo.post(HttpInterfaceConfig.getHttpApiUrl(api));
            // The file part is added first, then the map returned by XXUtils.getXXTEAMap for the
            // signed fields.
            request.tag(this)
                    .params("file", file)
                    .params(XXUtils.getXXTEAMap(params))
                    .headers("Accept", "application/json")
                    .headers("encrypt-type", "xxtea")
                    .isMultipart(false)
                    .execute(new AppCompatCallback<M>(clazz) {
                        @Override
                        public void onError(Response<M> response) {
                            super.onError(response);
                            if (presenter != null) {
                                if (response.body() == null) {
                                    presenter.loadDataFail(api, -2, params, "Server data exception");
                                } else {
                                    presenter.loadDataFail(api, -1, params, "the internet connection failed");
                                }
                            }
                            KyLog.event("code=" + response.code() + ",msg=" + response.message() + ",http=" + HttpInterfaceConfig.getHttpApiUrl(api));
                        }

                        @Override
                        public void onSuccess(Response<M> response) {
                            if (presenter != null && presenter.isViewAttached(response.body(), api, params)) {
                                presenter.onLoadDataSuccess(api, response.body(), params);
                            }
                        }
                    });
        } else {
            if (presenter != null)
                presenter.loadDataFail(api, -1, params, "the internet connection failed");
        }
    }


    /**
     * Same signed upload as doPostRequestUpload, but for several files sent as numbered fields.
     */
    public <M extends BaseApiResponse> void doPostRequestUploads(Map<String, String> params, List<File> files, final HttpHelperTag api, Class<M> clazz, final BasePresenter presenter) {
        PostRequest<M> request = null;
        LoginInfoBean loginInfo = UserInfoOperateUtil.getLoginUserInfo();
        params.put("appid", SDKSetUtils.getAppId());
        params.put("user_id", loginInfo.getUser_id());
        params.put("token", UserInfoOperateUtil.getToken());
        params.put("sign", SignUtils.getSignParams(params));
        if (NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            request = OkGo.post(HttpInterfaceConfig.getHttpApiUrl(api));
            // The request is tagged up front because the file loop below adds parameters to it
            // before the chained calls.
            request.tag(this);
            // Only the first six files are attached, as file1..file6
            for (int i = 0; i < files.size(); i++) {
                // Maps the list index to a field name, so a list of three files becomes file1,
                // file2 and file3, and file4 to file6 are simply absent.
                switch (i) {
                    case 0:
                        request.params("file1", files.get(i));
                        break;
                    case 1:
                        request.params("file2", files.get(i));
                        break;
                    case 2:
                        request.params("file3", files.get(i));
                        break;
                    case 3:
                        request.params("file4", files.get(i));
                        break;
                    case 4:
                        request.params("file5", files.get(i));
                        break;
                    case 5:
                        request.params("file6", files.get(i));
                        break;
                }
            }
            // The converted fields are added after the files, followed by the same headers as the
            // single-file upload.
            request.params(XXUtils.getXXTEAMap(params))
                    .headers("Accept", "application/json")
                    .headers("encrypt-type", "xxtea")
                    .isMultipart(false)
                    .execute(new AppCompatCallback<M>(clazz) {
                        @Override
                        public void onError(Response<M> response) {
                            super.onError(response);
                            if (presenter != null) {
                                if (response.body() == null) {
                                    presenter.loadDataFail(api, -2, params, "Server data exception");
                                } else {
                                    presenter.loadDataFail(api, -1, params, "the internet connection failed");
                                }
                            }
                            KyLog.event("code=" + response.code() + ",msg=" + response.message() + ",http=" + HttpInterfaceConfig.getHttpApiUrl(api));
                        }

                        @Override
                        public void onSuccess(Response<M> response) {
                            if (presenter != null && presenter.isViewAttached(response.body(), api, params)) {
                                presenter.onLoadDataSuccess(api, response.body(), params);
                            }
                        }
                    });
        } else {
            if (presenter != null)
                presenter.loadDataFail(api, -1, params, "the internet connection failed");
        }
    }

    /**
     * Signed POST with converted fields like doPostRequestData, but results go to a SendCallBack's
     * pay methods instead of a presenter.
     */
    public <M extends BaseApiResponse> void doPostData(Map<String, String> params, final HttpHelperTag api, Class<M> clazz, final SendCallBack sendCallBack) {
        PostRequest<M> request = null;
        hwParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        adjustParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        danaParams(HttpInterfaceConfig.getHttpApiUrl(api), params);
        params.put("appid", SDKSetUtils.getAppId());
        params.put("equip", UserInfoOperateUtil.getAppEquip());
        params.put("device_id", UserInfoOperateUtil.getAppEquip());
        params.put("device_name", Build.MODEL);
        params.put("reg_from", "3");
        params.put("reg_type", "2");
        params.put("ad_id", SDKSetUtils.getQdCode());
        params.put("app_version", SDKSetUtils.getAppVersion());
        params.put("sdk_version", SDKConfig.sdk_version);
        params.put("token", UserInfoOperateUtil.getToken());
        params.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        // Signed last so the signature covers all the common and extra fields.
        params.put("sign", SignUtils.getSignParams(params));
        if (NetworkUtils.isAvailable(CommonPartyInit.mContext)) {
            request = OkGo.post(HttpInterfaceConfig.getHttpApiUrl(api));
            request.tag(this).params(XXUtils.getXXTEAMap(params)).headers("Accept", "application/json").headers("encrypt-type", "xxtea").isMultipart(false).execute(new AppCompatCallback<M>(clazz) {
                @Override
                public void onError(Response<M> response) {
                    super.onError(response);
                    if (sendCallBack != null) {
                        if (response.body() == null) {
                            // Uses the same -2 and -1 codes as the presenter paths, through
                            // onPayFailure.
                            sendCallBack.onPayFailure(api, -2, params, "Server data exception");
                        } else {
                            sendCallBack.onPayFailure(api, -1, params, "the internet connection failed");
                        }
                    }
                    KyLog.event("code=" + response.code() + ",msg=" + response.message() + ",api=" + api);
                }

                @Override
                public void onSuccess(Response<M> response) {
                    // No isViewAttached check here: every success body goes to onPaySuccess as
                    // long as a callback was given.
                    if (sendCallBack != null) {
                        sendCallBack.onPaySuccess(api, response.body(), params);
                    }
                }
            });
        } else {
            // Offline: reports -1 through onPayFailure and sends nothing.
            if (sendCallBack != null)
                sendCallBack.onPayFailure(api, -1, params, "the internet connection failed");
        }
    }

}
