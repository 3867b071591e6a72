package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import standin.GameTest;
import standin.server.GameRoutes;

public class AndroidBridgeTest extends GameTest {
    /**
     * The JSON is left open after dataType so that each test appends the type and the closing
     * brace. For example, ROLE + "1}" ends in "dataType":1}.
     */
    private static final String ROLE = "{\"roleId\":7,\"roleName\":\"Hero\",\"roleLevel\":12,\"rolePower\":900,"
            + "\"service\":\"s1\",\"serverName\":\"Server 1\",\"taskLevel\":3,\"dataType\":";
    /**
     * assertShowFails expects the script list to hold exactly this one entry once the delay has
     * passed.
     */
    private static final String AD_FAILED = "cc.game.emit(\"nativeCallJs\",{\"cmd\":\"ShowVideoAds\",\"state\":0})";

    /** Sets a private static that outlives a test (the clock restarts, the statics don't). */
    private static void reset(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField only finds fields declared on that class itself, and a wrong name
        // throws NoSuchFieldException out to the test. set(null, ...) works because the field is
        // static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static String events() {
        // Only messages starting with "dana " are kept, joined with newlines, so with no such
        // event the result is "". Tests can therefore check both the absence and the start of the
        // event text.
        return ShadowLog.getLogsForTag("KySdk").stream().map(log -> log.msg).filter(msg -> msg.startsWith("dana ")).collect(Collectors.joining("\n"));
    }

    private View floatBall() {
        // Looks for the tagged view under the activity's content view, and gives null when the
        // bridge has not added it.
        return game.findViewById(android.R.id.content).findViewWithTag("ky_float_ball");
    }

    @Test
    public void subRoleInfoSendsTheEventSavesAndReportsTheRole() throws Exception {
        loginAsGuest();
        AndroidBridge.SubRoleInfo(ROLE + "1}");
        String userId = UserInfoOperateUtil.getLoginUserInfo().getUser_id();
        await(() -> GameRoutes.roles.containsKey(userId));
        assertEquals("{\"role_id\":\"7\",\"role_name\":\"Hero\",\"server_id\":\"s1\",\"server_name\":\"Server 1\",\"level\":\"12\"}",
                GameRoutes.roles.get(userId).toString());
        assertTrue(events().contains("dana create_player [{roleId=7, rolename=Hero, servername=Server 1, serverid=s1}]"));
        assertTrue(AppSharedPreferences.getString("KY_ROLE_INFO").contains("\"roleid\":\"7\""));
        assertNotNull(floatBall());
    }

    @Test
    public void subRoleInfoEventDependsOnTheTypeAndAMissingKeyStopsAll() {
        // Type 3 gives a rolelogin event, even without a login.
        AndroidBridge.SubRoleInfo(ROLE + "3}");
        View ball = floatBall();
        assertTrue(events().startsWith("dana rolelogin [{"));

        ShadowLog.clear();
        // Type 2 with roleId 8 logs no "dana " event, but the role is still saved and a new float
        // ball is put up; assertNotSame checks it against the one from the type 3 call.
        AndroidBridge.SubRoleInfo(ROLE.replace("\"roleId\":7", "\"roleId\":8") + "2}");
        assertEquals("", events());
        assertTrue(AppSharedPreferences.getString("KY_ROLE_INFO").contains("\"roleid\":\"8\""));
        assertNotNull(floatBall());
        assertNotSame(ball, floatBall());

        ShadowLog.clear();
        // Dropping taskLevel and turning the only 7 (the roleId) into 9 gives a role with a key
        // missing. No event is logged and role 9 is not saved.
        AndroidBridge.SubRoleInfo(ROLE.replace("\"taskLevel\":3,", "").replace("7", "9") + "3}");
        assertEquals("", events());
        assertFalse(AppSharedPreferences.getString("KY_ROLE_INFO").contains("\"roleid\":\"9\""));
    }

    @Test
    public void reportInfoSendsTheEventByName() {
        AndroidBridge.reportInfo("tutorial_done");
        assertTrue(events().contains("dana tutorial_done [{}]"));
    }

