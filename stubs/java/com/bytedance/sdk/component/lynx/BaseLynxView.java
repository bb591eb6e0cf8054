/*
 * Plain stand-in of the Lynx renderer's host view: render() builds the LynxView through the two
 * hooks a subclass fills, and keeps the bridge modules registered with it. No template is loaded.
 */
package com.bytedance.sdk.component.lynx;

import android.content.Context;
import android.widget.FrameLayout;

import com.lynx.tasm.LynxView;
import com.lynx.tasm.LynxViewBuilder;

import java.util.ArrayList;
import java.util.List;

public class BaseLynxView extends FrameLayout {

    protected LynxView mLynxView;
    private final List<Object> bridges = new ArrayList<>();

    public BaseLynxView(Context context) {
        super(context);
    }

    public void render() {
        LynxViewBuilder builder = new LynxViewBuilder();
        onLynxViewStartBuilder(builder);
        mLynxView = builder.build(getContext());
        addView(mLynxView);
        onLynxViewCreate(mLynxView, false);
    }

    protected void onLynxViewStartBuilder(LynxViewBuilder builder) {
    }

    protected void onLynxViewCreate(LynxView view, boolean isUpdated) {
    }

    public void registerBridge(Object bridge) {
        bridges.add(bridge);
    }

    public void onDestroy() {
        if (mLynxView != null) {
            removeView(mLynxView);
            mLynxView = null;
        }
        bridges.clear();
    }
}
