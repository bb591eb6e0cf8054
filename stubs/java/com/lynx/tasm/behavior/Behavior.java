/*
 * Plain stand-in of the Lynx renderer: makes the UI of an element. A LynxViewBuilder registers it
 * under the element's tag.
 */
package com.lynx.tasm.behavior;

import com.lynx.tasm.behavior.ui.LynxUI;

public abstract class Behavior {

    public abstract LynxUI createUI(LynxContext context);
}
