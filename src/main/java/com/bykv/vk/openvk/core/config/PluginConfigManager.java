/*
 * Each getInstance call builds a fresh wrapper, but every instance reads and writes the same
 * private tt_plugin_config file.
 */
package com.bykv.vk.openvk.core.config;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the plugin's config flags in the given context's preferences. */
public class PluginConfigManager {
    private final SharedPreferences mPreferences;

    private PluginConfigManager(Context context) {
        this.mPreferences = context.getSharedPreferences("tt_plugin_config", Context.MODE_PRIVATE);
    }

    public static PluginConfigManager getInstance(Context context) {
        return new PluginConfigManager(context);
    }

    public void setPluginReady(boolean ready) {
        // apply updates memory at once and writes to disk in the background, reporting no failure.
        mPreferences.edit().putBoolean("plugin_ready", ready).apply();
    }
}
