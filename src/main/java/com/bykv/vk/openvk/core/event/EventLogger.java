package com.bykv.vk.openvk.core.event;

import android.util.Log;

/** Logs the events that the SDK's caller reports. */
public class EventLogger {
    private static final EventLogger INSTANCE = new EventLogger();

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    public void logEvent(String name, String extra) {
        Log.i("EventLogger", name + ": " + extra);
    }
}
