/*
 * An ImageView that also takes a GIF's bytes and shows its image (the first frame).
 */
package com.bykv.vk.openvk.core.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    /** The second argument changes nothing here: the view shows one frame. */
    public void setGifData(byte[] data, boolean flag) {
        setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
    }
}
