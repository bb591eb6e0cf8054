/*
 * Plain stand-in for the game-centre SDK (no sign-in service is reached; tag "GameCenterStub").
 * Answers go through the main looper after the call returns. Login succeeds unless the system
 * property gamecenter.login.fail is "true"; no real-name record is held, so the verified-info
 * query fails; onExit hands straight on to exitGame; jumpLeisureSubject only logs that the page
 * opened.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;

public class GameCenterSDK {
    private static final String TAG = "GameCenterStub";
    private static final GameCenterSDK INSTANCE = new GameCenterSDK();

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void doLogin(Activity activity, final ApiCallback callback) {
        final boolean fail = Boolean.getBoolean("gamecenter.login.fail");
        Log.i(TAG, fail ? "login failed" : "login ok");
        post(() -> {
            if (fail) {
                callback.onFailure("login failed", -1);
            } else {
                callback.onSuccess("login ok");
            }
        });
    }

    public void doGetVerifiedInfo(final ApiCallback callback) {
        Log.i(TAG, "verified info: none held");
        post(() -> callback.onFailure("no verified info", -1));
    }

    public void onExit(Activity activity, final GameExitCallback callback) {
        Log.i(TAG, "exit");
        post(callback::exitGame);
    }

    public void jumpLeisureSubject() {
        Log.i(TAG, "leisure page opened");
    }
}
