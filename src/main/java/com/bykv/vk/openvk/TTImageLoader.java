package com.bykv.vk.openvk;

/** The SDK's image loader as getExtra hands it out. */
public interface TTImageLoader {
}
