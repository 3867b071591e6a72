/*
 * Drives the user center through the running game and the test server. Each test logs in as a
 * guest from the login chooser, then has the game report a role so the float ball appears. Tapping
 * the ball opens the user center dialog, and the test works one of its pages by tapping views
 * found by resource name. Results are read from the game's last emitted script, the server's
 * account records, the stored login user, the clipboard and the latest toast. Waits cover the
 * server's asynchronous replies.
 */
package app.login.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.http.contract.HttpContract;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.login.KyWebAccountActivity;
import com.app.login_ky.ui.login.KyWebDetailActivity;
import com.app.login_ky.ui.real.KyWebRealActivity;

import org.cocos2dx.javascript.AndroidBridge;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import app.login.sdk.ui.ProtocolAgreeDialog;
import standin.GameTest;
import standin.server.AccountRoutes;

/**
 * The user center's jobs, from the game's login and role report through the float ball.
 */
public class UserCenterJobsTest extends GameTest {

    /**
     * Looks the id up by resource name and searches the dialog, view or activity it is given; any
     * other object is cast to Activity and throws ClassCastException.
     */
    private static View find(Object window, String id) {
        int viewId = ResourceUtils.getViewId(id);
        return window instanceof Dialog ? ((Dialog) window).findViewById(viewId) : window instanceof View
                ? ((View) window).findViewById(viewId) : ((Activity) window).findViewById(viewId);
    }

    private static String text(Object window, String id) {
        return ((TextView) find(window, id)).getText().toString();
    }

    /**
     * Formats the named string resource with the given args, so an assertion matches the text
     * shown on screen.
     */
    private String string(String name, Object... args) {
        return game.getString(ResourceUtils.getStringId(name), args);
    }

    private String clip() {
        // Reads the text of the primary clip's first item. With nothing copied, getPrimaryClip
        // returns null and this throws, so where no copy is expected the test checks
        // hasPrimaryClip instead.
        return game.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The chooser of a later login (the agreement was accepted before). */
    private static Dialog chooser() {
        // Saving the agreement flag as 1 makes the login skip the first-run agreement dialog and
        // open the chooser directly.
        AppSharedPreferences.saveInt("SW_PROTOOL_AGREE", 1);
        AndroidBridge.login();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProtocolAgreeDialog);
        return ShadowDialog.getLatestDialog();
    }

    /** Logs in as a guest from the chooser; the user id the game got. */
    private static String guest() {
        // Row 8 of the chooser is the guest login; the login counts as done once the game's JS has
        // received a login event.
        way(chooser(), 8);
        await(() -> lastScript().contains("\"login\""));
        return UserInfoOperateUtil.getLoginUserInfo().getUser_id();
    }

    /** The game reports its role, and the float ball that brings opens the user center. */
    private Dialog userCenter() {
        // The role report, with dataType 3, is what puts the float ball on the game's content
        // view, where it is found by its tag.
        AndroidBridge.SubRoleInfo("{\"roleId\":7,\"roleName\":\"Ari\",\"roleLevel\":3,\"rolePower\":9,\"service\":\"1\",\"serverName\":\"S1\",\"dataType\":3,\"taskLevel\":1}");
        click(game.findViewById(android.R.id.content).findViewWithTag("ky_float_ball"));
        Dialog center = ShadowDialog.getLatestDialog();
        assertTrue(center instanceof UserCenterDialog && center.isShowing());
        return center;
    }

    /** Calls a method of an object the page's JavaScript sees, as the page's script would. */
    private static void js(Object page, String method) throws Exception {
        // getMethod finds only public methods; setAccessible lets the call through when the
        // object's own class, such as an anonymous one, is not public.
        Method call = page.getClass().getMethod(method);
        call.setAccessible(true);
        call.invoke(page);
        await(() -> true);
    }

