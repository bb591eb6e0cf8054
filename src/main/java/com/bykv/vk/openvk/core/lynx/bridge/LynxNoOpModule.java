/*
 * A bridge module that TTLynxView registers; no member of it is called in this project.
 */
package com.bykv.vk.openvk.core.lynx.bridge;

public class LynxNoOpModule extends LynxBridgeModule {

    public LynxNoOpModule() {
    }
}
