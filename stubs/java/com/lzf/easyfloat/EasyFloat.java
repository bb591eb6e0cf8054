/*
 * Small working replacement of the EasyFloat library (activity floats only): with(activity)
 * .setLayout(id).setGravity(g).registerCallbacks(cb).show() floats the layout over the activity's
 * content at that gravity. Every touch reaches touchEvent; a move past the touch slop drags the
 * float (drag, then dragEnd on release). The float is dismissed when its activity is destroyed.
 */
package com.lzf.easyfloat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

/**
 * Unlike EasyFloat, where registering callbacks is optional, this stub calls the callbacks
 * throughout show() and the drag handler without a null check, so show() without registerCallbacks
 * throws a NullPointerException. Each EasyFloat instance holds one float's setup; every setter
 * returns the same instance so the calls chain, and show() reads the fields as they stand at that
 * moment.
 */
public class EasyFloat {
    private final Activity activity;
    private int layoutId;
    private int gravity;
    private OnFloatCallbacks callbacks;

    private EasyFloat(Activity activity) {
        this.activity = activity;
    }

    public static EasyFloat with(Activity activity) {
        return new EasyFloat(activity);
    }

    public EasyFloat setLayout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public EasyFloat setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public EasyFloat registerCallbacks(OnFloatCallbacks callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public void show() {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View view;
        try {
            view = LayoutInflater.from(activity).inflate(layoutId, content, false);
        } catch (RuntimeException e) {
            callbacks.createdResult(false, e.toString(), null);
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getLayoutParams());
        params.gravity = gravity;
        content.addView(view, params);
        view.setOnTouchListener(new Dragger());
        callbacks.createdResult(true, null, view);
        callbacks.show(view);
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    content.removeView(view);
                    callbacks.dismiss();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle state) {
            }
        });
    }

    private class Dragger implements View.OnTouchListener {
        private float lastX, lastY;
        private boolean dragging;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            callbacks.touchEvent(view, event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;
                    if (dragging || Math.hypot(dx, dy) > ViewConfiguration.get(activity).getScaledTouchSlop()) {
                        dragging = true;
                        view.setTranslationX(view.getTranslationX() + dx);
                        view.setTranslationY(view.getTranslationY() + dy);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        callbacks.drag(view, event);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        callbacks.dragEnd(view);
                    }
                    break;
            }
            return true;
        }
    }
}
