/*
 * Serves as the SDK's top-level manager: it builds the native loader, hands out bidding tokens and
 * exposes a class-keyed `getExtra` dispatcher for providers, loaders, settings updates and encoded
 * data. Most state lives in the `SdkSettings` singleton, which `getExtra`, `register`,
 * `unregister` and the theme methods all read or write, so a value set through one entry point is
 * seen by the others. Context and bidding manager come from `SdkContextHolder`, which must already
 * be initialised before most of these methods are called.
 */
package com.bykv.vk.openvk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bykv.vk.common.utils.IntentUtils;
import com.bykv.vk.common.utils.LogUtils;
import com.bykv.vk.common.utils.ReflectUtils;
import com.bykv.vk.openvk.AdConfig;
import com.bykv.vk.openvk.IKGUtils;
import com.bykv.vk.openvk.ITTProvider;
import com.bykv.vk.openvk.TTAdBridge;
import com.bykv.vk.openvk.TTCustomController;
import com.bykv.vk.openvk.TTDownloadEventLogger;
import com.bykv.vk.openvk.TTImageLoader;
import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.bykv.vk.openvk.bridge.BridgeProvider;
import com.bykv.vk.openvk.codec.ByteUtils;
import com.bykv.vk.openvk.core.activity.base.TTDelegateActivity;
import com.bykv.vk.openvk.core.component.ImageLoaderImpl;
import com.bykv.vk.openvk.core.config.PluginConfigManager;
import com.bykv.vk.openvk.core.download.entry.DownloadEntryFactory;
import com.bykv.vk.openvk.core.event.EventLogger;
import com.bykv.vk.openvk.core.multipro.MultiProcessProviders;
import com.bykv.vk.openvk.core.util.DeviceInfo;
import com.bykv.vk.openvk.core.util.ParamBuilder;
import com.bykv.vk.openvk.core.util.PermissionHelper;
import com.bykv.vk.openvk.downloadnew.core.DownloadCore;
import com.bykv.vk.openvk.downloadnew.core.ExitInstallListener;
import com.bykv.vk.openvk.kg.builder.KgUtilsBuilder;

import java.lang.reflect.Method;

public class VfManagerImpl implements TTVfManager {
    // Package name and app id of the test app that is allowed to verify playables
    String testPackageName = "com.union_test.toutiao";
    /**
     * `onlyVerityPlayable` requires both this value and `testPackageName` to match the running app
     * before it does anything.
     */
    String testAppId = "YOUR_TEST_APP_ID";

    public VfManagerImpl() {
        Log.d("TT_AD_SDK", "Create TTAdManager");
        // Loads the same class by name that `onlyVerityPlayable` later looks up reflectively.
        ReflectUtils.loadClass("com.bykv.vk.openvk.core.TTC3Proxy");
    }

    @Override
    public TTVfNative createVfNative(Context context) {
        return new VfNativeImpl(context);
    }

    @Override
    public String getBiddingToken(VfSlot adSlot) {
        // A null slot or an absent bidding manager yields null instead of throwing, so callers
        // must handle a null token.
        if (adSlot == null || SdkContextHolder.getBiddingManager() == null) {
            return null;
        }
        return SdkContextHolder.getBiddingManager().getBiddingToken(adSlot);
    }

    @Override
    public String getBiddingToken(VfSlot adSlot, boolean flag, int i) {
        // Same guard as the single-argument overload; `flag` and `i` are passed through unchanged.
        if (adSlot == null || SdkContextHolder.getBiddingManager() == null) {
            return null;
        }
        return SdkContextHolder.getBiddingManager().getBiddingToken(adSlot, flag, i);
    }

    @Override
    public <T> T getExtra(Class<T> cls, Bundle bundle) {
        // `type` only matters for the `DownloadCore` branch; without a bundle it is 0, so the
        // download entry is returned only when the bundle carries type 1.
        int type = bundle != null ? bundle.getInt("type") : 0;
        if (cls == ITTProvider.class) {
            return (T) MultiProcessProviders.getProvider(SdkContextHolder.getContext());
        }
        if (cls == AdConfig.class) {
            // Each key is applied only when present, so absent keys keep earlier settings; this
            // branch always ends by returning null.
            if (bundle != null && !bundle.keySet().isEmpty()) {
                if (bundle.containsKey("is_paid")) {
                    SdkSettings.getInstance().setPaid(bundle.getBoolean("is_paid"));
                }
                if (bundle.containsKey("extra_data")) {
                    SdkSettings.getInstance().setExtraData(bundle.getString("extra_data"));
                }
                if (bundle.containsKey("keywords")) {
                    SdkSettings.getInstance().setKeywords(bundle.getString("keywords"));
                }
            }
        } else if (cls == DownloadCore.class && type == 1) {
            return (T) DownloadEntryFactory.getInstance();
        } else {
            if (cls == IKGUtils.class) {
                // Missing keys fall back to an empty string, 0 or false before the builder runs.
                return (T) new KgUtilsBuilder().setAccessKey(bundle.getString("access_key", "")).setAppId(bundle.getLong("app_id", 0L)).setAppVersion(bundle.getString("app_version", "")).setCacheLimitCount(bundle.getInt("cache_limit_count", 0)).setNeedServerMonitor(bundle.getBoolean("need_server_monitor")).build();
            }
            if (cls == TTImageLoader.class) {
                return (T) new ImageLoaderImpl();
            }
            if (cls == Bundle.class) {
                // With no `action` key the default 0 updates config; 1 logs an event; any other
                // action does nothing and returns null.
                switch (bundle.getInt("action", 0)) {
                    case 0:
                        SdkSettings.getInstance().updateConfig(bundle);
                        break;
                    case 1:
                        EventLogger.getInstance().logEvent(bundle.getString("event_name"), bundle.getString("event_extra"));
                        break;
                }
            } else if (cls == String.class) {
                // Action 2 returns the SDK info string and 3 the device info; any other action,
                // including the default 0, returns null.
                switch (bundle.getInt("action", 0)) {
                    case 2:
                        return (T) SdkInfoHolder.getInstance().getString();
                    case 3:
                        return (T) DeviceInfo.getInfo();
                }
            } else if (cls == byte[].class && bundle.getInt("action", 0) == 4) {
                byte[] byteArray = bundle.getByteArray("data");
                // Only action 4 reaches here; null data is passed with length 0.
                return (T) ByteUtils.transform(byteArray, byteArray != null ? byteArray.length : 0);
            }
        }
        // Every unmatched class or action falls through to null.
        return null;
    }

