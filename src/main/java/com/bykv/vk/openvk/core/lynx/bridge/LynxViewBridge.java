/*
 * A bridge module that TTLynxView registers with itself; no member of it is called in this project.
 */
package com.bykv.vk.openvk.core.lynx.bridge;

import com.bykv.vk.openvk.core.lynx.TTLynxView;

public class LynxViewBridge extends LynxBridgeModule {

    public LynxViewBridge(TTLynxView view) {
    }
}
