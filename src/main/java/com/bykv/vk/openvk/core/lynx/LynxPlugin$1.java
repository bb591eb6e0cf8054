/*
 * Lynx behavior that builds the video element as a LynxUiVideo whose player is a LynxVideoAdapter.
 * The element's commands therefore reach the SDK's native video controller. The adapter gets the
 * context passed in here and reads its shared data from it.
 */
package com.bykv.vk.openvk.core.lynx;

import android.content.Context;

import com.bytedance.sdk.component.lynx.element.video.LynxUiVideo;
import com.bytedance.sdk.component.lynx.element.video.LynxVideoView;
import com.lynx.tasm.behavior.Behavior;
import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.LynxUI;

final class LynxPlugin$1 extends Behavior {
	public LynxUI createUI(LynxContext context) {
		return new LynxUiVideo(context){
			public LynxVideoView createVideoPlayer(Context context) {
				return new LynxVideoAdapter(context);
			}
		};
	}
}
