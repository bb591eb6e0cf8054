/*
 * Told, on the main thread, how an ImageLoader request ended.
 */
package com.bykv.vk.common.image;

import androidx.annotation.Nullable;

public interface ImageLoadListener {
    void onSuccess(ImageResult result);

    void onError(int code, String desc, @Nullable Throwable t);
}
