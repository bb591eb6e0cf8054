/*
 * Small working replacement of the privacy-agreement library: initView shows the agreement dialog
 * until the user has agreed once (remembered in SharedPreferences); refusing finishes the activity.
 */
package com.game.shenlanprivacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class SlShowYsxy {
    private static final SlShowYsxy INSTANCE = new SlShowYsxy();

    public static SlShowYsxy getInstance() {
        return INSTANCE;
    }

    public void initView(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences("shenlan_privacy", Context.MODE_PRIVATE);
        if (prefs.getBoolean("agreed", false)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意《用户协议》与《隐私政策》后开始游戏。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> prefs.edit().putBoolean("agreed", true).apply())
                .setNegativeButton("不同意", (dialog, which) -> activity.finish())
                .show();
    }
}
