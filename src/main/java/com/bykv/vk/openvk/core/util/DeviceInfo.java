/*
 * Collects device facts from Build and the default locale into a JSON string. sdk_int goes in as a
 * number and the rest as strings.
 */
package com.bykv.vk.openvk.core.util;

import android.os.Build;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceInfo {

    /** The device's facts as a JSON object. */
    public static String getInfo() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("sdk_int", Build.VERSION.SDK_INT);
        // Locale.toString gives forms such as en_US.
        info.put("locale", Locale.getDefault().toString());
        return new JSONObject(info).toString();
    }
}