    @Test
    public void floatBallOpensTheUserCenterWithTheUserAndItsWays() {
        String userId = guest();
        Dialog center = userCenter();
        // The id line is the formatted resource, so the user shown must be the guest who just
        // logged in.
        assertEquals(string("ky_user_center_user_id", userId), text(center, "ky_text_user_id"));

        click(find(center, "ky_button_privacy"));
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Each agreement shows the text the server's config returned, and its close button
        // dismisses only that agreement dialog.
        assertEquals(server.config.get("user_privacy_protocol").getAsString(), text(privacy, "activity_protocol_detail_text_content"));
        click(find(privacy, "activity_protocol_img_close"));
        assertFalse(privacy.isShowing());
        click(find(center, "ky_button_subscribe"));
        assertEquals(server.config.get("user_subscribe_protocol").getAsString(), text(ShadowDialog.getLatestDialog(), "activity_protocol_detail_text_content"));
        ShadowDialog.getLatestDialog().dismiss();

        click(find(center, "ky_button_change_account"));
        // On the change-account page, the delete link is visible and row 7 of the ways is the
        // change-account entry.
        assertEquals(View.VISIBLE, find(center, "ky_text_delete").getVisibility());
        assertEquals(string("change_account_content"), text(item((RecyclerView) find(center, "ky_recyclerView_login_way"), 7), "login_way_img_icon"));
    }

    @Test
    public void preambleCodePageLoadsCreatesAndCopiesTheCode() {
        String userId = guest();
        Dialog center = userCenter();
        click(find(center, "ky_button_preamble_code"));
        assertEquals(userId, text(center, "ky_text_preamble_user_id"));
        // A TTL of 0 in the stored preamble-code info marks that the page's query came back with
        // no code yet. Copying at that point puts nothing on the clipboard and shows no toast.
        await(() -> "0".equals(UserInfoOperateUtil.getPreambleCodeInfo().getTtl()));
        int toasts = ShadowToast.shownToastCount();
        click(find(center, "ky_button_code_copy"));
        assertFalse(game.getSystemService(ClipboardManager.class).hasPrimaryClip());
        assertEquals(toasts, ShadowToast.shownToastCount());

        click(find(center, "ky_button_code"));
        // Creating a code toasts the hint formatted with 7, and the page then shows the code the
        // server stored for this user.
        awaitToast(string("ky_preamble_code_create_hint", 7));
        String code = server.accounts.get(userId).preambleCode;
        assertEquals(code, text(center, "ky_text_code"));
        click(find(center, "ky_button_code_copy"));
        assertEquals(code, clip());
        assertEquals(code + string("vip_copy"), ShadowToast.getTextOfLatestToast());
        click(find(center, "ky_button_uid_copy"));
        assertEquals(userId, clip());

        click(find(center, "delete_bt"));
        // Closing and reopening the page loads the code from the server again, and it is still the
        // same one.
        click(find(center, "ky_button_preamble_code"));
        await(() -> code.equals(text(center, "ky_text_code")));
    }

