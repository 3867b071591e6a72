package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.MetaUtils;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.login_ky.callback.Delegate;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;

import org.cocos2dx.javascript.AndroidBridge;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.login.sdk.ui.ProtocolAgreeDialog;
import standin.server.AccountRoutes;
import standin.server.SdkServer;

/**
 * Base of the tests: the stand-in server on ROOT_URL's port, the game started as the launcher
 * starts it, and waits for the asynchronous answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected SdkServer server;
    protected AppActivity game;

    @Before
    public void startGame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String root = MetaUtils.getSolmeraParam(context, "ROOT_URL");
        server = SdkServer.start(Integer.parseInt(root.substring(root.lastIndexOf(':') + 1)), MetaUtils.getSolmeraParam(context, "APP_KEY"));
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        BillingClient.paid = false;
        BillingClient.owned.clear();
        MBBidRewardVideoHandler.watchToEnd = true;
        AccountRoutes.realCheckDown = false;
        Delegate.mLoginCallBack = null;
        CommonPartyInit.isLoginSuccess = false;
        // The clock restarts with each test while this static does not.
        Field lastClick = NoDoubleClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, -500L);
        CommonPartyInit.mContext = context;
        SDKSetUtils.saveConfig(new SDKConfigBean());
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        await(() -> SDKSetUtils.getPayUrl() != null);
    }

    /**
     * A returning player (the agreement accepted before) logs in with the chooser's guest row.
     */
    protected void loginAsGuest() {
        AppSharedPreferences.saveInt("SW_PROTOOL_AGREE", 1);
        AndroidBridge.login();
        await(() -> ShadowDialog.getLatestDialog() instanceof ProtocolAgreeDialog);
        way(ShadowDialog.getLatestDialog(), 8);
        await(() -> lastScript().contains("\"cmd\":\"login\""));
    }

    /** The list's row at the position, scrolled into view. */
    public static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the login chooser's row at the position. With the stand-in's config the rows are:
     * account, google, facebook, huawei, naver, line, twitter, preamble_code, then guest (first
     * login); or the same without preamble_code, then "Switch account" (change account).
     */
    public static void way(Dialog chooser, int position) {
        click(item(chooser.findViewById(ResourceUtils.getViewId("ky_recyclerView_login_way")), position).findViewById(ResourceUtils.getViewId("login_way_img_icon")));
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.nanoTime() + 5_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met in 5 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Clicks as a user does, a second after the last click, so that no click counts as a double
     * click.
     */
    public static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last script the Java side handed to the game's JavaScript, or "". */
    public static String lastScript() {
        int size = Cocos2dxJavascriptJavaBridge.scripts.size();
        return size == 0 ? "" : Cocos2dxJavascriptJavaBridge.scripts.get(size - 1);
    }
}
