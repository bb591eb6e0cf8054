package com.bykv.vk.openvk;

/** The caller's say over which device permissions the SDK may use. */
public interface TTCustomController {
    boolean isCanUseLocation();

    boolean isCanUsePhoneState();

    boolean isCanUseWriteExternal();
}
