/*
 * Plain stand-in of the Lynx renderer: no template is loaded or laid out. The view owns the page's
 * LynxContext and, when asked, makes an element's UI the way a template's element would: from the
 * behaviour registered for its tag, bound to the page and added as a child.
 */
package com.lynx.tasm;

import android.content.Context;
import android.widget.FrameLayout;

import com.lynx.tasm.behavior.Behavior;
import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.LynxUI;

import java.util.Map;

public class LynxView extends FrameLayout {

    private final LynxContext lynxContext;
    private final LynxGroup group;
    private final Map<String, Behavior> behaviors;

    LynxView(Context context, LynxGroup group, Map<String, Behavior> behaviors) {
        super(context);
        this.lynxContext = new LynxContext(context);
        this.group = group;
        this.behaviors = behaviors;
    }

    public LynxContext getLynxContext() {
        return lynxContext;
    }

    /** Returns null when no behaviour is registered for the tag. */
    public LynxUI<?> createUI(String tag) {
        Behavior behavior = behaviors.get(tag);
        return behavior == null ? null : addUI(behavior.createUI(lynxContext));
    }

    /** Binds the element to this page if it is not yet, and shows its view. */
    public <U extends LynxUI<?>> U addUI(U ui) {
        if (ui.getLynxContext() == null) {
            ui.initialize(lynxContext);
        }
        addView(ui.getView());
        return ui;
    }

    @Override
    public String toString() {
        return "LynxView in " + group;
    }
}
