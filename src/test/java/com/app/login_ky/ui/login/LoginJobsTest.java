/*
 * Drives each login path of the SDK, from the game's AndroidBridge.login() to the event the game's
 * JS receives, against the test server and its account records. Each test opens the agreement or
 * chooser dialog and picks a way by its row in the list. It types into fields found by resource
 * name, taps, then waits for toasts or a login script. login() wraps the game's login callback, so
 * reports records every success, failure, logout and exit handed to the game, in order.
 * awaitLogin() checks a login event against the server's account and clears the scripts, so each
 * later wait sees only new events.
 */
package com.app.login_ky.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.commom_ky.view.KyChangeAccountDialog;
import com.app.common_mg.bean.KyUserInfo;
import com.app.login_ky.callback.BaseLoginCallBack;
import com.app.login_ky.callback.Delegate;
import com.app.login_ky.ui.dialog.UpgradeSuccessDialog;
import com.app.login_ky.ui.login.presenter.LoginPresenter;
import com.app.login_ky.ui.login.view.LoginView;

import org.cocos2dx.javascript.AndroidBridge;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.login.protocol.PrivacyProtocolDialog;
import app.login.sdk.ui.ProtocolAgreeDialog;
import standin.GameTest;
import standin.server.AccountRoutes;
import standin.server.LoginRoutes;
import standin.server.SdkServer.Account;

/**
 * The login jobs from the game's AndroidBridge.login() to the login event the game's JS receives.
 */
public class LoginJobsTest extends GameTest {
    /**
     * Filled by the wrapping callback in login(); tests compare the whole list, so any extra
     * report makes them fail.
     */
    private final List<String> reports = new ArrayList<>();

    /** The game's login call; what reaches the game's login callback is recorded on its way. */
    private Dialog login() {
        // The callback is read after the call, so the wrapper forwards every event to the one in
        // place once login has started, keeping the game's own handling.
        AndroidBridge.login();
        BaseLoginCallBack game = Delegate.mLoginCallBack;
        Delegate.mLoginCallBack = new BaseLoginCallBack() {
            public void onLoginSuccess(KyUserInfo user) {
                reports.add("login " + user.getUserId());
                game.onLoginSuccess(user);
            }

            public void onLoginFailure(int code, String msg) {
                reports.add("failure " + code);
                game.onLoginFailure(code, msg);
            }

            public void onLoginChange() {
                reports.add("logout");
                game.onLoginChange();
            }

            public void exitGame() {
                reports.add("exit");
                game.exitGame();
            }
        };
        return ShadowDialog.getLatestDialog();
    }

    /** A later login: the agreement was accepted before. */
    private Dialog chooser() {
        // With the agreement flag saved as 1, the agreement dialog is skipped and the chooser
        // opens.
        AppSharedPreferences.saveInt("SW_PROTOOL_AGREE", 1);
        return login();
    }

