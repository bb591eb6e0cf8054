/*
 * Fetches ad switch values for one app key and channel over HTTP and keeps them in one shared
 * instance. initSdk builds the request URL from the server resource and two query parameters, then
 * downloads the body on a new thread through fetch. It then posts to the main looper, where store
 * copies the JSON fields and the callback runs. The fields are written only inside that
 * main-looper post.
 */
package org.cocos2dx.javascript;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hy.tpxqna.nearme.gamecenter.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The ad switches of one app key and channel, fetched from the switch server named by the string
 * resource switch_server_url. Times are in seconds. Until a fetch succeeds every value is 0 and
 * isOpen is false; a failed fetch keeps the values stored before.
 */
public class thinklandSwitch {
    private static final String TAG = "thinklandSwitch";
    private static thinklandSwitch mInstance;

    private int showAdRate;
    private int showAdInterval;
    private int showAdDelay;
    private int adMax;
    private boolean isOpen;
    private int adDelay;

    /**
     * Returns the same instance on every later call, so values stored by one fetch are seen by
     * every caller.
     */
    public static thinklandSwitch getInstance() {
        if (mInstance == null) {
            mInstance = new thinklandSwitch();
        }
        return mInstance;
    }

    /**
     * Fetches off the main thread, stores the values and calls callback.result() on the main
     * thread, also when the fetch fails.
     */
    public void initSdk(String appKey, String channel, final thinklandSwitchCallBack callback) {
        // SDKWrapper must have been given a context through init or setGLSurfaceView first, or
        // getContext returns null and this line throws; appendQueryParameter escapes the values,
        // so a channel containing a space arrives encoded.
        final String url = Uri.parse(SDKWrapper.getInstance().getContext().getString(R.string.switch_server_url))
                .buildUpon()
                .appendQueryParameter("appKey", appKey)
                .appendQueryParameter("channel", channel)
                .build().toString();
        // The download runs on its own thread because HttpURLConnection blocks, and Android
        // refuses network use on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject switches = null;
                String error = null;
                // Any failure lands in error and leaves switches null: a connection error, an
                // error status that getInputStream raises as an exception, or a body that is not a
                // JSON object.
                try {
                    switches = new JSONObject(fetch(url));
                } catch (Exception e) {
                    error = e.toString();
                }
                // Copied into final locals so that the inner Runnable can capture them.
                final JSONObject result = switches;
                final String failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            store(result);
                            Log.i(TAG, "switches: " + result);
                        } else {
                            Log.e(TAG, "fetch failed: " + failure);
                        }
                        // Runs after store, so the callback reads the new values through the
                        // getters.
                        callback.result();
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the whole body into memory and decodes it as UTF-8; connecting and reading each give
     * up after 5000 ms.
     */
    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; with a non-empty
            // buffer it does not return 0 while data remains.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // The resource is closed before this finally block runs, and disconnect runs even when
            // reading throws.
            connection.disconnect();
        }
    }

    private void store(JSONObject switches) {
        // Passing the current field as the fallback keeps it when the key is missing or not a
        // number; for example, {"adMax":3} sets adMax to 3 and leaves the rest unchanged.
        showAdRate = switches.optInt("showAdRate", showAdRate);
        showAdInterval = switches.optInt("showAdInterval", showAdInterval);
        showAdDelay = switches.optInt("showAdDelay", showAdDelay);
        adMax = switches.optInt("adMax", adMax);
        // optBoolean also accepts the strings "true" and "false".
        isOpen = switches.optBoolean("isOpen", isOpen);
        adDelay = switches.optInt("adDelay", adDelay);
    }

    public int getShowAdRate() {
        return showAdRate;
    }

    public int getShowAdInterval() {
        return showAdInterval;
    }

    public int getShowAdDelay() {
        return showAdDelay;
    }

    public int getAdMax() {
        return adMax;
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    public int getAdDelay() {
        return adDelay;
    }
}
