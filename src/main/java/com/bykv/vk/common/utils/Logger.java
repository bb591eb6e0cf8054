/*
 * The SDK's log calls, written to android.util.Log at the level named.
 */
package com.bykv.vk.common.utils;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
