/*
 * Plain stand-in for the Cocos2d-x script bridge: no script engine runs, so evalString only logs
 * the script it is given (tag "Cocos2dxJsBridge").
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("Cocos2dxJsBridge", "evalString: " + value);
    }
}
