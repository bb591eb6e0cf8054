/*
 * The base of every bridge module that TTLynxView registers with its Lynx view.
 */
package com.bykv.vk.openvk.core.lynx.bridge;

public abstract class LynxBridgeModule {
}
