/*
 * Stand-in for the Cocos2d-x JavaScript bridge (the engine is not rebuilt here): evalString logs
 * each script the Java side hands to the game's JavaScript and keeps it in scripts, in order.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> scripts = new ArrayList<>();

    public static int evalString(String script) {
        Log.i("Cocos2dxJsBridge", script);
        scripts.add(script);
        return 1;
    }
}