    @Test
    public void accountDeletionDeletesThroughTheStandInAndLogsTheGameOut() {
        String userId = guest();
        Dialog center = userCenter();
        click(find(center, "ky_button_change_account"));
        click(find(center, "ky_text_delete"));
        // The delete link starts KyWebAccountActivity; Robolectric builds that started intent into
        // a live activity so its WebView can be checked.
        KyWebAccountActivity page = Robolectric.buildActivity(KyWebAccountActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        WebView web = (WebView) find(page, "ky_account_webview");
        // The page loads the server's delete page with this user's id as the query.
        await(() -> (HttpContract.BASE_URL + "/h5/account/delete?user_id=" + userId).equals(shadowOf(web).getLastLoadedUrl()));

        click(find(page, "ky_account_text_protocol"));
        KyWebDetailActivity terms = Robolectric.buildActivity(KyWebDetailActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals(HttpContract.BASE_URL + "/h5/account/delete/protocol", shadowOf((WebView) find(terms, "ky_account_webview")).getLastLoadedUrl());
        click(find(terms, "web_account_img_close"));
        assertTrue(terms.isFinishing());

        click(find(page, "ky_account_btn_confirm"));
        // Confirming without ticking the agreement only toasts. After ticking, the confirm
        // dialog's positive answer closes the page, logs the game out and marks the account
        // pending deletion on the server.
        assertEquals(string("ky_register_agree_uncheck"), ShadowToast.getTextOfLatestToast());
        click(find(page, "ky_account_checkbox"));
        click(find(page, "ky_account_btn_confirm"));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(page.isFinishing());
        await(() -> lastScript().contains("\"logout\""));
        assertTrue(server.accounts.get(userId).pendingDelete);
        assertNull(UserInfoOperateUtil.getLoginUserInfo());
    }

    @Test
    public void deletionPageShowsTheServersRefusalAndCloses() {
        String userId = guest();
        // Changing the server's token for this user makes the page's own request fail, and the
        // server's message is toasted as it came.
        server.accounts.get(userId).token = "ended elsewhere";
        KyWebAccountActivity page = Robolectric.buildActivity(KyWebAccountActivity.class).setup().get();
        awaitToast("Please log in again");
        click(find(page, "web_account_img_close"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void loginWithoutRealNameOpensTheWebCheckWhoseCloseScreenReportsTheLogin() throws Exception {
        Dialog chooser = chooser();
        // Row 0 opens the email page. Its guest button logs in an account the real-name host has
        // no record of, so the login is held and the real-name page is started with the user name.
        way(chooser, 0);
        click(find(chooser, "ky_guest_login"));
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        String name = UserInfoOperateUtil.getLoginUserInfo().getUsername();
        assertEquals(name, intent.getStringExtra("user_name"));
        KyWebRealActivity page = Robolectric.buildActivity(KyWebRealActivity.class, intent).setup().get();
        // The check page's URL carries the user name followed by a hash.
        assertTrue(shadowOf((WebView) find(page, "ky_account_webview")).getLastLoadedUrl().contains("?user_name=" + name + "&hash="));

        // Calling gmoCloseScreen through the page's webkit JavaScript object releases the held
        // login. The script carries the user id, exactly one login event reaches the game, and the
        // page finishes.
        js(shadowOf((WebView) find(page, "ky_account_webview")).getJavascriptInterface("webkit"), "gmoCloseScreen");
        assertTrue(lastScript().contains(UserInfoOperateUtil.getLoginUserInfo().getUser_id()));
        assertEquals(1, Cocos2dxJavascriptJavaBridge.scripts.stream().filter(script -> script.contains("\"login\"")).count());
        assertTrue(page.isFinishing());
    }

    @Test
    public void realNameCloseAsksTheHostAgainAndARefusalLogsOutAndExits() {
        String userId = guest();
        AccountRoutes.verifiedNames.add("verified");
        // Scripts are cleared so that the login event checked next can only come from this close.
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        // For a name the host holds as verified, closing asks the host again and the login goes on
        // to the game.
        KyWebRealActivity verified = Robolectric.buildActivity(KyWebRealActivity.class, new Intent().putExtra("user_name", "verified")).setup().get();
        click(find(verified, "web_account_img_close"));
        await(verified::isFinishing);
        assertTrue(lastScript().contains(userId));
        // With no answer from the host the close lets the login go on.
        AccountRoutes.realCheckDown = true;
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        KyWebRealActivity unanswered = Robolectric.buildActivity(KyWebRealActivity.class, new Intent().putExtra("user_name", "verified")).setup().get();
        click(find(unanswered, "web_account_img_close"));
        await(unanswered::isFinishing);
        assertTrue(lastScript().contains(userId));
        AccountRoutes.realCheckDown = false;

        KyWebRealActivity refused = Robolectric.buildActivity(KyWebRealActivity.class, new Intent().putExtra("user_name", "unverified")).setup().get();
        // Back on an unverified name shows an alert and keeps the page open. Agreeing logs out,
        // exits the game through AndroidBridge and clears the stored user.
        refused.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(refused.isFinishing());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(lastScript().contains("\"logout\""));
        assertTrue(ShadowLog.getLogsForTag("AndroidBridge").stream().anyMatch(log -> log.msg.contains("exitGame")));
        assertTrue(refused.isFinishing());
        assertNull(UserInfoOperateUtil.getLoginUserInfo());
    }

    @Test
    public void webPanelOpensPhoneBindingAndCustomServiceTakesAFileAndCloses() throws Exception {
        String userId = guest();
        Dialog center = userCenter();
        click(find(center, "ky_button_web_panel"));
        WebView web = (WebView) find(center, "ky_flost_webview");
        assertEquals(HttpContract.BASE_URL + UserCenterFragment.WEB_PANEL, shadowOf(web).getLastLoadedUrl());
        // A bad certificate is only reported; the page is not loaded from the untrusted host.
        boolean[] proceeded = {false};
        // The SSL error shows an alert, and even pressing its positive button never calls proceed.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        }, null);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(proceeded[0]);
        // The renderer dies: a new WebView takes the dead one's place and loads the panel again.
        shadowOf(web).getWebViewClient().onRenderProcessGone(web, null);
        assertTrue(shadowOf(web).wasDestroyCalled());
        // The view is looked up again because the dead one was destroyed and replaced in the
        // dialog.
        web = (WebView) find(center, "ky_flost_webview");
        assertEquals(HttpContract.BASE_URL + UserCenterFragment.WEB_PANEL, shadowOf(web).getLastLoadedUrl());

        // The same btn JavaScript object serves both isBindPhone and findCustom below.
        Object btn = shadowOf(web).getJavascriptInterface("btn");
        js(btn, "isBindPhone");
        ((EditText) find(center, "ky_edit_phone")).setText("01012345678");
        click(find(center, "ky_button_get_code"));
        awaitToast(string("ky_phone_code_sent"));
        ((EditText) find(center, "ky_edit_code")).setText(AccountRoutes.sentCodes.get("01012345678"));
        click(find(center, "ky_button_bind"));
        awaitToast(string("ky_phone_bind_success"));
        assertEquals("01012345678", AccountRoutes.mobiles.get(userId));
        // Binding keeps the same WebView; the panel is not recreated.
        assertEquals(web, find(center, "ky_flost_webview"));

        js(btn, "findCustom");
        assertEquals(string("ky_custom_service"), text(center, "ky_text_kf_title"));
        click(find(center, "delete_bt"));

        Uri[][] files = new Uri[1][];
        // The chooser's request is ACTION_GET_CONTENT. The picked document's id video:42 is cut
        // after the colon, as convertVideoUri does, and the callback receives media id 42 of the
        // external video store.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> files[0] = value, null);
        Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/video%3A42")));
        assertEquals("content://media/external/video/media/42", files[0][0].toString());

        // The last close destroys the WebView and dismisses the whole user center.
        click(find(center, "delete_bt"));
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertFalse(center.isShowing());
    }

    @Test
    public void phoneBindingShowsTheServersRefusals() throws Exception {
        guest();
        Dialog center = userCenter();
        click(find(center, "ky_button_web_panel"));
        js(shadowOf((WebView) find(center, "ky_flost_webview")).getJavascriptInterface("btn"), "isBindPhone");
        ((EditText) find(center, "ky_edit_phone")).setText("12");
        click(find(center, "ky_button_get_code"));
        // A phone number of 12 and a wrong code each show the server's message as a toast, and the
        // bind form stays up.
        awaitToast("Please enter a valid phone number");
        ((EditText) find(center, "ky_edit_phone")).setText("01099998888");
        ((EditText) find(center, "ky_edit_code")).setText("123456");
        click(find(center, "ky_button_bind"));
        awaitToast("Wrong verification code");
        assertTrue(find(center, "ky_button_bind").isShown());
    }

    @Test
    public void vipContactsComeFromTheStandInAndATapCopiesOne() {
        String userId = guest();
        Dialog center = userCenter();
        click(find(center, "ky_button_vip"));
        View row = item((RecyclerView) find(center, "ky_recycler_kf"), 0);
        String contact = "vip" + (Long.parseLong(userId) % 3 + 1) + "@service.example";
        assertEquals("VIP manager:" + contact, text(row, "tv_kf_t"));
        // The row's icon is fetched from the server by this path.
        await(() -> server.requests.stream().anyMatch(request -> request.path.equals("/kf/icon/vip_manager.png")));
        click(row);
        assertEquals(contact, clip());
        assertEquals(contact + string("vip_copy"), ShadowToast.getTextOfLatestToast());
    }
}
