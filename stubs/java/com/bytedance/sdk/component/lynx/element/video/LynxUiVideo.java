/*
 * Plain stand-in of the Lynx renderer: a video element's UI. Its view is the player that
 * createVideoPlayer makes; each report of the player goes out as a custom event of this element.
 */
package com.bytedance.sdk.component.lynx.element.video;

import android.content.Context;
import android.view.View;

import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.LynxUI;
import com.lynx.tasm.event.LynxDetailEvent;

public abstract class LynxUiVideo extends LynxUI<LynxVideoView> {

    public LynxUiVideo(LynxContext context) {
        super(context);
    }

    public abstract LynxVideoView createVideoPlayer(Context context);

    @Override
    protected View createView(Context context) {
        LynxVideoView player = createVideoPlayer(context);
        player.setVideoEventReporter((name, params) -> {
            LynxDetailEvent event = new LynxDetailEvent(getSign(), name);
            params.forEach(event::addDetail);
            getLynxContext().getEventEmitter().sendCustomEvent(event);
        });
        return player;
    }
}
