/*
 * Connects the Cocos2d-x JavaScript game to native Android services: account login and logout,
 * role and event reporting, in-app payment, clipboard copy, a network check and a rewarded-video
 * ad flow built on bidding. JavaScript calls the static methods, most of which hop to the UI
 * thread with runOnUiThread before calling an SDK. Results go back through sendCmdCall, which
 * wraps a cmd and state (and optional data) in JSON and emits it on the GL thread as a
 * "nativeCallJs" game event. Init must run first because every method reads the shared activity
 * and login() uses the callback Init builds. The ad path runs in a fixed order: InitAd starts the
 * ad SDK, its success starts bidding, a bid token creates the reward handler, and only then can
 * ShowAd show anything.
 */
package org.cocos2dx.javascript;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.app.commom_ky.entity.user.GameRoleBean;
import com.app.common_mg.KingNetSdk;
import com.app.common_mg.bean.KyPayInfo;
import com.app.common_mg.bean.KyUserInfo;
import com.app.common_mg.inters.KyLoginCallBack;
import com.app.common_mg.inters.KyPayCallback;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidBridge {

    /**
     * These exact strings reach JavaScript as the cmd value of each native message, so renaming
     * one changes what the game receives.
     */
    static public final String EventLogin = "login";
    static public final String EventLogOut = "logout";
    static public final String ShowVideoAds = "ShowVideoAds";
    /**
     * Set by Init and dereferenced without a null check by nearly every method for threads, system
     * services and SDK calls, so any call made before Init throws NullPointerException.
     */
    static Cocos2dxActivity _act;
    /**
     * Built once in Init and passed to the SDK on every login() call; if login() runs before Init,
     * null is passed.
     */
    static private KyLoginCallBack kyLoginCallBack;

    /**
     * The same placementId and unitId are used for preload, bidding and the reward handler, so all
     * three must refer to the same ad unit.
     */
    private static String appId = "YOUR_MINTEGRAL_APP_ID";
    private static String appkey = "YOUR_MINTEGRAL_APP_KEY";
    private static String placementId = "YOUR_PLACEMENT_ID";
    private static String unitId = "YOUR_UNIT_ID";

    /**
     * Becomes true only in the ad SDK's init success callback; it makes later InitAd calls return
     * early and lets ShowAd proceed.
     */
    private static boolean isInitAd = false;
    /**
     * Token from the most recent successful bid, null until then, and reused by every loadFromBid
     * call, including reloads after an ad closes.
     */
    private static String mBidToken = null;
    /**
     * Cleared at the start of each ShowAd and set true only when an ad closes after a complete
     * view; no code in this class reads it back.
     */
    public static boolean isReward = false;


    /**
     * Only stores the activity and builds the login callback; no SDK call happens here, so the
     * login flow starts later with login().
     */
    public static void Init(Cocos2dxActivity act) {
        _act = act;

        kyLoginCallBack = new KyLoginCallBack() {

            //登陆成功
            @Override
            public void onLoginSuccess(KyUserInfo kyUserInfo) {
                Log.i("AndroidBridge","============onLoginSuccess=================");
                Log.i("AndroidBridge","============getUserId=="+kyUserInfo.getUserId());
                Log.i("AndroidBridge","============onLoginSuccess=="+kyUserInfo.getUserName());
                Log.i("AndroidBridge","============onLoginSuccess=="+kyUserInfo.getAccess_token());

                // Only the user id and access token are forwarded to the game; the user name is
                // logged but not sent.
                toLogin(kyUserInfo.getUserId(),kyUserInfo.getUserName(),kyUserInfo.getAccess_token());

            }

            @Override
            public void onLoginFailure(int i,String msg) {
                Log.i("AndroidBridge","============onLoginFailure================="+msg);
            }

            @Override
            public void onLogout() {
                // A logout started from the SDK side is forwarded to JavaScript the same way as a
                // direct logout() call.
                logout();
                Log.i("AndroidBridge","============logout=================");
            }

            @Override
            public void exitGame() {
                Log.i("AndroidBridge","============exitGame=================");
            }
        };
    }

    /**
     * Builds the login payload with the user id as account, the token, the SDK's uuid as deviceID
     * and a fixed platform tag, then sends it as a login command with state 1. If building the
     * payload throws, the error is logged and JavaScript receives no login message.
     */
    private static void toLogin(String userId,String name,String token) {
        JSONObject data = new JSONObject();// 创建一个空的JSONOject
        try {
            data.put("account", userId);
            data.put("token", token);
            data.put("deviceID", deviceId());
            data.put("platform", "kaiying_google");

            Log.d("AndroidBridge", "----------------------onLoginSuccess:"+data.toString());
            sendCmdCall(EventLogin, 1, data);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("AndroidBridge", "----------------------onLoginSuccess:"+e.toString());

        }

    }

    /**
     * Parses role JSON from JavaScript on the UI thread, reports a role event for some data types,
     * then saves the role in the SDK. Every key read here is required; a missing or mistyped key
     * throws JSONException, which is logged and skips both the event and the save. For example
     * {"roleId":42,"roleName":"A","roleLevel":3,"rolePower":900,"service":"s1","serverName":"S1","dataType":1,"taskLevel":0}
     * sends create_player with roleId "42".
     */
    public static void SubRoleInfo(final String value){
        _act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object=new JSONObject(value);
                    // roleId is read as an int and then turned into a string, so a numeric value
                    // or numeric string works but a non-numeric id fails the whole call.
                    String roleId=object.getInt("roleId") + "";
                    String roleName=object.getString("roleName");
                    int roleLevel=object.getInt("roleLevel");
                    long rolePower=object.getLong("rolePower");
                    String serviceId=object.getString("service");
                    String serviceName=object.getString("serverName");
                    int dataType=object.getInt("dataType");
                    // The value is discarded, yet the read still makes taskLevel a required key.
                    object.getInt("taskLevel");
                    // Any other dataType skips the event but still reaches the role save below.
                    if(dataType==1||dataType==3){
                        // 类型1上报 create_player，类型3上报 rolelogin
                        HashMap<String,Object> param=new HashMap<String,Object>();
                        param.put("roleId",roleId);//角色id
                        param.put("rolename",roleName);
                        param.put("serverid",serviceId);//服务器id
                        param.put("servername",serviceName);
                        String event=dataType==1?"create_player":"rolelogin";
                        KingNetSdk.sendGameEvent(_act,event,param);
                    }

                    // The role is saved on every successful parse whatever the dataType; level is
                    // passed as text, for example 3 becomes "3".
                    GameRoleBean gameRoleBean=new GameRoleBean();
                    gameRoleBean.setRoleid(roleId);
                    gameRoleBean.setRolename(roleName);
                    gameRoleBean.setServerid(serviceId);
                    gameRoleBean.setServername(serviceName);
                    gameRoleBean.setLevel(roleLevel+"");
                    KingNetSdk.saveGameRoleInfo(gameRoleBean);
                    KingNetSdk.hideFloatBall(_act);
                    KingNetSdk.showFloatBall(_act);

                    Log.d("AndroidBridge", "-------------------roleId: "+roleId+", roleName: "+roleName+", roleLevel:" + roleLevel+
                            ",rolePower:" + rolePower+",serverId:" + serviceId+", serverName:" + serviceName+",dataType:" + dataType);
                } catch (JSONException e) {
                    Log.d("AndroidBridge", "-------------------roleId Error:"+e.getMessage());
                }
            }
        });
    }

    String checkPhoneNum() {
        return "";
    }

    /**
     * value is used directly as the event name and is sent with an empty parameter map.
     */
    public static void reportInfo(final String value){
        _act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,Object> param1=new HashMap<String,Object>();
                KingNetSdk.sendGameEvent(_act,value,param1);
                Log.d("AndroidBridge", "-------------------reportInfo: "+"value: "+value);

            }
        });
    }

    /**
     * Copies str as plain text under a fixed label; any exception, including a missing clipboard
     * service, is logged rather than thrown.
     */
    public static void copyBoard(final String str){
        _act.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Log.w("AndroidBridge", "copy clip baord:"+str);
                    ClipboardManager clipboard = (ClipboardManager)
                            _act.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("txt id", str);
                    clipboard.setPrimaryClip(clip);
                }
                catch(Exception ex)
                {
                    Log.w("AndroidBridge", "err:"+ex.toString());
                }

            }
        });
    }

    /**
     * Runs on the caller's thread and returns synchronously, while the toast is posted to the UI
     * thread and appears later. Returns true at the first network whose state is CONNECTED, and
     * false when the service is missing, the list is null, or no network is connected.
     */
    public static boolean isCheckNet(){
        showTip("checkNet");
        ConnectivityManager mConnectivityManager = (ConnectivityManager) _act.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            Log.w("AndroidBridge", "isCheckNet false");
            return false;
        }

        NetworkInfo[] allNetworkInfo = mConnectivityManager.getAllNetworkInfo();
        if (allNetworkInfo != null) {
            for (int i = 0; i < allNetworkInfo.length; i++) {
                if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    Log.w("AndroidBridge", "isCheckNet true");
                    return true;
                }
            }
        }
        else
        {
            Log.w("AndroidBridge", "isCheckNet NetworkInfo null");
        }
        Log.w("AndroidBridge", "isCheckNet fanal false");

        return false;
    }

    /**
     * Starts the SDK login on the UI thread; the outcome arrives later through the callback built
     * in Init.
     */
    public static void login() {

        _act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KingNetSdk.login(kyLoginCallBack, _act);
            }
        });

    }

    /**
     * Sends the logout command with state 0 and no data.
     */
    public static void logout() {
        sendCmdCall(EventLogOut, 0);
    }

    public static String deviceId() {
        return KingNetSdk.getUuid();
    }

    /**
     * Parses order JSON from JavaScript on the UI thread and starts an in-app purchase. Keys are
     * case-sensitive, including the lowercase goodsdesc and notifyurl. On a missing or mistyped
     * key the error is logged and no purchase starts, and JavaScript gets no message.
     */
    public static void Payment(final String value) {
        _act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.v("AndroidBridge","-----------------Payment:"+value);
                    JSONObject object = new JSONObject(value);

                    String roleid = object.getInt("roleId") + "";
                    String rolename = object.getString("roleName");
                    // The value is discarded, but the read makes roleLevel a required key.
                    object.getInt("roleLevel");
                    String serviceId = object.getString("service");
                    String serviceName = object.getString("serverName");
                    // amount is read twice: as a double only for the log and as text for the SDK,
                    // so {"amount":4.99} passes "4.99" unchanged.
                    double money = object.getDouble("amount");
                    String pay_amount = object.getString("amount");
                    String goodsName = object.getString("goodsName");
                    String goodsDesc = object.getString("goodsdesc");
                    String goodsId = object.getString("goodsId");
                    String orderId = object.getString("orderId");
                    String extrasParams = object.getString("extrasParams");
                    String notifyUrl = object.getString("notifyurl");

                    // goodsType is 2 for product names "3_3" or "3_4" and 1 otherwise; like
                    // goodsDesc it only appears in the log and is not put into the pay info.
                    int goodsType = goodsName.equals("3_3")||goodsName.equals("3_4")?2:1;
                    Log.d("AndroidBridge",  "-------------------money: "+money+", pay_amount "+pay_amount+" goodsName: " + goodsName + ", goodsDesc:" + goodsDesc +
                            ",goodsId:" + goodsId+",orderId:" + orderId+", goodsType:" + goodsType);
                    KyPayInfo kyPayInfo=new KyPayInfo();
                    kyPayInfo.purchase_type = KyPayInfo.INAPP;
                    kyPayInfo.role_id = roleid;
                    kyPayInfo.role_name = rolename;
                    kyPayInfo.server_id = serviceId;//服务器id
                    kyPayInfo.server_name = serviceName;//服务器名称
                    kyPayInfo.product_name = goodsName;
                    kyPayInfo.pay_id = goodsId;
                    kyPayInfo.pay_amount = pay_amount;
                    kyPayInfo.app_order_id = orderId;
                    kyPayInfo.notify_url = notifyUrl;//服务器支付回调地址
                    kyPayInfo.app_extra1 = extrasParams;//透传参数
                    kyPayInfo.app_extra2 = "";

                    Log.d("AndroidBridge", "-------------------kyPayInfo: "+kyPayInfo.toString());
                    // Both callbacks only log, so JavaScript is not told whether the purchase
                    // succeeded or failed.
                    KingNetSdk.pay(kyPayInfo, new KyPayCallback() {
                        @Override
                        public void onPaySuccess() {
                            Log.d("AndroidBridge",  "----------------------onPaySuccess");
                        }

                        @Override
                        public void onPayFailure(String code, String msg) {
                            Log.d("AndroidBridge", "----------------------onPayFailed:code:"+code+",msg:"+msg);
                        }
                    });

                } catch (JSONException e) {
                    Log.d("AndroidBridge", "-------------------payment Error:"+e.getMessage());
                }


            }
        });
    }

    /**
     * The guard only holds after init has succeeded; because the flag is set in an asynchronous
     * callback, a call made before that callback runs passes the guard again.
     */
    public static void InitAd(){
        if(isInitAd){
            return;
        }
        MBridgeConstans.DEVELOPER_CUSTOM_PACKAGE = _act.getPackageName();
        Log.i("AndroidBridge","============MBridgeConstans DEVELOPER_CUSTOM_PACKAGE=================packname:"+MBridgeConstans.DEVELOPER_CUSTOM_PACKAGE);

        final MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        sdk.init(sdk.getMBConfigurationMap(appId, appkey), _act,new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                isInitAd = true;
                Log.e("AndroidBridge", "onInitSuccess");
                // Bidding starts only after init succeeds; on init failure the error is just
                // logged, no bid is made and ShowAd keeps reporting failure.
                SetBidListennning();
            }

            @Override
            public void onInitFail(String errorMsg) {
                Log.e("AndroidBridge", errorMsg);
            }
        });


        // Preload is requested right after the init call, without waiting for its result, for one
        // ad of the same placement and unit.
        Map<String, Object> preloadMap = new HashMap<>();
        preloadMap.put("layout_type", 0);
        preloadMap.put("unit_id", unitId);
        preloadMap.put("ad_num", 1);
        preloadMap.put(MBridgeConstans.PLACEMENT_ID,placementId);
        sdk.preload(preloadMap);
    }

    /**
     * Each call creates a new bid manager and requests one bid. On success the token is stored and
     * a new reward handler is built from it; a failed bid is only logged, leaving any earlier
     * handler and token in place.
     */
    public static void SetBidListennning(){
        BidManager bidManager = new BidManager(placementId, unitId);
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String s) {
                Log.e("AndroidBridge", "onFailed" + " SetBidListennning: " +s);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                mBidToken = bidResponsed.getBidToken();
                Log.e("AndroidBridge", "onSuccessed" + " SetBidListennning: " +mBidToken);
                SetRewardVideoListener();
            }
        });
        bidManager.bid();
    }

    /**
     * Stays null until the first successful bid, which is why ShowAd checks it before use.
     */
    private static  MBBidRewardVideoHandler mMBBidRewardVideoHandler;
    public static void SetRewardVideoListener() {

        // Each call replaces the handler, so later loads and shows go through the newest one and
        // its listener.
        mMBBidRewardVideoHandler = new MBBidRewardVideoHandler(_act, placementId, unitId);

        mMBBidRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onLoadSuccess(MBridgeIds ids) {
                Log.e("AndroidBridge", "onLoadSuccess: " +
                        (TextUtils.isEmpty(ids.getPlacementId()) ? "" : ids.getPlacementId()) + "  " + ids.getUnitId());
            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds ids) {
                Log.e("AndroidBridge", "onVideoLoadSuccess: " +
                        (TextUtils.isEmpty(ids.getPlacementId()) ? "" : ids.getPlacementId()) + "  " + ids.getUnitId());
            }

            @Override
            public void onVideoLoadFail(MBridgeIds ids, String errorMsg) {
                Log.e("AndroidBridge", "onVideoLoadFail: " + errorMsg + " " + ids.toString());
                // The failure is reported 200 ms later through a Handler bound to the current
                // thread's Looper, as ShowVideoAds with state 0.
                new Handler().postDelayed(() -> {
                    sendCmdCall(ShowVideoAds, 0);
                }, 200);
            }

            @Override
            public void onShowFail(MBridgeIds ids, String errorMsg) {
                Log.e("AndroidBridge", "onShowFail: " + errorMsg + " " + ids.toString());
                new Handler().postDelayed(() -> {
                    sendCmdCall(ShowVideoAds, 0);
                }, 200);
            }

            @Override
            public void onAdShow(MBridgeIds ids) {
                Log.e("AndroidBridge", "onAdShow:  " + ids.toString());
            }

            @Override
            public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
                Log.e("AndroidBridge", "onAdClose: " +
                        ids.toString() + rewardInfo.toString());
                // A completed view only sets isReward and sends no message, while closing early
                // reports ShowVideoAds with state 0 after 200 ms.
                if(rewardInfo.isCompleteView()){
                    isReward = true;
                }else{
                    new Handler().postDelayed(() -> {
                        sendCmdCall(ShowVideoAds, 0);
                    }, 200);
                }
                // The reload reuses the stored token; no new bid is requested here.
                mMBBidRewardVideoHandler.loadFromBid(mBidToken);//重新加载下一个广告
            }

            @Override
            public void onVideoAdClicked(MBridgeIds ids) {
                Log.e("AndroidBridge", "onVideoAdClicked : " +
                        (TextUtils.isEmpty(ids.getPlacementId()) ? "" : ids.getPlacementId()) + "  " + ids.getUnitId());
            }

            @Override
            public void onVideoComplete(MBridgeIds ids) {
                Log.e("AndroidBridge", "onVideoComplete : " +
                        (TextUtils.isEmpty(ids.getPlacementId()) ? "" : ids.getPlacementId()) + "  " + ids.getUnitId());
            }

            @Override
            public void onEndcardShow(MBridgeIds ids) {
                Log.e("AndroidBridge", "onEndcardShow : " +
                        (TextUtils.isEmpty(ids.getPlacementId()) ? "" : ids.getPlacementId()) + "  " + ids.getUnitId());
            }

        });

        /**
         * 使用loadFromBid()加载
         * 展示前检查isBidReady，再调用showFromBid()
         */
        mMBBidRewardVideoHandler.loadFromBid(mBidToken);
    }

    public static void ShowAd() {
        // Cleared first so a true left over from an earlier ad cannot count for this one.
        isReward = false;
        // Until init and a bid have both succeeded there is no reward handler to show from.
        if(!isInitAd || mMBBidRewardVideoHandler == null){
            Log.w("AndroidBridge", "-------------------- show Ad isInitAd false");
            // This branch runs on the caller's thread, which may have no Looper: the failure is
            // posted to the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                sendCmdCall(ShowVideoAds, 0);
            }, 200);

            return;
        }
        _act.runOnUiThread(new Runnable() {
            public void run() {
                Log.w("AndroidBridge", "-------------------- show Ad");
                // When no ad is ready, a load is requested and failure is reported after 200 ms,
                // so JavaScript must call ShowAd again once loading has had time to finish.
                if (mMBBidRewardVideoHandler.isBidReady()) {
                    Log.w("AndroidBridge", "-------------------- show Ad show isReady");
                    mMBBidRewardVideoHandler.showFromBid();
                } else {
                    mMBBidRewardVideoHandler.loadFromBid(mBidToken);
                    Log.w("AndroidBridge", "-------------------- show Ad load show error");
                    new Handler().postDelayed(() -> {
                        sendCmdCall(ShowVideoAds, 0);
                    }, 200);
                }
            }
        });
    }

    /**
     * Opens the store's subscription management page with an ACTION_VIEW intent on the UI thread;
     * nothing here cancels a subscription directly.
     */
    public static void CancleSubscribe(){
        _act.runOnUiThread(new Runnable() {
            public void run() {
                Log.w("AndroidBridge", "-------------------- CancleSubscribe ");
                Intent intent = new Intent();
                intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                intent.setAction(Intent.ACTION_VIEW);
                _act.startActivity(intent);
            }
        });
    }

    /**
     * Builds {"cmd":...,"state":...,"data":...} and evaluates cc.game.emit("nativeCallJs", ...) on
     * the GL thread, so the JSON text arrives in JavaScript as an object literal. With org.json,
     * putting a null data removes the key, so the message then matches the two-argument form. Any
     * exception is caught and printed, so nothing is actually thrown to the caller.
     */
    public static void sendCmdCall(final String cmd, final Number state, JSONObject data) throws JSONException {
        try {
            final JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("state", state);
            obj.put("data", data);
            Log.w("AndroidBridge", "sendCmd:" + obj.toString());
                Log.w("AndroidBridge", "sendCmd:" + "nativeBridge.nativeCallJs" + "(" + obj.toString() + ")");
                _act.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.game.emit(\"nativeCallJs\"," + obj.toString() + ")");
                    }
                });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }//end of sendCmdCall Function

    /**
     * Same message without a data key; for example logout() produces
     * cc.game.emit("nativeCallJs",{"cmd":"logout","state":0}).
     */
    public static void sendCmdCall(final String cmd, final Number state) {
        try {
            final JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("state", state);
            Log.w("AndroidBridge", "sendCmd:" + obj.toString());
            _act.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.game.emit(\"nativeCallJs\"," + obj.toString() + ")");
                }
            });
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }//end of sendCmdCall Function

    /**
     * Posts a long toast to the UI thread, so it can be called from any thread.
     */
    private static void showTip(final String str) {
        _act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(_act, str, Toast.LENGTH_LONG).show();
            }
        });
    }

}
