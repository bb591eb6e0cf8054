/*
 * Plain stand-in of the Lynx renderer: the base of an image element's UI. The view, events, sign
 * and background come from LynxUI.
 */
package com.lynx.tasm.behavior.ui.image;

import android.view.View;

import com.lynx.tasm.behavior.ui.LynxUI;

public abstract class AbsUIImage<T extends View> extends LynxUI<T> {
}
