/*
 * Checks that each binder listener interface carries calls and their arguments across a
 * transaction, and that its proxy falls back to a default implementation when the remote side does
 * not handle a call. Each test wraps a real Stub in remote, so the call goes through a Proxy and a
 * parcel before the stub records it in calls. After the normal calls, setDefaults installs
 * recording defaults and sets unhandled. From then on every transaction reports failure, and the
 * test expects the Proxy to call the default with the same arguments. Comparing the joined calls
 * list checks order, values and which path ran.
 */
package com.bykv.vk.openvk.core;

import static org.junit.Assert.*;

import android.os.*;

import com.bykv.vk.openvk.core.ListenerManager.ListenerManagerStub;
import com.bykv.vk.openvk.core.RewardAdInteractionListener.RewardAdInteractionListenerStub;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class BinderListenersTest {
    /**
     * Static because both the stubs and the dynamic proxies record into it; setUp clears it so
     * that one test's calls never leak into the next.
     */
    private static final List<String> calls = new ArrayList<>();
    /**
     * While true, every wrapper made by remote answers a transaction as not handled.
     */
    private static boolean unhandled;

    @Before
    public void setUp() {
        calls.clear();
        unhandled = false;
    }

    /**
     * Appends the name with its arguments, e.g. rec("result", "ok") adds result[ok] and
     * rec("first") adds first[].
     */
    private static void rec(String name, Object... args) {
        calls.add(name + Arrays.toString(args));
    }

    /** A binder of "another process": not local, so asInterface wraps it in a Proxy. */
    private static IBinder remote(Binder stub) {
        return new Binder() {
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Hands the parcel to the stub, whose onTransact reads the arguments back; once
                // unhandled is set the stub is skipped, and false tells the Proxy that nobody
                // answered.
                return !unhandled && stub.transact(code, data, reply, flags);
            }
        };
    }

    /** Gives each interface's Proxy a default implementation that records what the remote side refuses. */
    private static void setDefaults(Class<?>... types) throws Exception {
        // Looks at each interface's nested classes and their own nested classes for a static field
        // whose type is the interface itself, which is where the default implementation is kept.
        for (Class<?> type : types)
            for (Class<?> stub : type.getDeclaredClasses())
                for (Class<?> proxy : stub.getDeclaredClasses())
                    for (Field f : proxy.getDeclaredFields())
                        if (f.getType() == type) {
                            f.setAccessible(true);
                            // Java passes null as the argument array for a no-argument method, so
                            // it is turned into an empty array that prints as [].
                            f.set(null, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
                                rec("default " + m.getName(), a == null ? new Object[0] : a);
                                // Null serves both the void methods and queryBinder's IBinder
                                // result.
                                return null;
                            }));
                        }
        // Set only after the defaults are in place, so every call made before this still reaches
        // the stubs.
        unhandled = true;
    }

    @Test
    public void binderPoolDialogAndPermission() throws Exception {
        IBinder answer = new Binder();
        var pool = IBinderPool.Stub.asInterface(remote(new IBinderPool.Stub() {
            public IBinder queryBinder(int i) { rec("query", i); return answer; }
        }));
        var dialog = ICommonDialogListener.Stub.asInterface(remote(new ICommonDialogListener.Stub() {
            public void onFirstAction() { rec("first"); }
            public void onSecondAction() { rec("second"); }
            public void onThirdAction() { rec("third"); }
        }));
        var permission = ICommonPermissionListener.Stub.asInterface(remote(new ICommonPermissionListener.Stub() {
            public void onPermissionRequest() { rec("request"); }
            public void onPermissionResult(String s) { rec("result", s); }
        }));
        // assertSame expects the very Binder the stub returned after it has passed through the
        // reply parcel.
        assertSame(answer, pool.queryBinder(7));
        // The calls are made out of declaration order, so the recorded order shows that each call
        // reached its own method.
        dialog.onThirdAction(); dialog.onFirstAction(); dialog.onSecondAction();
        permission.onPermissionResult("ok"); permission.onPermissionRequest();
        setDefaults(IBinderPool.class, ICommonDialogListener.class, ICommonPermissionListener.class);
        // The stub no longer answers these three calls, so the expected list ends with default
        // entries that carry the same arguments, 5 and no.
        pool.queryBinder(5);
        dialog.onSecondAction();
        permission.onPermissionResult("no");
        assertEquals("query[7];third[];first[];second[];result[ok];request[];"
                + "default queryBinder[5];default onSecondAction[];default onPermissionResult[no]", String.join(";", calls));
    }

    @Test
    public void videoListeners() throws Exception {
        var full = IFullScreenVideoAdInteractionListener.Stub.asInterface(remote(new IFullScreenVideoAdInteractionListener.Stub() {
            public void onShow() { rec("show"); }
            public void onVideoBarClick() { rec("bar"); }
            public void onVideoStart() { rec("start"); }
            public void onVideoPause() { rec("pause"); }
            public void onVideoEnd() { rec("end"); }
            public void onClose() { rec("close"); }
        }));
        // This interface's stub is not named Stub; setDefaults still finds its Proxy because it
        // scans every nested class.
        var reward = RewardAdInteractionListenerStub.asInterface(remote(new RewardAdInteractionListenerStub() {
            public void onVideoPlay() { rec("play"); }
            public void onVideoPause() { rec("pause"); }
            public void onVideoResume() { rec("resume"); }
            public void onVideoFinish() { rec("finish"); }
            public void onClose() { rec("close"); }
            // Shows that a boolean, two ints and two strings keep their order and values through
            // the parcel.
            public void onRdVerify(boolean z, int i, String s, int i2, String s2) { rec("verify", z, i, s, i2, s2); }
            public void onShow() { rec("show"); }
            public void onVideoBarClick() { rec("bar"); }
        }));
        full.onVideoStart(); full.onShow(); full.onVideoBarClick(); full.onVideoPause(); full.onVideoEnd(); full.onClose();
        reward.onVideoPlay(); reward.onShow(); reward.onVideoBarClick(); reward.onVideoPause(); reward.onVideoResume();
        reward.onVideoFinish(); reward.onRdVerify(true, 3, "gold", 7, "msg"); reward.onClose();
        setDefaults(IFullScreenVideoAdInteractionListener.class, RewardAdInteractionListener.class);
        full.onVideoEnd();
        reward.onRdVerify(false, 1, "a", 2, "b");
        assertEquals("start[];show[];bar[];pause[];end[];close[];play[];show[];bar[];pause[];resume[];finish[];"
                + "verify[true, 3, gold, 7, msg];close[];default onVideoEnd[];default onRdVerify[false, 1, a, 2, b]", String.join(";", calls));
    }

    @Test
    public void listenerManager() throws Exception {
        // An empty stub used only as a binder whose identity is checked on the far side.
        IEventListener events = new IEventListener.Stub() {};
        var manager = ListenerManagerStub.asInterface(remote(new ListenerManagerStub() {
            // The expected entry reward[a, null] shows that a null listener arrives as null.
            public void registerRewardListener(String a, RewardAdInteractionListener l) { rec("reward", a, l); }
            public void reportRewardResult(String a, String c, boolean v, int i, String n, int code, String m) { rec("result", a, c, v, i, n, code, m); }
            // The test never calls these methods, but the stub must still implement them, so their
            // bodies stay empty.
            public void registerAdListener(String a, IFullScreenVideoAdInteractionListener l) { }
            public void putString(String k, String s) { }
            // l == events is true only if the binder read on the stub side is the same local
            // object, which the expected event[a, true] requires.
            public void registerEventListener(String a, IEventListener l) { rec("event", a, l == events); }
            public void unregisterEventListener(String a, IEventListener l) { }
            public void reportEvent(String a, String t, long ad, long c, String l, String r) { rec("report", a, t, ad, c, l, r); }
            public void removeString(String k, String s) { rec("removeString", k, s); }
            public void registerCallback(String a, ICommonDialogListener l) { }
            public void putInt(String k, int v) { }
            public void registerPlayerListener(String a, ICommonPermissionListener l) { }
        }));
        manager.registerRewardListener("a", null);
        manager.reportRewardResult("a", "c", true, 2, "gold", 5, "ok");
        manager.registerEventListener("a", events);
        // 1L << 40 is 1099511627776, which is outside the int range, so the expected report entry
        // shows that the long crossed intact.
        manager.reportEvent("a", "tag", 1L << 40, 2L, "label", "raw");
        manager.removeString("k", "s");
        // Only ListenerManager gets defaults here, and putInt is the single call made after that.
        setDefaults(ListenerManager.class);
        manager.putInt("d", 1);
        assertEquals("reward[a, null];result[a, c, true, 2, gold, 5, ok];event[a, true];"
                + "report[a, tag, 1099511627776, 2, label, raw];removeString[k, s];default putInt[d, 1]", String.join(";", calls));
    }
}
