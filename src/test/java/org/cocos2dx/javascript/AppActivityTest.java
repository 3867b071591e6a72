/*
 * Checks that starting the game loads the SDK config from the test server (pay URL, pay resource
 * id, eight login types, privacy text), and that login then shows the privacy agreement dialog.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.commom_ky.utils.config.SDKSetUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.login.protocol.PrivacyProtocolDialog;
import standin.GameTest;

public class AppActivityTest extends GameTest {

    @Test
    public void startLoadsTheConfigAndLoginShowsTheAgreement() {
        assertEquals(server.base + "/pay", SDKSetUtils.getPayUrl());
        assertEquals("1001", SDKSetUtils.getPayResourceId());
        assertEquals(8, SDKSetUtils.getSupportLoginType().size());
        assertEquals("Privacy protocol: the data the game keeps.", SDKSetUtils.getUserPrivacyProtocol());

        AndroidBridge.login();
        // The dialog appears only after the main looper runs, so await idles the looper until it
        // exists or five seconds pass.
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyProtocolDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
