package com.bykv.vk.openvk.core;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The SDK's facts as text. */
public class SdkInfoHolder {
    private static final SdkInfoHolder INSTANCE = new SdkInfoHolder();

    public static SdkInfoHolder getInstance() {
        return INSTANCE;
    }

    /** A JSON object with the SDK version, the app id and the app's package. */
    public String getString() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("sdk_version", SdkConstants.SDK_VERSION);
        info.put("app_id", SdkSettings.getInstance().getAppId());
        info.put("package_name", SdkContextHolder.getContext().getPackageName());
        return new JSONObject(info).toString();
    }
}
