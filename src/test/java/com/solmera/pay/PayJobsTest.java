/*
 * Drives the SDK's payment paths from the game's JavaScript bridge and from a PayPresenter, then
 * checks what the game heard in the log and which requests the in-test server recorded. Presenter
 * tests give it a PayView proxy that records each view call's arguments in the shared calls map,
 * and call() waits on and removes those entries. Tests steer branches through static state:
 * BillingClient.paid and BillingClient.owned choose the purchase outcome, and setting
 * CurrencyBean.py_sdk_server to 0 sends order traffic to the pay server paths instead of the SDK
 * server paths.
 */
package com.solmera.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.entity.pay.CurrencyBean;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.entity.PayOrderInfo;
import com.app.pay_ky.ui.presenter.PayPresenter;
import com.app.pay_ky.ui.view.PayView;

import org.cocos2dx.javascript.AndroidBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.GameTest;
import standin.server.SdkServer.Request;

public class PayJobsTest extends GameTest {
    /**
     * Payment request as the game sends it through AndroidBridge.Payment; goodsId becomes the
     * order's product_id and paymentErrors breaks it by renaming the notifyurl key.
     */
    private static final String PAYMENT = "{\"roleId\":7,\"roleName\":\"Hero\",\"roleLevel\":3,\"service\":\"s1\",\"serverName\":\"First\","
            + "\"amount\":\"6.99\",\"goodsName\":\"gems\",\"goodsdesc\":\"60 gems\",\"goodsId\":\"gems_60\",\"orderId\":\"G1\","
            + "\"extrasParams\":\"x\",\"notifyurl\":\"http://game/notify\"}";
    /** The arguments of the last call of each view method. */
    private final Map<String, Object[]> calls = new HashMap<>();

    /**
     * With BillingClient.paid unset the first payment fails and closes the screen after a signed
     * create request for channel google; the second, with paid set, succeeds.
     */
    @Test
    public void googlePlayPaymentFromTheGameFailsUnpaidAndIsDeliveredPaid() {
        login();
        PayCenterActivity screen = pay();
        await(() -> gameHeard("onPayFailed:code:100019"));
        assertTrue(screen.isFinishing());
        Request order = last("/sdk/account/zf/create");
        assertTrue(order.signed);
        assertEquals("google", order.params.get("channel"));
        assertEquals("gems_60", order.params.get("product_id"));

        // Only requests after this count belong to the second payment, so paths(mark) ignores the
        // first attempt's create request.
        int mark = server.requests.size();
        BillingClient.paid = true;
        screen = pay();
        await(() -> gameHeard("onPaySuccess"));
        assertTrue(screen.isFinishing());
        // An empty owned list shows the purchase was consumed before success reached the game.
        assertTrue(BillingClient.owned.isEmpty());
        // The purchase is sent, consumed when the server asks, then confirmed.
        await(() -> paths(mark).size() == 3);
        assertEquals(Arrays.asList("/sdk/account/zf/create", "/sdk/account/zf/check/google", "/sdk/account/zf/check/google"), paths(mark));
    }

    /**
     * On the pay server every step is told apart by its action parameter, not its path: one create
     * action, then the same notify action twice.
     */
    @Test
    public void googlePlayPaymentOnThePayServer() {
        login();
        CurrencyBean.py_sdk_server = 0;
        BillingClient.paid = true;
        int mark = server.requests.size();
        pay();
        await(() -> gameHeard("onPaySuccess"));
        assertTrue(BillingClient.owned.isEmpty());
        await(() -> paths(mark).size() == 3);
        // Safe to slice three entries here because the await above saw at least three new
        // requests.
        List<String> actions = server.requests.subList(mark, mark + 3).stream().map(r -> r.params.get("action")).collect(Collectors.toList());
        assertEquals(Arrays.asList("googleplayvicky", "googleplaymgnotifyv2", "googleplaymgnotifyv2"), actions);
    }

