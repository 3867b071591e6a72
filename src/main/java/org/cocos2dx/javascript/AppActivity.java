/*
 * Game activity that starts the SDK and the JavaScript bridge, and forwards activity results to
 * the float web panel.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.app.common_mg.KingNetSdk;
import com.app.login_ky.ui.dialog.KyFloatWebViewFragment;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it starts the SDK and the bridge the game's JavaScript calls.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK starts before the bridge, so any bridge call already finds it initialised.
        KingNetSdk.init(this);
        AndroidBridge.Init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KyFloatWebViewFragment.handleActivityResult(requestCode, resultCode, data);
    }
}
