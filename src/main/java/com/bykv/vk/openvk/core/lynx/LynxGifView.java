/*
 * Draws the image view inside the inner clip path that the owning element's Lynx background
 * drawable gives for its border radius, so rounded corners also cut the image content. The owner
 * is set once in the constructor and read on every draw. With no owner, background or drawable,
 * the view draws without clipping.
 */
package com.bykv.vk.openvk.core.lynx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import com.bykv.vk.openvk.core.widget.GifView;
import com.lynx.tasm.behavior.ui.utils.BackgroundDrawable;
import com.lynx.tasm.behavior.ui.utils.LynxBackground;

public class LynxGifView extends GifView {

    LynxUiImage uiImage;

    public LynxGifView(Context context, LynxUiImage lynxUiImage) {
        super(context);
        this.uiImage = lynxUiImage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //兼容圆角绘制
        if (uiImage != null) {
            LynxBackground lynxBackground = uiImage.getLynxBackground();
            BackgroundDrawable drawable = lynxBackground != null ? lynxBackground.getDrawable() : null;
            // instanceof is false for null, so this one check also covers a missing background or
            // drawable.
            boolean clipRequired = drawable instanceof BackgroundDrawable;
            if (clipRequired) {
                Path path = drawable.getInnerClipPathForBorderRadius();
                int saveCount = 0;
                if (path != null) {
                    // The canvas is saved before clipping and restored to that count after
                    // drawing, so the clip does not carry over to anything drawn later on the same
                    // canvas.
                    saveCount = canvas.save();
                    canvas.clipPath(path);
                }
                super.onDraw(canvas);
                if (path != null) {
                    canvas.restoreToCount(saveCount);
                }
                return;
            }
        }
        super.onDraw(canvas);

    }

}
