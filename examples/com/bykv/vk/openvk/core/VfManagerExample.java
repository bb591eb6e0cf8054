/*
 * Drives VfManagerImpl the way the SDK's caller would, inside Robolectric. First it fills
 * SdkContextHolder and SdkSettings with a context, a bidding manager and a permission controller,
 * and registers a receiver for the theme broadcast, so the manager's jobs find that shared state
 * already set. It then calls each job once and prints "job -> result" through show. Several checks
 * read what a call left behind rather than what it returned: shared preferences, SdkSettings,
 * ShadowLog, the next started activity and the requested permissions. The main looper must be
 * idled before reading anything delivered through it.
 */
package com.bykv.vk.openvk.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;

import com.bykv.vk.openvk.AdConfig;
import com.bykv.vk.openvk.IKGUtils;
import com.bykv.vk.openvk.ITTProvider;
import com.bykv.vk.openvk.TTCustomController;
import com.bykv.vk.openvk.TTImageLoader;
import com.bykv.vk.openvk.VfSlot;
import com.bykv.vk.openvk.core.activity.base.TTDelegateActivity;
import com.bykv.vk.openvk.downloadnew.core.DownloadCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * Plays the SDK's caller: start-up hands in a context, a bidding manager and a custom controller,
 * then each job of VfManagerImpl runs and its result is printed. Run: mvn -B test -Dtest='*Example'
 */
@RunWith(RobolectricTestRunner.class)
public class VfManagerExample {

