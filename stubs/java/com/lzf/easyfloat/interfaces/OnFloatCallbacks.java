/* Part of the small working replacement of the EasyFloat library: the callbacks of one float. */
package com.lzf.easyfloat.interfaces;

import android.view.MotionEvent;
import android.view.View;

public interface OnFloatCallbacks {
    /** After the float was built; view is null when it was not. */
    void createdResult(boolean isCreated, String msg, View view);

    void show(View view);

    void hide(View view);

    void dismiss();

    /** Every touch on the float, drags included. */
    void touchEvent(View view, MotionEvent event);

    void drag(View view, MotionEvent event);

    void dragEnd(View view);
}
