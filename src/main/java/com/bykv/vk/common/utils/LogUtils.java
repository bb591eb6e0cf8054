/*
 * Logs a message and its throwable at error level under the tag.
 */
package com.bykv.vk.common.utils;

import android.util.Log;

public class LogUtils {

    public static void logThrowable(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
