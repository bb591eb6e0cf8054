/*
 * Checks TTLynxView's render and destroy cycle and its touch handling. render() should register
 * every bridge through the overridable registerBridge and call the creation callback once with
 * false. It also publishes the meta, the two references and the view itself as shared data on the
 * LynxContext under the keys in keys, and onDestroy() removes them. The second test nests the view
 * in a FrameLayout inside a ScrollView to see which parent is asked to stop intercepting touches.
 */
package com.bykv.vk.openvk.core.lynx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.bykv.vk.openvk.core.AdSdkConfig;
import com.bykv.vk.openvk.core.lynx.bridge.LynxBridgeModule;
import com.bykv.vk.openvk.core.model.MaterialMeta;
import com.bykv.vk.openvk.core.nativeexpress.NativeExpressContainer;
import com.lynx.tasm.LynxView;
import com.lynx.tasm.behavior.LynxContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTLynxViewTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The order matches published at 332: meta, container reference, controller reference, then
     * the view itself.
     */
    private final String[] keys = {"_material_meta", "_video_container_provider_ref",
            "_video_controller_provider_ref", "_render_result_provider"};

    @Test
    public void renderRegistersBridgesPublishesSharedDataAndDestroyClearsIt() {
        List<Object> bridges = new ArrayList<>();
        List<Boolean> created = new ArrayList<>();
        MaterialMeta meta = new MaterialMeta();
        SoftReference<Object> container = new SoftReference<>(new Object());
        SoftReference<NativeExpressContainer> controller = new SoftReference<>(null);
        // Still calls super, so the counted bridges are registered as usual.
        TTLynxView view = new TTLynxView(app, new AdSdkConfig(), meta, container, controller, created::add) {
            @Override
            public void registerBridge(Object bridge) {
                bridges.add(bridge);
                super.registerBridge(bridge);
            }
        };
        view.render();
        // render() registers exactly 21 bridges, and each one is a LynxBridgeModule.
        assertEquals(21, bridges.size());
        for (Object bridge : bridges) {
            assertTrue(bridge instanceof LynxBridgeModule);
        }
        assertEquals(List.of(false), created);
        LynxContext context = ((LynxView) view.getChildAt(0)).getLynxContext();
        Object[] published = {meta, container, controller, view};
        for (int i = 0; i < keys.length; i++) {
            // assertSame: the context holds these very objects, not equal copies.
            assertSame(published[i], context.getSharedData(keys[i]));
        }

        view.onDestroy();
        for (String key : keys) {
            assertNull(context.getSharedData(key));
        }
    }

    @Test
    public void preventTouchAsksNearestScrollingParentNotToIntercept() {
        List<ViewGroup> asked = new ArrayList<>();
        ScrollView scroll = new ScrollView(app) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                asked.add(this);
                super.requestDisallowInterceptTouchEvent(disallow);
            }
        };
        FrameLayout inner = new FrameLayout(app) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                asked.add(this);
                super.requestDisallowInterceptTouchEvent(disallow);
            }
        };
        // All-null arguments are enough here, because this test never renders.
        TTLynxView view = new TTLynxView(app, null, null, null, null, null);
        scroll.addView(inner);
        inner.addView(view);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);

        // Without prevention, no parent is asked.
        view.onTouchEvent(down);
        assertTrue(asked.isEmpty());
        view.setIsPreventTouchEvent(true);
        view.onTouchEvent(down);
        // Only the ScrollView is recorded. Had the FrameLayout been asked, its super call would
        // have passed the request up and recorded both, so the view goes straight to the nearest
        // scrolling parent.
        assertEquals(List.of(scroll), asked);
    }
}
