package com.bykv.vk.openvk.core;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Keep;

import com.bykv.vk.openvk.core.utils.ExposureConfig;
import com.bykv.vk.openvk.core.utils.ScreenUtils;
import com.bytedance.JProtect;

@Keep
@JProtect
public class ViewExposureChecker {

    private static boolean isViewShown(View view) {
        return view != null && view.isShown();
    }

    /** True when at least areaPercent percent of the view is visible on screen. */
    private static boolean isVisibleArea(View view, int areaPercent) {
        if (view == null || view.getVisibility() != View.VISIBLE || view.getParent() == null) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        // Multiplying in long keeps large views from overflowing int.
        long visibleArea = (long) rect.height() * rect.width();
        long viewArea = view.getHeight();
        viewArea *= view.getWidth();
        // Without this, a zero-size view gives 0 >= 0 and would count as visible.
        if (viewArea <= 0L) {
            return false;
        }
        // Compares by cross-multiplying instead of dividing. For example, 10000 visible of 20000
        // at 50 gives 1000000 >= 1000000, so exactly half passes.
        return visibleArea * 100L >= areaPercent * viewArea;
    }

    public static boolean isExposed(View view, int areaPercent, int mode) {
        try {
            return getExposureState(view, areaPercent, mode) == 0;
        } catch (Throwable th) {
            return false;
        }
    }

    /** Returns 0 when the view counts as exposed, otherwise a code for the first check that failed. */
    private static int getExposureState(View view, int areaPercent, int mode) throws Throwable {
        if (!ExposureConfig.isEnabled()) {
            return 4;
        }
        // Null is rejected here, so the later checks never see a null view.
        if (!isViewShown(view)) {
            return 1;
        }
        if (!isSizeQualified(view, mode)) {
            return 6;
        }
        if (!isVisibleArea(view, areaPercent)) {
            return 3;
        }
        return 0;
    }

    private static boolean isSizeQualified(View view, int mode) {
        int minWidth = getMinWidth(view, mode);
        int minHeight = getMinHeight(view, mode);
        return view.getWidth() >= minWidth && view.getHeight() >= minHeight;
    }

    // Mode 3 requires 70% of the screen width; other modes a fixed minimum.
    private static int getMinWidth(View view, int mode) {
        if (mode == 3) {
            int screenWidth = ScreenUtils.getScreenWidth(view.getContext().getApplicationContext());
            // For example, a 1080 px wide screen needs at least 756.
            return (int) (screenWidth * 0.7);
        }
        return 20;
    }

    // Mode 3 requires half the screen height; other modes a fixed minimum.
    private static int getMinHeight(View view, int mode) {
        if (mode == 3) {
            int screenHeight = ScreenUtils.getScreenHeight(view.getContext().getApplicationContext());
            return screenHeight / 2;
        }
        return 20;
    }
}
