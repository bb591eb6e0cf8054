/*
 * Tests VfManagerImpl against a fresh SdkSettings, which setUp installs as the singleton through
 * reflection, with the test application as the SDK context. getExtra is checked as a dispatcher
 * driven by the requested class and by a Bundle's type or action. Depending on these it returns
 * objects, returns JSON or bytes, or only writes into settings. Other tests cover register and
 * unregister, the theme broadcast, the permission delegate activity, the install dialog bridge,
 * bidding tokens and playable checks. Collaborators are faked with dynamic proxies built by fake.
 */
package com.bykv.vk.openvk.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Application;
import android.content.*;
import android.os.*;

import com.bykv.vk.openvk.*;
import com.bykv.vk.openvk.codec.ByteUtils;
import com.bykv.vk.openvk.core.activity.base.TTDelegateActivity;
import com.bykv.vk.openvk.core.component.ImageLoaderImpl;
import com.bykv.vk.openvk.core.download.entry.DownloadEntryFactory;
import com.bykv.vk.openvk.downloadnew.core.DownloadCore;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class VfManagerImplTest {
    /**
     * JUnit makes a new test object for each test method, so every test gets its own vf and
     * settings.
     */
    private final VfManagerImpl vf = new VfManagerImpl();
    private final Application app = RuntimeEnvironment.getApplication();
    private final SdkSettings settings = new SdkSettings();

    @Before
    public void setUp() {
        SdkContextHolder.setContext(app);
        // Replaces the static sInstance, so whatever VfManagerImpl reads from SdkSettings is this
        // test's settings.
        ReflectionHelpers.setStaticField(SdkSettings.class, "sInstance", settings);
    }

    /**
     * Takes alternating keys and values and picks the put method by the value's type; any other
     * value is cast to String, so bundle("type", 1) stores an int and bundle("app_id", "42")
     * stores a string.
     */
    private static Bundle bundle(Object... pairs) {
        Bundle b = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            String k = (String) pairs[i];
            Object v = pairs[i + 1];
            if (v instanceof Integer) b.putInt(k, (Integer) v);
            else if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
            else if (v instanceof byte[]) b.putByteArray(k, (byte[]) v);
            else if (v instanceof Bundle) b.putBundle(k, (Bundle) v);
            else b.putString(k, (String) v);
        }
        return b;
    }

    @Test
    public void getExtraGivesObjects() {
        ITTProvider provider = vf.getExtra(ITTProvider.class, null);
        assertNotNull(provider);
        // assertSame shows that the provider is shared, whether the bundle is null or has type 1.
        assertSame(provider, vf.getExtra(ITTProvider.class, bundle("type", 1)));
        assertSame(DownloadEntryFactory.getInstance(), vf.getExtra(DownloadCore.class, bundle("type", 1)));
        // Only type 1 maps DownloadCore to the factory; type 2 and a null bundle both give null.
        assertNull(vf.getExtra(DownloadCore.class, bundle("type", 2)));
        assertNull(vf.getExtra(DownloadCore.class, null));
        assertTrue(vf.getExtra(TTImageLoader.class, new Bundle()) instanceof ImageLoaderImpl);
        IKGUtils kg = vf.getExtra(IKGUtils.class, bundle("access_key", "k"));
        // getField reads the private field, checking that access_key was passed into the object.
        assertEquals("k", getField(kg, "accessKey"));
    }

    @Test
    public void getExtraActions() throws Exception {
        // AdConfig requests return null and act only by writing into settings, which the three
        // field reads below check.
        assertNull(vf.getExtra(AdConfig.class, bundle("is_paid", true, "keywords", "kw")));
        assertNull(vf.getExtra(AdConfig.class, bundle("extra_data", "x")));
        assertEquals(true, getField(settings, "mPaid"));
        assertEquals("kw", getField(settings, "mKeywords"));
        assertEquals("x", getField(settings, "mExtraData"));
        assertNull(vf.getExtra(Bundle.class, bundle("app_id", "42")));
        // The test expects a later action 5 carrying app_id 9 to leave the first app id, 42, in
        // place.
        vf.getExtra(Bundle.class, bundle("action", 5, "app_id", "9"));
        assertEquals("42", settings.getAppId());
        assertNull(vf.getExtra(Bundle.class, bundle("action", 1, "event_name", "click", "event_extra", "e")));
        // Action 1 logs under the tag EventLogger as name, colon, extra.
        assertEquals("click: e", ShadowLog.getLogsForTag("EventLogger").get(0).msg);
        // Actions 2 and 3 return JSON text, parsed here to read sdk_version and model.
        assertEquals(SdkConstants.SDK_VERSION, new JSONObject(vf.getExtra(String.class, bundle("action", 2))).getString("sdk_version"));
        assertEquals(Build.MODEL, new JSONObject(vf.getExtra(String.class, bundle("action", 3))).getString("model"));
        assertNull(vf.getExtra(String.class, bundle("action", 4)));
        byte[] data = {1, 2, 3};
        byte[] out = vf.getExtra(byte[].class, bundle("action", 4, "data", data));
        // With action 4 and data, passing the output through ByteUtils.transform with 3 must give
        // back the input; without data, or with action 3, the result is null.
        assertArrayEquals(data, ByteUtils.transform(out, 3));
        assertNull(vf.getExtra(byte[].class, bundle("action", 4)));
        assertNull(vf.getExtra(byte[].class, bundle("action", 3, "data", data)));
    }

    @Test
    public void setThemeStatusBroadcastsOnChange() {
        List<Integer> got = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            // -1 marks a broadcast that arrived without the extra.
            public void onReceive(Context c, Intent i) { got.add(i.getIntExtra("theme_status_change", -1)); }
        }, new IntentFilter("com.bytedance.openadsdk.themeTypeChangeReceiver"), Context.RECEIVER_NOT_EXPORTED);
        vf.setThemeStatus(1);
        // The same status is set twice but one broadcast is expected, so only a change sends the
        // intent.
        vf.setThemeStatus(1);
        // Idling the main looper delivers the pending broadcasts before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1), got);
    }

    @Test
    public void registerAndUnregister() {
        SharedPreferences prefs = app.getSharedPreferences("tt_plugin_config", Context.MODE_PRIVATE);
        vf.register(bundle("plugin_info", "p"));
        vf.register(bundle("_pl_config_info_", bundle("app_id", "42")));
        // plugin_info at the top level is not applied, while app_id inside _pl_config_info_ is.
        assertEquals("", settings.getPluginInfo());
        assertEquals("42", settings.getAppId());
        assertFalse(prefs.contains("plugin_ready"));
        vf.register(bundle("_pl_config_info_", bundle("plugin_info", "p")));
        // plugin_ready appears only after a config that carries plugin_info.
        assertTrue(prefs.getBoolean("plugin_ready", false));
        TTDownloadEventLogger logger = new TTDownloadEventLogger() {};
        vf.register(logger);
        vf.unregister("other");
        assertSame(logger, getField(settings, "mDownloadEventLogger"));
        // Unregistering a String left the logger in place; the test expects any
        // TTDownloadEventLogger, even another instance, to clear it.
        vf.unregister(new TTDownloadEventLogger() {});
        assertNull(getField(settings, "mDownloadEventLogger"));
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, InvocationHandler answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, answer);
    }

    private static TTCustomController allow(String... checks) {
        // Each method returns true only if its name is listed, so allow() answers false
        // everywhere.
        return fake(TTCustomController.class, (p, m, a) -> Arrays.asList(checks).contains(m.getName()));
    }

    @Test
    public void requestPermissionStartsDelegateUnlessAllDenied() {
        settings.setCustomController(allow());
        vf.requestPermissionIfNecessary(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Allowing only the phone state check starts TTDelegateActivity with type 2, and that
        // activity then requests READ_PHONE_STATE alone.
        settings.setCustomController(allow("isCanUsePhoneState"));
        vf.requestPermissionIfNecessary(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TTDelegateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("type", 0));
        TTDelegateActivity delegate = Robolectric.buildActivity(TTDelegateActivity.class, started).setup().get();
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE"}, shadowOf(delegate).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void tryShowInstallDialogAsksBridgeThree() {
        // Before any bridge provider is set, the call returns false.
        assertFalse(vf.tryShowInstallDialogWhenExit(null, null));
        List<Integer> asked = new ArrayList<>();
        settings.setBridgeProvider((type, context, extra) -> {
            asked.add(type);
            // Only type 3 gets a bridge, and any call on it records its second argument; the
            // expected list [3, 0] shows that the dialog call passes 0 there.
            return type != 3 ? null : fake(TTAdBridge.class, (p, m, a) -> asked.add((Integer) a[1]));
        });
        assertTrue(vf.tryShowInstallDialogWhenExit(null, null));
        assertEquals(Arrays.asList(3, 0), asked);
        settings.setBridgeProvider((type, context, extra) -> null);
        assertFalse(vf.tryShowInstallDialogWhenExit(null, null));
    }

    @Test
    public void biddingTokenNeedsSlotAndManager() {
        VfSlot slot = new VfSlot();
        SdkContextHolder.setBiddingManager(null);
        assertNull(vf.getBiddingToken(slot));
        assertNull(vf.getBiddingToken(slot, true, 1));
        // The fake manager returns its own arguments as text, so the two asserts below show that
        // both overloads pass the slot and the extra values in order.
        SdkContextHolder.setBiddingManager(fake(SdkContextHolder.BiddingManager.class, (p, m, a) -> Arrays.toString(a)));
        // A null slot gives null even with a manager present, as a missing manager did above.
        assertNull(vf.getBiddingToken(null));
        assertNull(vf.getBiddingToken(null, true, 1));
        assertEquals("[" + slot + "]", vf.getBiddingToken(slot));
        assertEquals("[" + slot + ", true, 1]", vf.getBiddingToken(slot, true, 1));
    }

    private boolean playable(String content) {
        // Only content varies; the other arguments stay 0 and null.
        return vf.onlyVerityPlayable(content, 0, null, null, null);
    }

    @Test
    public void verityPlayableOnlyForTestPackageAndAppId() {
        // The test expects true only when three things hold together: the app id is
        // YOUR_TEST_APP_ID, the context reports the test package name, and content is not empty.
        settings.updateConfig(bundle("app_id", "YOUR_TEST_APP_ID"));
        assertFalse(playable("c"));
        SdkContextHolder.setContext(new ContextWrapper(app) {
            public String getPackageName() { return "com.union_test.toutiao"; }
        });
        assertTrue(playable("c"));
        assertFalse(playable(""));
        settings.updateConfig(bundle("app_id", "other"));
        assertFalse(playable("c"));
    }
}
