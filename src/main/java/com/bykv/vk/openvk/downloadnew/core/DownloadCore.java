package com.bykv.vk.openvk.downloadnew.core;

/** The SDK's download core; DownloadEntryFactory holds the one instance. */
public class DownloadCore {
}
