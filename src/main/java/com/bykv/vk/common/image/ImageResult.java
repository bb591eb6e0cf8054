/*
 * A loaded image: a GIF comes as its raw bytes, any other image as a decoded Bitmap.
 */
package com.bykv.vk.common.image;

public class ImageResult {

    private final String url;
    private final Object data;
    private final boolean gif;

    public ImageResult(String url, Object data, boolean gif) {
        this.url = url;
        this.data = data;
        this.gif = gif;
    }

    public String getUrl() {
        return url;
    }

    public Object getData() {
        return data;
    }

    public boolean isGif() {
        return gif;
    }
}
