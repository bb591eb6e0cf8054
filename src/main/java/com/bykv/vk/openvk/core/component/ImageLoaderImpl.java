package com.bykv.vk.openvk.core.component;

import com.bykv.vk.openvk.TTImageLoader;

/** The SDK's image loader. */
public class ImageLoaderImpl implements TTImageLoader {
}