    @Test
    public void paymentErrors() {
        // Without a notifyurl key the bridge starts no pay screen, so no started activity is
        // queued.
        AndroidBridge.Payment(PAYMENT.replace("notifyurl", "notify"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Nobody logged in: the server refuses the order.
        pay();
        await(() -> gameHeard("onPayFailed:code:100015"));

        // An empty SDKConfigBean replaces the saved config, which makes the next payment fail with
        // a different code than the missing login did.
        SDKSetUtils.saveConfig(new SDKConfigBean());
        pay();
        await(() -> gameHeard("onPayFailed:code:100010"));
    }

    /**
     * Codes arrive in the order asserted at the end: 10001 for the first check with nothing owned,
     * 1 once the gift is owned, then the two codes sendReward reports.
     */
    @Test
    public void rewardCheckAndSend() {
        String user = login();
        List<Integer> codes = new ArrayList<>();
        DeterminePayAnchor anchor = new DeterminePayAnchor();
        anchor.checkReward("gift_1", (code, msg) -> codes.add(code));
        await(() -> codes.size() == 1);
        // An earlier purchase of another product, not yet delivered, is sent to the server.
        Purchase gems = new Purchase("gems_60", "");
        BillingClient.owned.add(gems);
        anchor.checkReward("gift_1", (code, msg) -> codes.add(code));
        // The check passes only after a recorded request carries this purchase's token as
        // purchaseToken.
        await(() -> server.requests.stream().anyMatch(r -> gems.getPurchaseToken().equals(r.params.get("purchaseToken"))));
        // Cleared so the next check sees only the gift purchase.
        BillingClient.owned.clear();
        // The account owns the gift, bought outside the game.
        BillingClient.owned.add(new Purchase("gift_1", ""));
        anchor.checkReward("gift_1", (code, msg) -> codes.add(code));
        await(() -> codes.size() == 2);

        anchor.sendReward(order(user, "gift_1"), (code, msg) -> codes.add(code));
        await(() -> codes.size() == 4);
        assertEquals(Arrays.asList(10001, 1, 10003, 10004), codes);
        // sendReward consumes the owned gift, and its request to /pay is flagged as a gift.
        assertTrue(BillingClient.owned.isEmpty());
        assertEquals("gift", last("/pay").params.get("flag"));
    }

    /**
     * The notification data names the order as FacTradeSeq; a result code of 0 and a signed check
     * request for the same order_id mark success.
     */
    @Test
    public void myCard() {
        PayPresenter presenter = presenter();
        presenter.doMyCardPayOrder();
        String order = ordered("mycard");
        presenter.doNotifyMyCard("{\"FacTradeSeq\":\"" + order + "\"}", order);
        assertEquals(0, call("onQueryUnConsumeOrderResult")[0]);
        reached("/sdk/account/zf/check/mycard", order);
    }

    @Test
    public void razer() {
        PayPresenter presenter = presenter();
        presenter.doRazerOrder();
        call("onPayOrderSuccess");
        Request order = last("/pay/paypost/razermgcreate");
        assertTrue(order.signed);
        assertEquals(UserInfoOperateUtil.getLoginUserInfo().getUser_id(), order.params.get("wp_uid"));
        // The server refuses an order for an unknown user.
        calls.clear();
        // An unknown user id makes the server refuse the order, which the view sees as failure
        // followed by dismissing the loading view.
        presenter.initOrderInfo(order("nobody", "gems_60"));
        presenter.doRazerOrder();
        call("onPayOrderFailure");
        call("dismissLoadView");
    }

    @Test
    public void oneStore() {
        PayPresenter presenter = presenter();
        presenter.doOneStorePay();
        String order = ordered("onestore");
        presenter.checkOneStorePayOrder(order, "OS-1", "gems_60", "com.cytara.gpqq");
        assertEquals(0, call("onQueryUnConsumeOrderResult")[0]);
        reached("/sdk/account/zf/check/onestore", order);

        CurrencyBean.py_sdk_server = 0;
        presenter.doOneStorePay();
        // ordered() is not used here because it expects the SDK server's create path, which the
        // pay server mode does not hit.
        order = ((PayOrderInfo) call("onPayOrderSuccess")[0]).getOrder_id();
        presenter.checkOneStorePayOrder(order, "OS-2", "gems_60", "com.cytara.gpqq");
        assertEquals(0, call("onQueryUnConsumeOrderResult")[0]);
        reached("/pay/notify", order);
    }

    /**
     * The order is made on the google channel and then handed to doSendToSamsung, which reports
     * consume success for the same order id; an unknown order id fails instead.
     */
    @Test
    public void samsung() {
        PayPresenter presenter = presenter();
        presenter.doGooglePay();
        String order = ordered("google");
        presenter.doSendToSamsung("SS-1", order);
        assertEquals(order, ((PayOrderInfo) call("onPayConsumeSuccess")[0]).getOrder_id());
        presenter.checkSamsungPayOrder("SS-1", order);
        assertEquals(0, call("onQueryUnConsumeOrderResult")[0]);
        reached("/sdk/account/zf/check/samsung", order);
        // Old entries are removed so the failure waits only match the unknown order's calls.
        calls.clear();
        presenter.doSendToSamsung("SS-0", "no such order");
        call("onPayOrderFailure");
        call("dismissLoadView");

        CurrencyBean.py_sdk_server = 0;
        presenter.doGooglePay();
        order = ((PayOrderInfo) call("onPayOrderSuccess")[0]).getOrder_id();
        presenter.doSendToSamsung("SS-2", order);
        assertEquals(order, ((PayOrderInfo) call("onPayConsumeSuccess")[0]).getOrder_id());
        presenter.checkSamsungPayOrder("SS-2", order);
        assertEquals(0, call("onQueryUnConsumeOrderResult")[0]);
        reached("/pay/notify", order);
    }

    @Test
    public void huawei() {
        PayPresenter presenter = presenter();
        presenter.doHuaweiPay();
        String order = ordered("huawei");
        presenter.doSendToHuaWei(order, "HW-token", "gems_60", "payload");
        assertEquals(0, call("onQueryUnConsumeOrderResult")[0]);
        reached("/sdk/account/zf/check/huawei", order);
    }

    /**
     * The purchase list is a JSON array whose developerPayload holds the order id, which is how
     * the consume result names the same order.
     */
    @Test
    public void aptoide() {
        PayPresenter presenter = presenter();
        presenter.doAptoidePay();
        String order = ordered("aptoide");
        presenter.doSendToAptoide("[{\"sku\":\"gems_60\",\"developerPayload\":\"" + order + "\"}]");
        assertEquals(order, ((PayOrderInfo) call("onPayConsumeSuccess")[0]).getOrder_id());
        assertTrue(last("/sdk/account/zf/check/aptoide").signed);
    }

    @Test
    public void failedNotificationIsReplayedAtTheNextPayStart() {
        PayPresenter presenter = presenter();
        CurrencyBean.py_sdk_server = 0;
        presenter.doMyCardPayOrder();
        String order = ((PayOrderInfo) call("onPayOrderSuccess")[0]).getOrder_id();
        String data = "{\"FacTradeSeq\":\"" + order + "\"}";
        // With no active network the notification cannot go out and is journaled in the
        // ky_order_check preferences under the order id, as the pay URL, a hash and the raw data.
        ConnectivityManager network = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        presenter.doNotifyMyCard(data, order);
        SharedPreferences journal = game.getSharedPreferences("ky_order_check", Context.MODE_PRIVATE);
        assertEquals(server.base + "/pay#" + data, journal.getString(order, null));

        // Restoring the network and starting another payment replays the journal; the entry is
        // removed and the server gets the data without an action parameter.
        shadowOf(network).setActiveNetworkInfo(online);
        pay();
        await(() -> !journal.contains(order));
        assertTrue(server.requests.stream().anyMatch(r -> data.equals(r.params.get("DATA")) && !r.params.containsKey("action")));
    }

    /** Logs in as a guest through the login chooser and returns the user id. */
    private String login() {
        loginAsGuest();
        return UserInfoOperateUtil.getLoginUserInfo().getUser_id();
    }

    /** The game's JavaScript asks to pay; the pay screen the SDK starts. */
    private PayCenterActivity pay() {
        AndroidBridge.Payment(PAYMENT);
        return Robolectric.buildActivity(PayCenterActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /**
     * Log entries build up over a test, so each wait uses text not matched before; a substring
     * match lets a code suffix like onPayFailed:code:100019 be found inside a longer message.
     */
    private static boolean gameHeard(String text) {
        return ShadowLog.getLogsForTag("AndroidBridge").stream().anyMatch(log -> log.msg.contains(text));
    }

    /**
     * Fixed order details for gems matching PAYMENT; only the user id and product vary, so a user
     * unknown to the server yields a refused order.
     */
    private static OrderPayInfo order(String user, String product) {
        return new OrderPayInfo(product, "gems", "6.99", "http://game/notify", SDKSetUtils.getAppName(), "Hero", user, "7", "s1", "G1", "x", "", 1);
    }

    /** A presenter for a logged-in user, as another store's pay screen sets it up. */
    private PayPresenter presenter() {
        // The order info, resource id and base URL are set before any do call, and login() runs on
        // each call, so every presenter belongs to a freshly logged in guest.
        PayPresenter presenter = new PayPresenter(view(PayView.class));
        presenter.initOrderInfo(order(login(), "gems_60"));
        presenter.initResourceId(SDKSetUtils.getPayResourceId());
        presenter.initBaseUrl(SDKSetUtils.getPayUrl());
        return presenter;
    }

    /** The id of the order the view got, checking that the SDK server made it for the channel. */
    private String ordered(String channel) {
        // Takes the order from the view's success call and checks the SDK server made it with a
        // signed request on the given channel.
        String order = ((PayOrderInfo) call("onPayOrderSuccess")[0]).getOrder_id();
        Request request = last("/sdk/account/zf/create");
        assertTrue(request.signed);
        assertEquals(channel, request.params.get("channel"));
        return order;
    }

    /**
     * The latest request to the path must be signed and carry the given order id as order_id.
     */
    private void reached(String path, String order) {
        Request request = last(path);
        assertTrue(request.signed);
        assertEquals(order, request.params.get("order_id"));
    }

    private <T> T view(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object methods such as equals, hashCode and toString run on the test instance so the
            // proxy behaves in maps and in messages.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            // A later call of the same name overwrites the earlier arguments; a method without
            // parameters stores null, which still counts as a call.
            calls.put(method.getName(), args);
            return null;
        }));
    }

    /** Waits for the view's call and takes its arguments. */
    private Object[] call(String method) {
        await(() -> calls.containsKey(method));
        // Removing the entry makes a later call() of the same name wait for a new invocation.
        return calls.remove(method);
    }

    private Request last(String path) {
        // Scans from the newest request back; if none matches, the index falls below zero and the
        // list lookup throws IndexOutOfBoundsException.
        for (int i = server.requests.size() - 1; ; i--) {
            if (server.requests.get(i).path.equals(path)) {
                return server.requests.get(i);
            }
        }
    }

    private List<String> paths(int from) {
        // A copy fixes the size before taking the sublist view, since the server may still add
        // requests.
        List<Request> requests = new ArrayList<>(server.requests);
        return requests.subList(from, requests.size()).stream().map(r -> r.path).collect(Collectors.toList());
    }
}
