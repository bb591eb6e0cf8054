package com.bykv.vk.openvk.core.util;

import com.bykv.vk.openvk.core.SdkContextHolder;

public class PermissionHelper {

    /** The app's own signature permission, declared and used in its manifest, for the SDK's broadcasts. */
    public static String getBroadcastPermission() {
        return SdkContextHolder.getContext().getPackageName() + ".permission.SDK_BROADCAST";
    }
}