    /**
     * Every printed line has the form "job -> result"; the result goes through string
     * concatenation, so a null result prints as "null".
     */
    private static void show(String job, Object result) {
        System.out.println(job + " -> " + result);
    }

    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Start-up: what the SDK's caller hands in.
        SdkContextHolder.setContext(app);
        // Both tokens come from the slot's identity hash, so one slot gives one stable token per
        // run: a hash of 0x1a2b gives "bid-1a2b", and the three-argument form with true, 2 gives
        // "bid-1a2b-flag-2" (with false, "bid-1a2b-2").
        SdkContextHolder.setBiddingManager(new SdkContextHolder.BiddingManager() {
            public String getBiddingToken(VfSlot adSlot) {
                // System.identityHashCode(null) is 0, so a null slot that reaches this method
                // yields "bid-0".
                return "bid-" + Integer.toHexString(System.identityHashCode(adSlot));
            }

            public String getBiddingToken(VfSlot adSlot, boolean flag, int i) {
                return getBiddingToken(adSlot) + (flag ? "-flag-" : "-") + i;
            }
        });
        SdkSettings.getInstance().setCustomController(new TTCustomController() {
            public boolean isCanUseLocation() {
                return true;
            }

            public boolean isCanUsePhoneState() {
                return false;
            }

            public boolean isCanUseWriteExternal() {
                return false;
            }
        });
        // Prints the theme_status_change extra of each theme broadcast, or -1 when the extra is
        // absent. RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps. Delivery waits until
        // the main looper is idled.
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                show("theme broadcast received", intent.getIntExtra("theme_status_change", -1));
            }
        }, new IntentFilter("com.bytedance.openadsdk.themeTypeChangeReceiver"), Context.RECEIVER_NOT_EXPORTED);

        VfManagerImpl vf = new VfManagerImpl();
        show("getSDKVersion", vf.getSDKVersion());
        show("getPluginVersion", vf.getPluginVersion());
        show("createVfNative", vf.createVfNative(app));
        VfSlot slot = new VfSlot();
        show("getBiddingToken(slot)", vf.getBiddingToken(slot));
        show("getBiddingToken(slot, true, 2)", vf.getBiddingToken(slot, true, 2));
        show("getBiddingToken(null)", vf.getBiddingToken(null));

        Bundle plugin = new Bundle();
        plugin.putBundle("_pl_config_info_", bundle("plugin_info", "{\"name\":\"example\"}"));
        // getBundle returns the nested Bundle stored on the line above, so app_id ends up beside
        // plugin_info inside it.
        plugin.getBundle("_pl_config_info_").putString("app_id", "5001");
        vf.register(plugin);
        // Reads back what register did with the nested config: the plugin_ready flag in the
        // tt_plugin_config preferences (false if it was never written) and the app id that
        // SdkSettings now holds.
        show("register(plugin config): plugin ready", app.getSharedPreferences("tt_plugin_config", Context.MODE_PRIVATE).getBoolean("plugin_ready", false));
        show("register(plugin config): app id", SdkSettings.getInstance().getAppId());

        show("getExtra(ITTProvider)", vf.getExtra(ITTProvider.class, null));
        Bundle type1 = new Bundle();
        type1.putInt("type", 1);
        // The same class is asked once with a type of 1 and once with no bundle at all, so the two
        // results can be compared.
        show("getExtra(DownloadCore, type 1)", vf.getExtra(DownloadCore.class, type1));
        show("getExtra(DownloadCore, no type)", vf.getExtra(DownloadCore.class, null));
        show("getExtra(AdConfig, keywords)", vf.getExtra(AdConfig.class, bundle("keywords", "puzzle")));
        show("getExtra(IKGUtils)", vf.getExtra(IKGUtils.class, bundle("access_key", "key")));
        show("getExtra(TTImageLoader)", vf.getExtra(TTImageLoader.class, null));
        Bundle event = bundle("event_name", "level_start");
        event.putInt("action", 1);
        event.putString("event_extra", "{\"level\":1}");
        show("getExtra(Bundle, action 1: log event)", vf.getExtra(Bundle.class, event));
        // Reads the first line logged under the EventLogger tag; get(0) throws if nothing was
        // logged under that tag.
        show("  logged", ShadowLog.getLogsForTag("EventLogger").get(0).msg);
        Bundle action = new Bundle();
        action.putInt("action", 2);
        // One Bundle is reused: each putInt overwrites action, and the data array added for action
        // 4 is the only other key.
        show("getExtra(String, action 2: SDK info)", vf.getExtra(String.class, action));
        action.putInt("action", 3);
        show("getExtra(String, action 3: device info)", vf.getExtra(String.class, action));
        action.putInt("action", 4);
        action.putByteArray("data", "hello".getBytes("UTF-8"));
        // "hello" in UTF-8 is the five bytes 104, 101, 108, 108, 111; Arrays.toString prints the
        // array that comes back, or "null" if none does.
        byte[] data = vf.getExtra(byte[].class, action);
        show("getExtra(byte[], action 4: transform \"hello\")", Arrays.toString(data));

        show("getThemeStatus", vf.getThemeStatus());
        vf.setThemeStatus(1);
        vf.setThemeStatus(1);
        // Runs the main looper so that any theme broadcasts queued by the two calls reach the
        // receiver; its lines print before the status is read again.
        shadowOf(Looper.getMainLooper()).idle();
        show("getThemeStatus after setThemeStatus(1) twice", vf.getThemeStatus());

        vf.requestPermissionIfNecessary(app);
        // getNextStartedActivity gives null if nothing was started, and the next line would then
        // throw.
        Intent started = shadowOf(app).getNextStartedActivity();
        show("requestPermissionIfNecessary started", started.getComponent().getShortClassName() + " type " + started.getIntExtra("type", 0));
        // The delegate is built with the very intent that was started and taken through setup, so
        // its permission request is recorded on its shadow for the next line.
        TTDelegateActivity delegate = Robolectric.buildActivity(TTDelegateActivity.class, started).setup().get();
        show("  which asks for", Arrays.toString(shadowOf(delegate).getLastRequestedPermission().requestedPermissions));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Neither a bridge provider nor a listener is handed in, so the result shows the answer
        // without both.
        show("tryShowInstallDialogWhenExit (no bridge provider)", vf.tryShowInstallDialogWhenExit(activity, null));
        show("onlyVerityPlayable (not the test app)", vf.onlyVerityPlayable("content", 0, null, null, null));

        View view = new View(activity);
        activity.setContentView(view);
        // Lets layout run so the view has its full-screen size before its exposure is measured.
        shadowOf(Looper.getMainLooper()).idle();
        show("ViewExposureChecker.isExposed(full-screen view, 50%, mode 3)", ViewExposureChecker.isExposed(view, 50, 3));

        // One listener call across a Proxy to a Stub, as between two processes.
        ICommonPermissionListener.Stub stub = new ICommonPermissionListener.Stub() {
            public void onPermissionRequest() {
            }

            public void onPermissionResult(String result) {
                show("ICommonPermissionListener.Stub got onPermissionResult", result);
            }
        };
        // A plain Binder with no local interface attached, which forwards every transaction to the
        // stub. Because of this, asInterface cannot hand back the stub itself, and each call must
        // be marshalled through a Parcel.
        IBinder remote = new Binder() {
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
        ICommonPermissionListener proxy = ICommonPermissionListener.Stub.asInterface(remote);
        // The printed class name shows whether asInterface returned the Proxy rather than the
        // stub.
        show("asInterface(remote binder)", proxy.getClass().getName());
        // Writes "granted" into a Parcel, which crosses the forwarding binder and is unmarshalled
        // by the stub; the stub's method then prints it.
        proxy.onPermissionResult("granted");
    }
}
