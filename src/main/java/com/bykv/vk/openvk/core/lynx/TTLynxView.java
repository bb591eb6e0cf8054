/*
 * Hosts a Lynx page for ad rendering. When the underlying LynxView is created, it registers a
 * fixed list of native bridge modules, most built from the shared AdSdkConfig. It then publishes
 * the material metadata, the video container and controller soft references, and itself into the
 * Lynx context's shared data. LynxVideoAdapter reads these back under the same keys. onDestroy
 * clears the keys before the base teardown. The view can also stop enclosing scrolling containers
 * from taking gestures that begin on it. Every view built here joins the single LynxGroup from
 * LynxPlugin.
 */
package com.bykv.vk.openvk.core.lynx;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;
import androidx.viewpager.widget.ViewPager;

import com.bykv.vk.openvk.core.AdSdkConfig;
import com.bykv.vk.openvk.core.lynx.bridge.LynxModuleB;
import com.bykv.vk.openvk.core.lynx.bridge.LynxModuleC;
import com.bykv.vk.openvk.core.lynx.bridge.LynxModuleD;
import com.bykv.vk.openvk.core.lynx.bridge.LynxModuleE;
import com.bykv.vk.openvk.core.lynx.bridge.LynxModuleF;
import com.bykv.vk.openvk.core.lynx.bridge.LynxModuleG;
import com.bykv.vk.openvk.core.lynx.bridge.LynxModuleH;
import com.bykv.vk.openvk.core.lynx.bridge.LynxModuleI;
import com.bykv.vk.openvk.core.lynx.bridge.LynxModuleJ;
import com.bykv.vk.openvk.core.lynx.bridge.LynxBridgeModule;
import com.bykv.vk.openvk.core.lynx.bridge.LynxModuleL;
import com.bykv.vk.openvk.core.lynx.bridge.LynxModuleM;
import com.bykv.vk.openvk.core.lynx.bridge.LynxModuleN;
import com.bykv.vk.openvk.core.lynx.bridge.LynxModuleO;
import com.bykv.vk.openvk.core.lynx.bridge.LynxModuleP;
import com.bykv.vk.openvk.core.lynx.bridge.LynxViewBridge;
import com.bykv.vk.openvk.core.lynx.bridge.LynxModuleR;
import com.bykv.vk.openvk.core.lynx.bridge.LynxModuleS;
import com.bykv.vk.openvk.core.lynx.bridge.LynxModuleT;
import com.bykv.vk.openvk.core.lynx.bridge.LynxNoOpModule;
import com.bykv.vk.openvk.core.lynx.bridge.LynxModuleV;
import com.bykv.vk.openvk.core.nativeexpress.NativeExpressContainer;
import com.bykv.vk.openvk.core.model.MaterialMeta;
import com.bykv.vk.openvk.render.callback.LynxCallback;
import com.bytedance.sdk.component.lynx.BaseLynxView;
import com.lynx.tasm.LynxView;
import com.lynx.tasm.LynxViewBuilder;
import com.lynx.tasm.behavior.LynxContext;

import java.lang.ref.SoftReference;

public class TTLynxView extends BaseLynxView {

    private SoftReference<Object> videoContainerRef;
    private SoftReference<NativeExpressContainer> videoControllerRef;
    private AdSdkConfig adHelper;
    private MaterialMeta materialMeta;
    private LynxCallback eventCallback;
    private RenderResultListener renderResultListener;
    /**
     * False by default. It is read on every ACTION_DOWN in onTouchEvent.
     */
    private boolean preventTouchEvent;

    public TTLynxView(Context context, AdSdkConfig adHelper, MaterialMeta materialMeta, SoftReference<Object> videoContainerRef,
                      SoftReference<NativeExpressContainer> videoControllerRef, LynxCallback eventCallback) {
        super(context);
        this.adHelper = adHelper;
        this.materialMeta = materialMeta;
        this.videoContainerRef = videoContainerRef;
        this.videoControllerRef = videoControllerRef;
        this.eventCallback = eventCallback;
    }

    /** @noinspection deprecation */
    private ViewParent findScrollableParent(View v) {
        // Walks up from v's parent and returns the nearest ancestor that is a ViewPager,
        // AbsListView, ScrollView, HorizontalScrollView or ScrollingView. If there is none, the
        // recursion stops at the first parent that is not a View, such as the window root, or at
        // null if v is detached.
        ViewParent parent = v.getParent();

        if (parent instanceof ViewPager || parent instanceof AbsListView || parent instanceof ScrollView || parent instanceof HorizontalScrollView || parent instanceof ScrollingView) {
            return parent;
        } else if (parent instanceof View) {
            return findScrollableParent((View) parent);
        }

        return parent;
    }

