/*
 * Holds the version string that SdkInfoHolder reports as sdk_version.
 */
package com.bykv.vk.openvk.core;

public class SdkConstants {
    public static final String SDK_VERSION = "4.0.0.8";
}
