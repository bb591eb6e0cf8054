package com.bykv.vk.openvk.core;

import android.content.Context;

import com.bykv.vk.openvk.TTVfNative;

/** The ad loader for one context. */
public class VfNativeImpl implements TTVfNative {
    private final Context mContext;

    public VfNativeImpl(Context context) {
        this.mContext = context;
    }
}
