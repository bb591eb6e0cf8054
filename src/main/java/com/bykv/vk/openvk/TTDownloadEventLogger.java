package com.bykv.vk.openvk;

/** The caller's logger of download events, kept by SdkSettings while registered. */
public interface TTDownloadEventLogger {
}