    private void registerCustomBridge(LynxBridgeModule bridge) {
        registerBridge(bridge);
    }

    @Override
    public void onDestroy() {
        // The same four keys published in onLynxViewCreate are set to null first, so anything read
        // from the context afterwards no longer reaches this view's objects.
        if (mLynxView != null) {
            LynxContext lynxContext = mLynxView.getLynxContext();
            if (lynxContext != null) {
                lynxContext.putSharedData("_material_meta", null);
                lynxContext.putSharedData("_video_container_provider_ref", null);
                lynxContext.putSharedData("_video_controller_provider_ref", null);
                lynxContext.putSharedData("_render_result_provider", null);
            }

        }
        super.onDestroy();
    }

    /**
     * Runs on each LynxView creation and registers new module instances every time. The bridges
     * are registered before the shared data is published, and the event callback is told last,
     * with isUpdated passed through.
     */
    protected void onLynxViewCreate(LynxView view, boolean isUpdated) {
        registerCustomBridge(new LynxModuleF(adHelper));
        registerCustomBridge(new LynxModuleJ(adHelper));
        registerCustomBridge(new LynxModuleB(adHelper));
        registerCustomBridge(new LynxModuleC(adHelper));
        registerCustomBridge(new LynxModuleD());
        registerCustomBridge(new LynxModuleE(adHelper));
        registerCustomBridge(new LynxModuleG(adHelper));
        registerCustomBridge(new LynxModuleH(adHelper));
        registerCustomBridge(new LynxModuleI(adHelper));
        registerCustomBridge(new LynxModuleL(adHelper));
        registerCustomBridge(new LynxModuleN(adHelper));
        registerCustomBridge(new LynxModuleO(adHelper));
        registerCustomBridge(new LynxViewBridge(this));
        registerCustomBridge(new LynxModuleS(adHelper));
        registerCustomBridge(new LynxModuleT(adHelper));
        registerCustomBridge(new LynxModuleN(adHelper));
        registerCustomBridge(new LynxModuleP(adHelper));
        registerCustomBridge(new LynxModuleV(adHelper));
        registerCustomBridge(new LynxModuleR(adHelper));
        registerCustomBridge(new LynxNoOpModule());
        registerCustomBridge(new LynxModuleM(adHelper));
        // The key strings must match the ones LynxVideoAdapter reads; renaming one on either side
        // breaks its lookups.
        view.getLynxContext().putSharedData("_material_meta", materialMeta);
        view.getLynxContext().putSharedData("_video_container_provider_ref", videoContainerRef);
        view.getLynxContext().putSharedData("_video_controller_provider_ref", videoControllerRef);
        view.getLynxContext().putSharedData("_render_result_provider", this);
        if(eventCallback != null){
            eventCallback.onViewCreated(isUpdated);
        }
    }

    protected void onLynxViewStartBuilder(LynxViewBuilder builder) {
        // Every builder gets the same group from LynxPlugin, so all views built here share it.
        builder.setLynxGroup(LynxPlugin.getLynxGroup());
        builder.addBehavior("video", new LynxPlugin.VideoBehavior());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // super runs first, so normal touch handling is unchanged. The disallow request is
            // made only on ACTION_DOWN, and it lasts for the rest of that gesture.
            boolean result = super.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                if (preventTouchEvent) {
                    ViewParent parent = findScrollableParent(this);
                    if (parent != null) {
                        // The request propagates up through every ancestor, not just the one
                        // found.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
            return result;
        } catch (Throwable ignored) {
        }
        // Reached after any Throwable, even one thrown by the first super call. In that case super
        // handles the same event a second time, and nothing catches a failure there.
        return super.onTouchEvent(event);
    }

    public void setIsPreventTouchEvent(boolean preventTouchEvent) {
        this.preventTouchEvent = preventTouchEvent;
    }

    public void setRenderResultListener(RenderResultListener renderResultListener) {
        this.renderResultListener = renderResultListener;
    }

    /**
     * Marker type with no methods. LynxVideoAdapter implements it and registers itself here
     * through the "_render_result_provider" shared data.
     */
    public interface RenderResultListener {
    }


}
