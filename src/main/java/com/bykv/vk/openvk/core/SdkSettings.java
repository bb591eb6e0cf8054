/*
 * A process-wide settings object that holds the last value written for each setting. Values arrive
 * in two ways: updateConfig copies the keys present in a Bundle, and each setter overwrites one
 * field. Fields that were never set keep Java defaults (null, false, 0), except the plugin info,
 * which starts non-null.
 */
package com.bykv.vk.openvk.core;

import android.os.Bundle;

import com.bykv.vk.openvk.TTCustomController;
import com.bykv.vk.openvk.TTDownloadEventLogger;
import com.bykv.vk.openvk.bridge.BridgeProvider;

/** The SDK's settings, set by start-up, by getExtra and by the plugin's config bundle. */
public class SdkSettings {
    private static SdkSettings sInstance;

    private String mAppId;
    private String mPluginInfo = "";
    private boolean mPaid;
    private String mExtraData;
    private String mKeywords;
    private int mThemeStatus;
    private TTDownloadEventLogger mDownloadEventLogger;
    private TTCustomController mCustomController;
    private BridgeProvider mBridgeProvider;

    /**
     * Synchronized so that two first calls on different threads cannot each create an instance.
     */
    public static synchronized SdkSettings getInstance() {
        if (sInstance == null) {
            sInstance = new SdkSettings();
        }
        return sInstance;
    }

    /** Stores each setting whose key the bundle holds; other keys and a null bundle change nothing. */
    public void updateConfig(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("app_id")) {
            // A key present with a null value clears the app id to null, unlike plugin_info below.
            mAppId = bundle.getString("app_id");
        }
        if (bundle.containsKey("plugin_info")) {
            // Bundle.getString with a default returns the default when the key maps to null, so
            // mPluginInfo stays non-null on this path.
            mPluginInfo = bundle.getString("plugin_info", "");
        }
        if (bundle.containsKey("is_paid")) {
            // Bundle.getBoolean yields false when the stored value is not a boolean, so a wrongly
            // typed entry clears the flag.
            mPaid = bundle.getBoolean("is_paid");
        }
        if (bundle.containsKey("extra_data")) {
            mExtraData = bundle.getString("extra_data");
        }
        if (bundle.containsKey("keywords")) {
            mKeywords = bundle.getString("keywords");
        }
        if (bundle.containsKey("theme_status")) {
            // Likewise, a non-int value under theme_status reads as 0.
            mThemeStatus = bundle.getInt("theme_status");
        }
    }

    public String getAppId() {
        return mAppId;
    }

    public String getPluginInfo() {
        return mPluginInfo;
    }

    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    public void setExtraData(String extraData) {
        mExtraData = extraData;
    }

    public void setKeywords(String keywords) {
        mKeywords = keywords;
    }

    public int getThemeStatus() {
        return mThemeStatus;
    }

    public void setThemeStatus(int themeStatus) {
        mThemeStatus = themeStatus;
    }

    public void setDownloadEventLogger(TTDownloadEventLogger logger) {
        mDownloadEventLogger = logger;
    }

    public TTCustomController getCustomController() {
        return mCustomController;
    }

    public void setCustomController(TTCustomController controller) {
        mCustomController = controller;
    }

    public BridgeProvider getBridgeProvider() {
        return mBridgeProvider;
    }

    public void setBridgeProvider(BridgeProvider provider) {
        mBridgeProvider = provider;
    }
}
