/*
 * Plain stand-in of the Lynx renderer: an element's background drawable. It paints nothing; it
 * knows the border radius the renderer set and gives the rounded clip of its bounds.
 */
package com.lynx.tasm.behavior.ui.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BackgroundDrawable extends Drawable {

    private float borderRadius;

    /** What the renderer does for the element's border-radius style. */
    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        invalidateSelf();
    }

    /** Null while no border radius is set. */
    public Path getInnerClipPathForBorderRadius() {
        if (borderRadius <= 0) {
            return null;
        }
        Path path = new Path();
        path.addRoundRect(new RectF(getBounds()), borderRadius, borderRadius, Path.Direction.CW);
        return path;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
