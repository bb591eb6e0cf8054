package com.bykv.vk.openvk.core.multipro;

import android.content.Context;

import com.bykv.vk.openvk.ITTProvider;

public class MultiProcessProviders {
    private static ITTProvider sProvider;

    /** The one provider of the process, made on the first call. */
    public static synchronized ITTProvider getProvider(Context context) {
        if (sProvider == null) {
            sProvider = new ITTProvider() {
            };
        }
        return sProvider;
    }
}
