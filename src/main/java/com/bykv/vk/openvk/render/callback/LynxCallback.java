/*
 * Told by TTLynxView when its Lynx view has been created.
 */
package com.bykv.vk.openvk.render.callback;

public interface LynxCallback {
    void onViewCreated(boolean isUpdated);
}
