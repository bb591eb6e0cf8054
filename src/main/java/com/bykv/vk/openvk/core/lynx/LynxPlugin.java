/*
 * Holds process-wide Lynx state: an installed flag and one lazily created LynxGroup, named
 * "adsdk", that every TTLynxView builder joins.
 */
package com.bykv.vk.openvk.core.lynx;

import com.bykv.vk.common.utils.Logger;
import com.lynx.tasm.LynxGroup;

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
}