    @Test
    public void copyBoardFillsTheClipboard() {
        AndroidBridge.copyBoard("ID 100001");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ID 100001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void isCheckNetTellsIfANetworkIsConnected() {
        // The default connectivity reports a connected network, and the call also shows a
        // "checkNet" toast. Marking every network disconnected then makes the result false.
        assertTrue(AndroidBridge.isCheckNet());
        assertEquals("checkNet", ShadowToast.getTextOfLatestToast());
        for (NetworkInfo network : ((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        assertFalse(AndroidBridge.isCheckNet());
    }

    @Test
    public void deviceIdIsTheUuidTheLoginCarries() throws Exception {
        String id = AndroidBridge.deviceId();
        // The id must be a lowercase UUID in the 8-4-4-4-12 hyphenated form.
        assertTrue(id.matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
        loginAsGuest();
        String script = lastScript();
        // The login script wraps a JSON object in a call. Cutting from the first '{' and dropping
        // the last character leaves that object, whose data.deviceID must equal the id read before
        // the login. The id stays the same after the login.
        JSONObject login = new JSONObject(script.substring(script.indexOf('{'), script.length() - 1));
        assertEquals(id, login.getJSONObject("data").getString("deviceID"));
        assertEquals(id, AndroidBridge.deviceId());
    }

    /** The shows fail: nothing at once, {"cmd":"ShowVideoAds","state":0} 200 ms later. */
    private static void assertShowFails(Runnable show) {
        // Clearing first means only the scripts from this show are counted.
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        show.run();
        // Idling 199 ms and then 1 ms more pins the failure answer to exactly 200 ms: nothing is
        // there at 199 ms, and only AD_FAILED is there at 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertEquals(0, Cocos2dxJavascriptJavaBridge.scripts.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of(AD_FAILED), Cocos2dxJavascriptJavaBridge.scripts);
    }

    @Test
    public void aWatchedAdGivesTheReward() throws Exception {
        // isInitAd is static and may be left true by an earlier test, so it is set to false before
        // InitAd.
        reset(AndroidBridge.class, "isInitAd", false);
        AndroidBridge.InitAd();
        // A condition that is already true still idles the main looper once, which lets the posted
        // init work run.
        await(() -> true);
        AndroidBridge.ShowAd();
        await(() -> AndroidBridge.isReward);
        // A full second passes the 200 ms failure delay. An empty lastScript then shows that no
        // failure script followed the reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", lastScript());
    }

    @Test
    public void anAdNotShownOrNotWatchedFails() throws Exception {
        reset(AndroidBridge.class, "isInitAd", false);
        // The script's thread has no Looper.
        assertShowFails(() -> {
            // FutureTask.get waits for the thread and rethrows any failure from ShowAd as an
            // ExecutionException, which is turned into an AssertionError.
            FutureTask<Void> show = new FutureTask<>(AndroidBridge::ShowAd, null);
            new Thread(show).start();
            try {
                show.get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertFalse(AndroidBridge.isReward);
        // Init is done but no bid has come back.
        reset(AndroidBridge.class, "isInitAd", true);
        // With isInitAd true and the handler null, the state reads as init done but no bid
        // returned. isInitAd is then set back to false so that the InitAd below runs its setup.
        reset(AndroidBridge.class, "mMBBidRewardVideoHandler", null);
        assertShowFails(AndroidBridge::ShowAd);
        reset(AndroidBridge.class, "isInitAd", false);

        AndroidBridge.InitAd();
        await(() -> true);
        // The second show finds the ad taken by the first.
        assertShowFails(() -> {
            AndroidBridge.ShowAd();
            AndroidBridge.ShowAd();
        });

        // startGame sets watchToEnd back to true for each test, so only this last show is left
        // unwatched; it must fail without setting isReward.
        MBBidRewardVideoHandler.watchToEnd = false;
        assertShowFails(AndroidBridge::ShowAd);
        assertFalse(AndroidBridge.isReward);
    }

    @Test
    public void cancelSubscribeOpensTheSubscriptionsPage() {
        AndroidBridge.CancleSubscribe();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", intent.getDataString());
    }
}
