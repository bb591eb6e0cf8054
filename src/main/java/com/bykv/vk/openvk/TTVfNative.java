package com.bykv.vk.openvk;

/** The ad loader that TTVfManager.createVfNative hands out. */
public interface TTVfNative {
}
