/*
 * Plain stand-in of the Lynx renderer: the contract of the player behind a video element. The
 * element hands it the reporter for its events and passes the template's commands on to it.
 */
package com.bytedance.sdk.component.lynx.element.video;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

public abstract class LynxVideoView extends FrameLayout {

    public LynxVideoView(Context context) {
        super(context);
    }

    public abstract void setVideoEventReporter(VideoEventReporter reporter);

    public abstract void pause();

    public abstract void seek(int target, boolean executable);

    public abstract void setMuted(boolean muted);

    public interface VideoEventReporter {
        void report(String name, Map<String, Object> params);
    }
}
