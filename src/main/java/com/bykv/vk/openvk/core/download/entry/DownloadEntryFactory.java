package com.bykv.vk.openvk.core.download.entry;

import com.bykv.vk.openvk.downloadnew.core.DownloadCore;

public class DownloadEntryFactory {
    private static final DownloadCore INSTANCE = new DownloadCore();

    /** The one download core of the process. */
    public static DownloadCore getInstance() {
        return INSTANCE;
    }
}
