/*
 * Checks AppCompatRepository's requests against the test server. It covers how the start-up init
 * request was sent, how a server error code and message reach a presenter and its view, and what a
 * released presenter or a missing network changes. Recorder is both presenter and view, so one
 * object keeps what each side received.
 */
package com.app.commom_ky.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import standin.GameTest;
import standin.server.SdkServer;

public class AppCompatRepositoryTest extends GameTest {

    /** A presenter that is its own view and records what reaches it. */
    static class Recorder extends BasePresenter<BaseView> implements BaseView {
        /**
         * Holds the code, a space and the message, set by the presenter-side failure; viewMessage
         * holds what the base class then passed on to the view.
         */
        String failure;
        String viewMessage;
        BaseApiResponse success;

        Recorder() {
            // Built with no view and then attached to itself, so the base presenter's view calls
            // land in this same object.
            super(null);
            attachView(this);
        }

        @Override
        public void onLoadDataSuccess(HttpHelperTag tag, BaseApiResponse data) {
            success = data;
        }

        @Override
        public void loadDataFail(HttpHelperTag tag, int code, Map<String, String> params, String msg, BaseApiResponse response) {
            failure = code + " " + msg;
            // The failure is recorded first, then the base handling runs and passes the message on
            // to the view's loadDataFail.
            super.loadDataFail(tag, code, params, msg, response);
        }

        @Override
        public void loadDataFail(String msg) {
            viewMessage = msg;
        }

        @Override
        public void showToast(String msg) {
        }

        @Override
        public void showToast(int msg) {
        }

        @Override
        public void showLoadingView() {
        }

        @Override
        public void dismissLoadView() {
        }
    }

    private static void login(String email, Recorder presenter) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", email);
        // A fixed 32-character hex value takes the hashed password's place; the email alone
        // decides the server's answer in these tests.
        params.put("pass", "0123456789abcdef0123456789abcdef");
        new AppCompatRepository().doPostRequestData(params, HttpHelperTag.Http_Tag_User_Login, LoginBean.class, presenter);
    }

    @Test
    public void theStartsRequestTravelsSignedAndEncryptedToTheCountrysUrl() {
        SdkServer.Request init = null;
        // The loop keeps the last matching init request if more than one was sent.
        for (SdkServer.Request request : server.requests) {
            if (request.path.equals("/sdk/config/sdkInit")) {
                init = request;
            }
        }
        assertTrue(init.encrypted);
        assertTrue(init.signed);
        // The raw body has no appid while the server's decoded params do, which shows the
        // parameters travelled encrypted.
        assertFalse(init.body.contains("appid"));
        assertEquals("10015", init.params.get("appid"));
        assertEquals(UserInfoOperateUtil.getAppEquip(), init.params.get("equip"));
        assertTrue(init.params.containsKey("__hw"));
        // ky_country is +82
        assertEquals(server.base + "/kor/sdk/account/loginAccount", HttpInterfaceConfig.getHttpApiUrl(HttpHelperTag.Http_Tag_User_Login));
    }

    @Test
    public void aServerErrorReachesLoadDataFailWithTheServersCodeAndMessage() {
        Recorder presenter = new Recorder();
        login("nobody@example.com", presenter);
        await(() -> presenter.failure != null);
        assertEquals("10003 This email is not registered", presenter.failure);
        assertEquals("This email is not registered", presenter.viewMessage);
        assertNull(presenter.success);

        Recorder detached = new Recorder();
        // A released presenter gets nothing back. A later login is awaited, and by then the
        // released one still has no failure recorded.
        detached.release();
        login("nobody@example.com", detached);
        Recorder later = new Recorder();
        login("nobody@example.com", later);
        await(() -> later.failure != null);
        assertNull(detached.failure);
    }

    @Test
    public void withoutANetworkTheFailureComesAtOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Recorder presenter = new Recorder();
        login("nobody@example.com", presenter);
        // There is no await here, because with no active network the view message is set during
        // the call itself.
        assertEquals("the internet connection failed", presenter.viewMessage);
    }
}
