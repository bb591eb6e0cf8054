/*
 * Checks isExposed on views laid out in a real activity: squares of 300, 100 and 10 pixels, and a
 * 100 by 400 view inside a 100-pixel frame. The second argument is the visible percent required
 * and the third a mode. The test also expects invisibility and the ExposureConfig switch to make
 * the result false.
 */
package com.bykv.vk.openvk.core;

import static org.junit.Assert.*;
import static com.bykv.vk.openvk.core.ViewExposureChecker.isExposed;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.core.utils.ExposureConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ViewExposureCheckerTest {

    @Test
    public void exposureStates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        FrameLayout clip = new FrameLayout(activity);
        View big = new View(activity), mid = new View(activity), tiny = new View(activity), tall = new View(activity);
        root.addView(big, new FrameLayout.LayoutParams(300, 300));
        root.addView(mid, new FrameLayout.LayoutParams(100, 100));
        root.addView(tiny, new FrameLayout.LayoutParams(10, 10));
        clip.addView(tall, new FrameLayout.LayoutParams(100, 400));
        // The 100-pixel frame cuts tall's visible part to 100 of its 400 rows.
        root.addView(clip, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        // Idling the main looper runs layout, so every view has a size and position before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // mode 3: 70% of the screen width, half its height
        assertTrue(isExposed(big, 50, 3));
        assertFalse(isExposed(mid, 50, 3));
        // Even with 0 percent required, the 10-pixel view is expected to count as not exposed.
        assertFalse(isExposed(tiny, 0, 0));
        // a quarter of tall shows
        assertTrue(isExposed(tall, 25, 0));
        assertFalse(isExposed(tall, 26, 0));
        mid.setVisibility(View.INVISIBLE);
        assertFalse(isExposed(mid, 0, 0));
        // With sEnabled off, even big fails; the finally block restores the flag because the
        // static field outlives this test.
        ReflectionHelpers.setStaticField(ExposureConfig.class, "sEnabled", false);
        try {
            assertFalse(isExposed(big, 0, 0));
        } finally {
            ReflectionHelpers.setStaticField(ExposureConfig.class, "sEnabled", true);
        }
    }
}
