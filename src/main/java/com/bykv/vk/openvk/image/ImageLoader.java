/*
 * Loads an image over http(s): ImageLoader.load(url).scaleType(t).listener(l). Giving the listener
 * starts the request on a thread of its own. Bytes starting with "GIF8" come back as a GIF result,
 * other bytes decoded by BitmapDecoder; a failed request or an undecodable image reaches onError.
 * The listener is always called on the main thread.
 */
package com.bykv.vk.openvk.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bykv.vk.common.adnet.decoder.BitmapDecoder;
import com.bykv.vk.common.image.ImageLoadListener;
import com.bykv.vk.common.image.ImageResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {

    /**
     * Static, so every loader posts results through one handler bound to the main looper, whatever
     * thread fetch runs on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;
    /**
     * fetch reads this on the worker thread, so it must be set before listener is called; GIF
     * bytes never use it.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    private ImageLoader(String url) {
        this.url = url;
    }

    public static ImageLoader load(String url) {
        return new ImageLoader(url);
    }

    public ImageLoader scaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /**
     * Each call starts a new thread and a new request, so calling it twice on one loader fetches
     * the URL twice and notifies twice.
     */
    public void listener(final ImageLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(listener);
            }
        }, "image-loader").start();
    }

    private void fetch(final ImageLoadListener listener) {
        final byte[] bytes;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                final int code = connection.getResponseCode();
                // Any status other than 200 is reported with the status as its code, including 204
                // and an unfollowed 3xx. For example, 404 gives onError(404, "HTTP 404", null).
                if (code != HttpURLConnection.HTTP_OK) {
                    postError(listener, code, "HTTP " + code, null);
                    return;
                }
                bytes = readAll(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            postError(listener, -1, String.valueOf(e.getMessage()), e);
            return;
        }
        final ImageResult result;
        // Only the first four bytes are checked, so both GIF87a and GIF89a data match; GIF bytes
        // are passed on undecoded with the flag set to true.
        if (bytes.length >= 4 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F' && bytes[3] == '8') {
            result = new ImageResult(url, bytes, true);
        } else {
            Bitmap bitmap = new BitmapDecoder(0, 0, scaleType, Bitmap.Config.ARGB_8888).decode(bytes);
            // A null result from the decoder becomes code -2, with the URL in the message.
            if (bitmap == null) {
                postError(listener, -2, "not an image: " + url, null);
                return;
            }
            result = new ImageResult(url, bitmap, false);
        }
        // Success is posted to the main thread as every error is, so the listener never runs on
        // the worker thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }

    private static void postError(final ImageLoadListener listener, final int code, final String desc, final Throwable t) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(code, desc, t);
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The body is read in 8 KB chunks until end of stream and held whole in memory. At the
            // toByteArray copy, a 5 MB image briefly needs at least 10 MB.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Closing in finally covers both a normal end and a read error.
            in.close();
        }
    }
}
