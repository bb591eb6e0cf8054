package com.bykv.vk.openvk;

/** Names the settings request of getExtra: the bundle's keys update SdkSettings. */
public class AdConfig {
}