    @Override
    public String getPluginVersion() {
        // Fixed literal, independent of `SdkConstants.SDK_VERSION` returned by `getSDKVersion`.
        return "4.0.0.8";
    }

    @Override
    public String getSDKVersion() {
        return SdkConstants.SDK_VERSION;
    }

    @Override
    public int getThemeStatus() {
        return SdkSettings.getInstance().getThemeStatus();
    }

    @Override
    public boolean onlyVerityPlayable(String content, int i, String first, String second, String third) {
        // Both checks must pass, otherwise the call returns false without touching the reflected
        // method.
        if (!this.testPackageName.equals(SdkContextHolder.getContext().getPackageName()) || !this.testAppId.equals(SdkSettings.getInstance().getAppId())) {
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        // The method is looked up on every call and invoked with a null receiver, i.e. as a static
        // method; any failure is logged and swallowed, so true means only that the gates and the
        // empty-content check passed, not that verification ran.
        try {
            Method method = ReflectUtils.getMethod("com.bykv.vk.openvk.core.TTC3Proxy", "verityPlayable", String.class, int.class, String.class, String.class, String.class);
            if (method != null) {
                method.invoke(null, new Object[]{content, i, first, second, third});
            }
        } catch (Throwable t) {
            LogUtils.logThrowable("TTAdManagerImpl", "reward component maybe not exist, pls check", t);
        }
        return true;
    }

    @Override
    public void register(Object obj) {
        // Only a download event logger or a bundle is acted on; other objects are ignored.
        if (obj instanceof TTDownloadEventLogger) {
            SdkSettings.getInstance().setDownloadEventLogger((TTDownloadEventLogger) obj);
        } else if (obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            if (bundle.containsKey("_pl_config_info_")) {
                SdkSettings.getInstance().updateConfig(bundle.getBundle("_pl_config_info_"));
                // After the config update the plugin is marked ready only when plugin info is
                // non-empty; an empty string leaves the ready flag unchanged rather than clearing
                // it.
                if (SdkSettings.getInstance().getPluginInfo().length() != 0) {
                    PluginConfigManager.getInstance(SdkContextHolder.getAppContext()).setPluginReady(true);
                }
            }
        }
    }

    @Override
    public void requestPermissionIfNecessary(Context context) {
        if (context == null) {
            return;
        }
        // A null controller imposes no restriction and the activity is launched; with a
        // controller, the launch is skipped only when all three capabilities are disallowed, so
        // any single one allowed is enough.
        TTCustomController controller = SdkSettings.getInstance().getCustomController();
        if (controller != null) {
            boolean isCanUseLocation = controller.isCanUseLocation();
            boolean isCanUsePhoneState = controller.isCanUsePhoneState();
            boolean isCanUseWriteExternal = controller.isCanUseWriteExternal();
            if (!isCanUseLocation && !isCanUsePhoneState && !isCanUseWriteExternal) {
                return;
            }
        }
        Intent intent = new Intent(context, TTDelegateActivity.class);
        // Required because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The delegate activity receives 2 as its `type` extra.
        intent.putExtra("type", 2);
        if (context != null) {
            IntentUtils.startActivity(context, intent, null);
        }
    }

    @Override
    public void setThemeStatus(int themeStatus) {
        // Storing and broadcasting happen only on an actual change; passing the current status
        // does nothing.
        if (themeStatus != getThemeStatus()) {
            SdkSettings.getInstance().setThemeStatus(themeStatus);
            Intent intent = new Intent();
            intent.setAction("com.bytedance.openadsdk.themeTypeChangeReceiver");
            intent.putExtra("theme_status_change", themeStatus);
            // The broadcast is sent with the permission from `PermissionHelper`, so only receivers
            // holding it get the new status.
            SdkContextHolder.getContext().sendBroadcast(intent, PermissionHelper.getBroadcastPermission());
        }
    }

    @Override
    public boolean tryShowInstallDialogWhenExit(Activity activity, ExitInstallListener exitInstallListener) {
        BridgeProvider provider = SdkSettings.getInstance().getBridgeProvider();
        // A missing provider or bridge means no dialog was shown, reported as false.
        if (provider == null) {
            return false;
        }
        TTAdBridge bridge = provider.getBridge(3, SdkContextHolder.getContext(), null);
        if (bridge != null) {
            // Activity and listener are passed by name through the parameter builder, and the
            // bridge's Boolean is returned as is.
            return bridge.callMethod(Boolean.class, 0, new ParamBuilder<>().put("activity", activity).put("exitInstallListener", exitInstallListener));
        }
        return false;
    }

    @Override
    public void unregister(Object obj) {
        // Clears the logger whatever instance is passed; registered config bundles are not undone.
        if (obj instanceof TTDownloadEventLogger) {
            SdkSettings.getInstance().setDownloadEventLogger(null);
        }
    }
}
