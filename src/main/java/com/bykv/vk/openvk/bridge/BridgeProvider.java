package com.bykv.vk.openvk.bridge;

import android.content.Context;

import com.bykv.vk.openvk.TTAdBridge;

/** Handed in by the SDK's caller: gives the bridge for a number, or null when it has none. */
public interface BridgeProvider {
    TTAdBridge getBridge(int type, Context context, Object extra);
}
