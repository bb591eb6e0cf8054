/*
 * Part of the plain stand-in for the ad SDK (no ad service is reached). Reads the ads listed per
 * position id from the ad file, stubs/ads.json unless the system property mobad.ads.file names
 * another; every answer goes through the main looper after the call returns. Logs with tag
 * "MobAdStub".
 */
package com.heytap.msp.mobad.api.ad;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

final class AdServer {
    static final String TAG = "MobAdStub";
    static final int NO_AD = -1;

    /** The ads the file lists for posId; none when it lists none or cannot be read. */
    static List<JSONObject> ads(String posId) {
        List<JSONObject> ads = new ArrayList<>();
        try {
            String file = System.getProperty("mobad.ads.file", "stubs/ads.json");
            JSONArray list = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8))
                    .optJSONArray(posId);
            for (int i = 0; list != null && i < list.length(); i++) {
                ads.add(list.getJSONObject(i));
            }
        } catch (Exception e) {
            Log.e(TAG, "ad file: " + e);
        }
        Log.i(TAG, "load " + posId + ": " + ads.size() + " ad(s)");
        return ads;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void log(String event, String posId, JSONObject ad) {
        Log.i(TAG, event + " " + posId + " \"" + ad.optString("title") + "\"");
    }
}