    private static View find(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtils.getViewId(id));
    }

    private static void tap(Dialog dialog, String id) {
        click(find(dialog, id));
    }

    private static String text(Dialog dialog, String id) {
        return ((TextView) find(dialog, id)).getText().toString();
    }

    private static void type(Dialog dialog, String id, String text) {
        ((EditText) find(dialog, id)).setText(text);
    }

    private String string(String name, Object... args) {
        return game.getString(ResourceUtils.getStringId(name), args);
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the next login event of the game's JS, checks it and returns its account. */
    private Account awaitLogin() throws Exception {
        await(() -> lastScript().contains("\"login\""));
        String script = lastScript();
        assertTrue(script.startsWith("cc.game.emit(\"nativeCallJs\","));
        // The event is the text between the first comma and the final parenthesis:
        // cc.game.emit("nativeCallJs",{...}) keeps {...}.
        JSONObject event = new JSONObject(script.substring(script.indexOf(',') + 1, script.length() - 1));
        assertEquals(1, event.getInt("state"));
        JSONObject data = event.getJSONObject("data");
        // The event's account field is the key of the server's account map, and the event's token
        // and device id must both match.
        Account account = server.accounts.get(data.getString("account"));
        assertEquals(account.token, data.getString("token"));
        assertEquals(UserInfoOperateUtil.getAppEquip(), data.getString("deviceID"));
        assertEquals(account.userId, UserInfoOperateUtil.getLoginUserInfo().getUser_id());
        // Cleared so the next awaitLogin cannot match this same event.
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        return account;
    }

    /** An email account whose identity details the real-name host holds. */
    private Account account(String email, String password) {
        // Adding the email to the verified names lets the login pass the real-name check; the
        // server stores only the MD5 of the password.
        AccountRoutes.verifiedNames.add(email);
        Account account = server.newAccount(email);
        account.passMd5 = MD5Utils.MD5(password);
        return account;
    }

    private long sent(String path) {
        // Counts every request to the path so far; a test compares the count before and after to
        // show a form sent nothing.
        return server.requests.stream().filter(request -> request.path.equals(path)).count();
    }

    @Test
    public void firstLoginAsksForTheAgreementsOnce() {
        Dialog agreement = login();
        assertTrue(agreement instanceof PrivacyProtocolDialog);
        tap(agreement, "protocol_fragent_btn_cancel");
        // Cancelling the first-run agreement reports exit to the game and saves no agreement, so
        // the next login asks again.
        assertEquals(List.of("exit"), reports);
        assertFalse(agreement.isShowing());

        agreement = login();
        assertTrue(agreement instanceof PrivacyProtocolDialog);
        tap(agreement, "protocol_fragment_text_user_protocol");
        assertEquals(SDKSetUtils.getUserProtocol(), text(agreement, "fragment_protocol_detail_text_content"));
        tap(agreement, "ragment_protocol_detail_img_back");
        tap(agreement, "protocol_fragment_text_game_protocol");
        assertEquals(SDKSetUtils.getUserPrivacyProtocol(), text(agreement, "fragment_protocol_detail_text_content"));
        tap(agreement, "ragment_protocol_detail_img_back");
        // Ticking only the game agreement is not enough: confirm toasts the tip and the flag stays
        // 0. With both ticked, 1 is saved and the chooser opens.
        tap(agreement, "protocol_fragment_check_game");
        tap(agreement, "protocol_fragent_btn_confirm");
        assertEquals(string("ky_protocol_tips"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppSharedPreferences.getInt("SW_PROTOOL_AGREE"));
        tap(agreement, "protocol_fragent_check_user");
        tap(agreement, "protocol_fragent_btn_confirm");
        assertFalse(agreement.isShowing());
        assertEquals(1, AppSharedPreferences.getInt("SW_PROTOOL_AGREE"));
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof ProtocolAgreeDialog);
        assertEquals(string("ky_login_choose_type"), text(chooser, "ky_text_login_content"));

        chooser.dismiss();
        // Once agreed, a later login goes straight to the chooser.
        assertTrue(login() instanceof ProtocolAgreeDialog);
    }

    @Test
    public void chooserShowsTheConfiguredWaysAndGuestAndItsCloseCancels() {
        Dialog chooser = chooser();
        RecyclerView ways = (RecyclerView) find(chooser, "ky_recyclerView_login_way");
        // The list holds every configured way plus one guest row.
        assertEquals(SDKSetUtils.getSupportLoginType().size() + 1, ways.getAdapter().getItemCount());
        List<String> labels = new ArrayList<>();
        // The labels in row order are: email account, the six providers, preamble code, guest. The
        // same row numbers are passed to way() in the other tests.
        for (String name : new String[]{"ky_login_account_title_2", "ky_label_google", "ky_label_facebook", "ky_label_huawei", "ky_label_naver",
                "ky_label_line", "ky_label_twitter", "ky_login_preamble_code", "ky_login_guest_title"}) {
            labels.add(string(name));
        }
        // Down the list and back up, so that rows are recycled: each shows its own way's label.
        for (int i = 0; i < 18; i++) {
            // Rows 0 to 8 going down, then 8 back to 0: i of 9 gives 8 and i of 17 gives 0, so
            // rows scrolled off are bound again on the way back.
            int position = i < 9 ? i : 17 - i;
            assertEquals(labels.get(position), ((TextView) item(ways, position).findViewById(ResourceUtils.getViewId("login_way_img_icon"))).getText().toString());
        }
        tap(chooser, "ky_button_close");
        // Closing the chooser reports failure 20002 to the game.
        assertEquals(List.of("failure 20002"), reports);
        assertFalse(chooser.isShowing());

        // Back on the chooser itself cancels too; on a page opened from it, back returns to it.
        chooser = chooser();
        tap(chooser, "ky_button_back");
        assertFalse(chooser.isShowing());
        chooser = chooser();
        way(chooser, 0);
        // The first back leaves the email page for the chooser's title. The second back cancels,
        // and the main looper is idled before the dialog is checked.
        chooser.onBackPressed();
        assertEquals(string("ky_login_choose_type"), text(chooser, "ky_text_login_content"));
        chooser.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chooser.isShowing());
        assertEquals(List.of("failure 20002", "failure 20002", "failure 20002"), reports);
    }

    @Test
    public void guestLoginReachesTheGame() throws Exception {
        way(chooser(), 8);
        Account guest = awaitLogin();
        assertEquals(List.of("login " + guest.userId), reports);
        assertEquals(string("ky_enter_game", guest.username), ShadowToast.getTextOfLatestToast());
        // A guest login is stored with account type 30 and toasts the enter-game message with the
        // username.
        assertEquals("30", UserInfoOperateUtil.getLoginUserInfo().getAccount_type());
    }

    @Test
    public void emailRegisterAndLoginReachTheGameAndKeepTheHistory() throws Exception {
        AccountRoutes.verifiedNames.add("new@mail.test");
        Dialog page = chooser();
        way(page, 0);
        // The second tab switches the page to register, as the button's text then shows.
        click(((ViewGroup) ((ViewGroup) find(page, "ky_login_reg_tab_layout")).getChildAt(0)).getChildAt(1));
        assertEquals(string("ky_register"), text(page, "ky_button_login"));
        type(page, "ky_edit_email_input", "new@mail.test");
        type(page, "ky_edit_pwd_input", "secret1");
        tap(page, "ky_button_login");
        Account account = awaitLogin();
        assertEquals("new@mail.test", account.username);
        // The history keeps the email and the password joined by a comma.
        assertEquals(List.of("new@mail.test,secret1"), UserInfoOperateUtil.getLoginEmail());

        page = chooser();
        way(page, 0);
        assertEquals("new@mail.test", text(page, "ky_edit_email_input"));
        type(page, "ky_edit_pwd_input", "wrong12");
        tap(page, "ky_button_login");
        awaitToast("Wrong password");
        // A wrong password counts one error for the email; the later successful login clears that
        // record.
        assertEquals(1, UserInfoOperateUtil.getErrorLoginBean("new@mail.test").getCount());
        // With the real-name host down, the login still reaches the game once.
        AccountRoutes.realCheckDown = true;
        type(page, "ky_edit_pwd_input", "secret1");
        tap(page, "ky_button_login");
        assertEquals(account.userId, awaitLogin().userId);
        assertEquals("10", UserInfoOperateUtil.getLoginUserInfo().getAccount_type());
        assertNull(UserInfoOperateUtil.getErrorLoginBean("new@mail.test"));
        // Both logins, the register and the later one, reach the game as one report each.
        assertEquals(List.of("login " + account.userId, "login " + account.userId), reports);
    }

    @Test
    public void emailFormChecksItsFieldsAndAgreementSendingNothingAndFillsFromHistory() {
        UserInfoOperateUtil.saveLoginEmail("a@mail.test,first11");
        UserInfoOperateUtil.saveLoginEmail("b@mail.test,second22");
        long sent = sent("/sdk/account/loginAccount");
        Dialog page = chooser();
        way(page, 0);
        // Each case gives the email, the password and the expected toast. An empty field, five
        // characters and twenty-one characters are all refused before any request.
        String[][] cases = {{"", "secret1", "ky_login_input_email"}, {"a@mail.test", "", "ky_login_input_password_"},
                {"a@mail.test", "12345", "ky_input_correct_password_"}, {"a@mail.test", "123456789012345678901", "ky_input_correct_password_"}};
        for (String[] form : cases) {
            type(page, "ky_edit_email_input", form[0]);
            type(page, "ky_edit_pwd_input", form[1]);
            tap(page, "ky_button_login");
            assertEquals(string(form[2]), ShadowToast.getTextOfLatestToast());
        }
        type(page, "ky_edit_pwd_input", "secret1");
        // The agreement box starts ticked, so this tap unticks it and the login is refused with
        // the agreement hint.
        tap(page, "ky_checkbox_agree");
        tap(page, "ky_button_login");
        assertEquals(string("ky_xieyi_hint"), ShadowToast.getTextOfLatestToast());
        // The request count is unchanged, so none of the refused forms reached the server.
        assertEquals(sent, sent("/sdk/account/loginAccount"));

        EditText password = (EditText) find(page, "ky_edit_pwd_input");
        tap(page, "show_hidden_pwd_iv");
        // The eye icon toggles the field between the visible and hidden password input types.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        tap(page, "show_hidden_pwd_iv");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        tap(page, "ky_show_email_iv");
        // The history drop-down is a popup whose content is the list itself. Rows follow the order
        // the emails were saved, and picking one fills both fields.
        RecyclerView history = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, history.getAdapter().getItemCount());
        click(item(history, 0));
        assertEquals("a@mail.test", text(page, "ky_edit_email_input"));
        assertEquals("first11", password.getText().toString());
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        Account account = account("lost@mail.test", "oldpass1");
        Dialog page = chooser();
        way(page, 0);
        tap(page, "forget_pwd_tv");
        long asked = sent("/sdk/email/sendCode");
        // Sending with an empty email only toasts. An unknown email gets the server's refusal, and
        // no code is mailed for it.
        tap(page, "ky_button_send_code");
        assertEquals(string("ky_login_input_email"), ShadowToast.getTextOfLatestToast());
        assertEquals(asked, sent("/sdk/email/sendCode"));
        type(page, "ky_edit_email_input", "nobody@mail.test");
        tap(page, "ky_button_send_code");
        awaitToast("This email is not registered");
        assertNull(LoginRoutes.mailedCodes.get("nobody@mail.test"));
        type(page, "ky_edit_email_input", "lost@mail.test");
        tap(page, "ky_button_send_code");
        awaitToast(string("ky_code_sent"));
        long resets = sent("/sdk/account/findPassByEmail");
        type(page, "ky_edit_pwd_input", "newpass1");
        tap(page, "ky_button_confirm");
        // Confirm checks the code before the password. With the code empty the code hint shows;
        // then a three-character password is refused. Neither sends a reset.
        assertEquals(string("ky_email_code_hint"), ShadowToast.getTextOfLatestToast());
        type(page, "ky_edit_code_input", "000000");
        type(page, "ky_edit_pwd_input", "abc");
        tap(page, "ky_button_confirm");
        assertEquals(string("ky_input_correct_password_"), ShadowToast.getTextOfLatestToast());
        assertEquals(resets, sent("/sdk/account/findPassByEmail"));
        type(page, "ky_edit_pwd_input", "newpass1");
        tap(page, "ky_button_confirm");
        awaitToast("Wrong verification code");
        // The code the server mailed resets the password, and the page returns to the login form.
        type(page, "ky_edit_code_input", LoginRoutes.mailedCodes.get("lost@mail.test"));
        tap(page, "ky_button_confirm");
        awaitToast(string("ky_pwd_reset"));

        // The new password then logs in the same account.
        type(page, "ky_edit_email_input", "lost@mail.test");
        type(page, "ky_edit_pwd_input", "newpass1");
        tap(page, "ky_button_login");
        assertEquals(account.userId, awaitLogin().userId);
    }

    @Test
    public void thirdPartyLoginsReachTheGameWithTheirAccountTypes() throws Exception {
        String[] providers = {"google", "facebook", "huawei", "naver", "line", "twitter"};
        String[] types = {"40", "50", "140", "60", "70", "80"};
        for (int i = 0; i < providers.length; i++) {
            // Rows 1 to 6 are the providers in label order. Each logs in as a user named after its
            // provider, with that provider's account type.
            way(chooser(), i + 1);
            assertEquals(providers[i] + "_user", awaitLogin().username);
            assertEquals(types[i], UserInfoOperateUtil.getLoginUserInfo().getAccount_type());
        }
    }

    @Test
    public void preambleCodeLoginChecksItsFieldsAndTheCodeAndRestores() throws Exception {
        Account account = server.newAccount("transfer");
        account.preambleCode = "TC-1234";
        account.preambleCodeExpiry = Long.MAX_VALUE;
        Dialog page = chooser();
        // Row 7 is the preamble-code page. The user id is checked before the code, and a wrong
        // code shows the server's refusal.
        way(page, 7);
        tap(page, "ky_button_login");
        assertEquals(string("ky_preamble_user_id_hint"), ShadowToast.getTextOfLatestToast());
        type(page, "ky_edit_preamble_user_id_input", account.userId);
        tap(page, "ky_button_login");
        assertEquals(string("ky_preamble_code_hint"), ShadowToast.getTextOfLatestToast());
        type(page, "ky_edit_code_input", "TC-9999");
        tap(page, "ky_button_login");
        awaitToast("Wrong user ID or transfer code");
        type(page, "ky_edit_code_input", "TC-1234");
        // An account pending deletion gets the restore question first, and nothing is reported to
        // the game until it is answered yes.
        account.pendingDelete = true;
        tap(page, "ky_button_login");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof KyChangeAccountDialog);
        assertEquals(List.of(), reports);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(account.userId, awaitLogin().userId);
        // A preamble-code login is stored with account type 90.
        assertEquals("90", UserInfoOperateUtil.getLoginUserInfo().getAccount_type());
    }

    @Test
    public void accountPendingDeletionReachesTheGameOnlyWhenRestored() throws Exception {
        way(chooser(), 8);
        Account guest = awaitLogin();
        guest.pendingDelete = true;
        reports.clear();
        way(chooser(), 8);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof KyChangeAccountDialog);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(List.of(), reports);
        // awaitLogin cleared the scripts, so an empty last script means the held login has emitted
        // nothing to the game.
        assertEquals("", lastScript());
        click(question.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(guest.userId, awaitLogin().userId);
        // Answering yes restores the account on the server and logs it in.
        assertFalse(guest.pendingDelete);

        guest.pendingDelete = true;
        way(chooser(), 8);
        // Waits for a new question rather than the one answered above. Answering no logs the game
        // out with state 0 and clears the stored user.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != question);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("cc.game.emit(\"nativeCallJs\",{\"cmd\":\"logout\",\"state\":0})", lastScript());
        assertEquals(List.of("login " + guest.userId, "logout"), reports);
        assertNull(UserInfoOperateUtil.getLoginUserInfo());
    }

    @Test
    public void agreementLinksShowTheTappedAgreementAndBackReturns() {
        long loaded = sent("/sdk/config/agreement");
        Dialog page = chooser();
        way(page, 0);
        tap(page, "ky_xieyi_tv_2");
        // The agreement is loaded from the server on each tap, so the test waits for the detail
        // view before reading it. The second link shows the privacy text and the first shows the
        // user agreement.
        await(() -> find(page, "fragment_protocol_detail_text_content") != null);
        assertEquals(SDKSetUtils.getUserPrivacyProtocol(), text(page, "fragment_protocol_detail_text_content"));
        tap(page, "ragment_protocol_detail_img_back");
        tap(page, "ky_xieyi_tv_1");
        await(() -> find(page, "fragment_protocol_detail_text_content") != null);
        assertEquals(SDKSetUtils.getUserProtocol(), text(page, "fragment_protocol_detail_text_content"));
        // One agreement request is sent per tap.
        assertEquals(loaded + 2, sent("/sdk/config/agreement"));
        tap(page, "ragment_protocol_detail_img_back");
        // Back returns to the login form.
        assertTrue(find(page, "ky_button_login").isShown());
    }

    @Test
    public void secondStepLoginChecksTheMailedCode() throws Exception {
        Account account = account("two@mail.test", "secret1");
        LoginRoutes.mailedCodes.put("two@mail.test", "246810");
        // The quick-login image's click listener is the LoginView itself, so the presenter reports
        // to the live page.
        LoginPresenter presenter = new LoginPresenter((LoginView) shadowOf(find(chooser(), "ky_img_quick_login")).getOnClickListener());
        // The second login checks the code the server mailed for the account: a wrong one toasts,
        // and the right one logs in with type 10.
        presenter.secondLogin(account.userId, "135790", "10");
        awaitToast("Wrong verification code");
        presenter.secondLogin(account.userId, "246810", "10");
        assertEquals(account.userId, awaitLogin().userId);
        assertEquals("10", UserInfoOperateUtil.getLoginUserInfo().getAccount_type());
    }

    /** The user center's change account, through the float ball the game's role report puts up. */
    private Dialog changeAccount() {
        // The role JSON uses unquoted keys and single quotes, and the report still puts the float
        // ball up.
        AndroidBridge.SubRoleInfo("{roleId:7,roleName:'Hero',roleLevel:3,rolePower:10,service:'s1',serverName:'One',dataType:3,taskLevel:1}");
        click(((ViewGroup) game.findViewById(android.R.id.content)).findViewWithTag("ky_float_ball"));
        Dialog center = ShadowDialog.getLatestDialog();
        tap(center, "ky_button_change_account");
        return center;
    }

    @Test
    public void changeAccountLogsInWithASavedAccountAndLogsOut() throws Exception {
        way(chooser(), 8);
        awaitLogin();
        Account saved = account("saved@mail.test", "saved12");
        UserInfoOperateUtil.saveLoginEmail("saved@mail.test,saved12");
        saved.pendingDelete = true;
        Dialog center = changeAccount();
        // The change-account page opens with the bind tips, and its back button keeps the user
        // center open.
        assertEquals(string("ky_bing_tips"), text(center, "ky_text_login_content"));
        tap(center, "ky_button_back");
        assertTrue(center.isShowing());
        tap(center, "ky_button_change_account");
        // Row 0 here lists the saved email accounts. Picking one that is pending deletion asks
        // first; yes logs it in, restores it and closes the user center.
        way(center, 0);
        click(item((RecyclerView) find(center, "account_list_recyclerView"), 0));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof KyChangeAccountDialog);
        assertEquals("", lastScript());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(saved.userId, awaitLogin().userId);
        assertFalse(saved.pendingDelete);
        assertFalse(center.isShowing());

        // Row 7 of the change-account page logs out: the game gets the logout event, the stored
        // user is cleared and the float ball is removed.
        way(changeAccount(), 7);
        assertEquals("cc.game.emit(\"nativeCallJs\",{\"cmd\":\"logout\",\"state\":0})", lastScript());
        assertEquals("logout", reports.get(reports.size() - 1));
        assertNull(UserInfoOperateUtil.getLoginUserInfo());
        assertNull(game.findViewById(android.R.id.content).findViewWithTag("ky_float_ball"));
    }

    @Test
    public void changeAccountUpgradesAGuestAndBindsAnAccount() throws Exception {
        long upgrades = sent("/sdk/guest/upgradeToThirdAccount");
        long binds = sent("/sdk/account/bindThirdAccount");
        way(chooser(), 8);
        awaitLogin();
        Dialog center = changeAccount();
        // On a guest, row 1 upgrades it to the first provider's account. The stored type becomes
        // 40, the upgrade dialog shows and the center closes.
        way(center, 1);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof UpgradeSuccessDialog);
        assertFalse(center.isShowing());
        assertEquals(upgrades + 1, sent("/sdk/guest/upgradeToThirdAccount"));
        assertEquals("40", UserInfoOperateUtil.getLoginUserInfo().getAccount_type());

        account("bind@mail.test", "bind123");
        Dialog page = chooser();
        way(page, 0);
        type(page, "ky_edit_email_input", "bind@mail.test");
        type(page, "ky_edit_pwd_input", "bind123");
        tap(page, "ky_button_login");
        awaitLogin();
        AlertDialog upgraded = ShadowAlertDialog.getLatestAlertDialog();
        // For an email account, row 2 binds a provider instead: a new upgrade dialog appears and
        // exactly one bind request is sent.
        way(changeAccount(), 2);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != upgraded);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof UpgradeSuccessDialog);
        assertEquals(binds + 1, sent("/sdk/account/bindThirdAccount"));
    }
}
