/*
 * Plain stand-in of the Lynx renderer: collects the group and the element behaviours, then builds
 * a LynxView with them.
 */
package com.lynx.tasm;

import android.content.Context;

import com.lynx.tasm.behavior.Behavior;

import java.util.HashMap;
import java.util.Map;

public class LynxViewBuilder {

    private final Map<String, Behavior> behaviors = new HashMap<>();
    private LynxGroup group;

    public LynxViewBuilder setLynxGroup(LynxGroup group) {
        this.group = group;
        return this;
    }

    /** Registers the behaviour that makes the UI of every element with this tag. */
    public LynxViewBuilder addBehavior(String tag, Behavior behavior) {
        behaviors.put(tag, behavior);
        return this;
    }

    public LynxView build(Context context) {
        return new LynxView(context, group, behaviors);
    }
}
