/*
 * Plain stand-in of the Lynx renderer: an element's background, drawn by its BackgroundDrawable.
 */
package com.lynx.tasm.behavior.ui.utils;

public class LynxBackground {

    private final BackgroundDrawable drawable = new BackgroundDrawable();

    public BackgroundDrawable getDrawable() {
        return drawable;
    }
}
