/*
 * An ad's material. Its AdSdkConfig is made with it, so getAdSdkConfig never returns null.
 */
package com.bykv.vk.openvk.core.model;

import com.bykv.vk.openvk.core.AdSdkConfig;

public class MaterialMeta {

    private final AdSdkConfig adSdkConfig = new AdSdkConfig();

    public AdSdkConfig getAdSdkConfig() {
        return adSdkConfig;
    }
}
