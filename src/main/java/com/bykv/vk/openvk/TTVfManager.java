/*
 * Declares what the SDK's caller can ask for: native loaders, bidding tokens, typed extras chosen
 * by class and bundle, versions, theme status, registration, permission requests and the install
 * dialog on exit.
 */
package com.bykv.vk.openvk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bykv.vk.openvk.downloadnew.core.ExitInstallListener;

/** The SDK's entry point as its caller sees it; VfManagerImpl implements it. */
public interface TTVfManager {
    TTVfNative createVfNative(Context context);

    String getBiddingToken(VfSlot adSlot);

    String getBiddingToken(VfSlot adSlot, boolean flag, int i);

    <T> T getExtra(Class<T> cls, Bundle bundle);

    String getPluginVersion();

    String getSDKVersion();

    int getThemeStatus();

    boolean onlyVerityPlayable(String content, int i, String first, String second, String third);

    /**
     * register and unregister take Object, so the implementation decides what kinds of object it
     * accepts.
     */
    void register(Object obj);

    void requestPermissionIfNecessary(Context context);

    void setThemeStatus(int i);

    boolean tryShowInstallDialogWhenExit(Activity activity, ExitInstallListener exitInstallListener);

    void unregister(Object obj);
}
