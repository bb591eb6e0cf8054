/*
 * Plain stand-in of the Lynx renderer: the UI of one element. Bound to a page, it gets a sign that
 * its events carry, its view from createView, and the element's background as the view's
 * background. mEvents holds the events the template listens for (null while there are none).
 */
package com.lynx.tasm.behavior.ui;

import android.content.Context;
import android.view.View;

import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.utils.LynxBackground;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class LynxUI<T extends View> {

    private static final AtomicInteger nextSign = new AtomicInteger();

    protected T mView;
    protected Map<String, String> mEvents;
    private final LynxBackground background = new LynxBackground();
    private LynxContext context;
    private int sign;

    public LynxUI() {
    }

    public LynxUI(LynxContext context) {
        initialize(context);
    }

    protected abstract View createView(Context context);

    /** The renderer's step that binds the element to a page. */
    @SuppressWarnings("unchecked")
    public void initialize(LynxContext context) {
        this.context = context;
        sign = nextSign.incrementAndGet();
        mView = (T) createView(context);
        mView.setBackground(background.getDrawable());
    }

    /** What the template's bind attribute does: the element now listens for this event. */
    public void bindEvent(String name) {
        if (mEvents == null) {
            mEvents = new HashMap<>();
        }
        mEvents.put(name, name);
    }

    public T getView() {
        return mView;
    }

    public int getSign() {
        return sign;
    }

    public LynxContext getLynxContext() {
        return context;
    }

    public LynxBackground getLynxBackground() {
        return background;
    }
}
