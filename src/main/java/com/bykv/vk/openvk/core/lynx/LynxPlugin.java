/*
 * Holds process-wide Lynx state: an installed flag and one lazily created LynxGroup, named
 * "adsdk", that every TTLynxView builder joins. It also holds the video behaviour those builders
 * add.
 */
package com.bykv.vk.openvk.core.lynx;

import android.content.Context;

import com.bykv.vk.common.utils.Logger;
import com.bytedance.sdk.component.lynx.element.video.LynxUiVideo;
import com.bytedance.sdk.component.lynx.element.video.LynxVideoView;
import com.lynx.tasm.LynxGroup;
import com.lynx.tasm.behavior.Behavior;
import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.LynxUI;

public class LynxPlugin {

	private static volatile boolean pluginInstalled = false;

	static volatile LynxGroup lynxGroup;

	public static boolean isPluginInstalled(){
		return pluginInstalled;
	}

	public static void logPluginMissing(){
		Logger.w("lynx-adsdk","not install lynx plugin");
	}
	
	public static void installPlugin(){
		pluginInstalled = true;
	}

	public static String getPluginName() {
		return "";
	}

	public static String getPluginId() {
		return "";
	}

	/**
	 * synchronized, so two threads making the first call together still create only one group.
	 * Later calls return the same instance.
	 */
	public static synchronized LynxGroup getLynxGroup() {
		if (lynxGroup == null) {
			lynxGroup = LynxGroup.Create("adsdk", null, false, false);
		}
		return lynxGroup;
	}

	/**
	 * Lynx behavior that builds the video element as a LynxUiVideo whose player is a LynxVideoAdapter.
	 * The element's commands therefore reach the SDK's native video controller. The adapter gets the
	 * context passed in here and reads its shared data from it.
	 */
	static final class VideoBehavior extends Behavior {
		public LynxUI createUI(LynxContext context) {
			return new LynxUiVideo(context){
				public LynxVideoView createVideoPlayer(Context context) {
					return new LynxVideoAdapter(context);
				}
			};
		}
	}
}
