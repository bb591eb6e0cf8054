/*
 * Decodes image bytes with BitmapFactory. A maximum of 0 sets no limit on that side; otherwise the
 * image is sampled down by powers of two as long as it still fills the maximum the way the scale
 * type shows it: the fitting types need one side at its maximum, the others both sides.
 */
package com.bykv.vk.common.adnet.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class BitmapDecoder {

    private final int maxWidth;
    private final int maxHeight;
    private final ImageView.ScaleType scaleType;
    private final Bitmap.Config config;

    public BitmapDecoder(int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config config) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.scaleType = scaleType;
        this.config = config;
    }

    /** Null when the bytes are no image that BitmapFactory knows. */
    public Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inPreferredConfig = config;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private int sampleSize(int width, int height) {
        if (maxWidth <= 0 && maxHeight <= 0) {
            return 1;
        }
        boolean fit = scaleType == ImageView.ScaleType.FIT_CENTER || scaleType == ImageView.ScaleType.FIT_START
                || scaleType == ImageView.ScaleType.FIT_END || scaleType == ImageView.ScaleType.CENTER_INSIDE;
        int sample = 1;
        while (true) {
            boolean wide = maxWidth <= 0 ? !fit : width / (sample * 2) >= maxWidth;
            boolean high = maxHeight <= 0 ? !fit : height / (sample * 2) >= maxHeight;
            if (fit ? !(wide || high) : !(wide && high)) {
                return sample;
            }
            sample *= 2;
        }
    }
}
