/*
 * The layout that holds an express ad and the VideoController of its video.
 */
package com.bykv.vk.openvk.core.nativeexpress;

import android.content.Context;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.core.video.nativevideo.VideoController;

public class NativeExpressContainer extends FrameLayout {

    private final VideoController videoController;

    public NativeExpressContainer(Context context, VideoController videoController) {
        super(context);
        this.videoController = videoController;
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
