package com.bykv.vk.openvk.core.utils;

public class ExposureConfig {
    // The exposure-check switch, on by default.
    private static boolean sEnabled = true;

    public static boolean isEnabled() {
        return sEnabled;
    }
}
