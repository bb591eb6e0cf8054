/*
 * A bridge module that TTLynxView registers; no member of it is called in this project.
 */
package com.bykv.vk.openvk.core.lynx.bridge;

import com.bykv.vk.openvk.core.AdSdkConfig;

public class LynxModuleL extends LynxBridgeModule {

    public LynxModuleL(AdSdkConfig adHelper) {
    }
}
