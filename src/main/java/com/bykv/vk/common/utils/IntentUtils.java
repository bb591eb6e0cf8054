/*
 * Starts an activity from the given context, passing the options bundle straight to startActivity.
 */
package com.bykv.vk.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtils {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }
}
