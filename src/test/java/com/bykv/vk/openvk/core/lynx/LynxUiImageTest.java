/*
 * Exercises LynxUiImage under Robolectric with native graphics, so real bitmap decoding runs. Each
 * test gets a fresh element on a LynxContext whose event emitter appends every emitted event to
 * events, so assertions read load and error events in emission order. Sources come from
 * percent-encoded and base64 data URIs, and from a local HTTP server whose loader threads settle()
 * joins before flushing the main looper. The last test draws the gif view onto a recording canvas
 * to see when it clips.
 */
package com.bykv.vk.openvk.core.lynx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView.ScaleType;

import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.event.LynxDetailEvent;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LynxUiImageTest {

    private final List<LynxDetailEvent> events = new ArrayList<>();
    private LynxUiImage ui;
    private LynxGifView view;

    @Before
    public void setUp() {
        LynxContext context = new LynxContext(RuntimeEnvironment.getApplication());
        // Registered before initialize, so any event the element emits during a test, including
        // one from the first setSource, lands in events.
        context.getEventEmitter().addListener(events::add);
        ui = new LynxUiImage();
        ui.initialize(context);
        view = ui.getView();
    }

    /** A 24-bit BMP: every byte stays below 0x80, so it also survives a percent-encoded data URI. */
    static byte[] bmp(int w, int h) {
        // BMP rows are padded to a multiple of 4 bytes: w = 2 gives 6 bytes rounded to 8, and w =
        // 3 gives 9 rounded to 12.
        int row = (w * 3 + 3) & ~3;
        // 54 is the 14-byte file header plus the 40-byte info header, so bmp(2, 3) is 54 + 8 * 3 =
        // 78 bytes.
        int size = 54 + row * h;
        ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        // Writes little-endian: magic, file size, reserved, pixel offset, header size, width,
        // positive height (bottom-up rows), one plane, 24 bits, no compression and image size. The
        // two zero longs fill the last 16 header bytes (resolutions and palette counts).
        b.put((byte) 'B').put((byte) 'M').putInt(size).putInt(0).putInt(54).putInt(40).putInt(w).putInt(h)
                .putShort((short) 1).putShort((short) 24).putInt(0).putInt(row * h).putLong(0).putLong(0);
        // After the 54 header bytes, exactly row * h bytes remain, so pixels and row padding get
        // the same fill.
        while (b.hasRemaining()) {
            b.put((byte) 0x40);
        }
        return b.array();
    }

    private Bitmap shown() {
        // Returns null when nothing is shown; a drawable that is not a BitmapDrawable fails the
        // test with a ClassCastException.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void dataUriWithAndWithoutBase64GivesBitmapAndLoadEventOnlyWhenListened() {
        StringBuilder percent = new StringBuilder("data:image/bmp,");
        for (byte x : bmp(2, 3)) {
            percent.append(String.format("%%%02X", x));
        }
        // Set before bindEvent("load"), so the 2 x 3 bitmap decodes and shows, but no load event
        // is emitted.
        ui.setSource(percent.toString());
        assertEquals(2, shown().getWidth());
        assertEquals(3, shown().getHeight());
        assertTrue(events.isEmpty());

        // Once load is bound, the next successful decode emits exactly one load event carrying the
        // decoded size.
        ui.bindEvent("load");
        String base64 = "data:image/bmp;base64," + Base64.encodeToString(bmp(3, 2), Base64.NO_WRAP);
        ui.setSource(base64);
        assertEquals(3, shown().getWidth());
        assertEquals(1, events.size());
        assertEquals("load", events.get(0).getName());
        // Map.of equality needs the details to hold Integer values under exactly these two keys.
        assertEquals(Map.of("height", 2, "width", 3), events.get(0).getDetails());

        // An empty source clears the view, and setting the earlier base64 source again decodes and
        // shows it again.
        ui.setSource("");
        assertNull(shown());
        ui.setSource(base64);
        assertEquals(3, shown().getWidth());
    }

    @Test
    public void badDataUriGivesErrorEventAndClears() {
        ui.setSource("data:image/bmp;base64," + Base64.encodeToString(bmp(2, 2), Base64.NO_WRAP));
        // With no comma, this URI has no data part. It clears the 2 x 2 shown before and emits an
        // error event.
        ui.setSource("data:image/bmp;base64");
        assertNull(shown());
        ui.setSource("data:image/bmp,not-an-image");
        // Error events arrive without any bindEvent("error"), unlike load. The valid first source
        // emits nothing, so both events come from the two bad sources.
        assertEquals(2, events.size());
        for (LynxDetailEvent event : events) {
            assertEquals("error", event.getName());
            assertTrue(event.getDetails().containsKey("errMsg"));
        }
    }

    @Test
    public void httpSourceLoadsOnceAndDropsResultOfOlderSource() throws Exception {
        // Concurrent because the server's handler threads write hits while the test thread later
        // reads it.
        Map<String, Integer> hits = new java.util.concurrent.ConcurrentHashMap<>();
        // Port 0 lets the system pick a free port, read back at 120.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.merge(path, 1, Integer::sum);
            // /a.bmp answers 2 x 3 and every other path 4 x 4; /missing still sends that body, but
            // with status 404.
            byte[] body = path.equals("/a.bmp") ? bmp(2, 3) : bmp(4, 4);
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            ui.bindEvent("load");
            // a.bmp is still fetched once, but its result is dropped because b.bmp replaced it.
            // Setting b.bmp twice fetches it only once, so the view shows 4 x 4 and a single load
            // event.
            ui.setSource(base + "/a.bmp");
            ui.setSource(base + "/b.bmp");
            ui.setSource(base + "/b.bmp");
            settle();
            assertEquals(Map.of("/a.bmp", 1, "/b.bmp", 1), hits);
            assertEquals(4, shown().getWidth());
            assertEquals(1, events.size());
            assertEquals(Map.of("height", 4, "width", 4), events.get(0).getDetails());

            // The 404 emits an error with errMsg "Load image failed!" and keeps the 4 x 4 shown. A
            // bad data URI instead clears the view.
            ui.setSource(base + "/missing");
            settle();
            assertEquals("error", events.get(1).getName());
            assertEquals("Load image failed!", events.get(1).getDetails().get("errMsg"));
            assertEquals(4, shown().getWidth());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }
    }

    /** Waits for the loader threads, then runs what they posted to the main thread. */
    private static void settle() throws InterruptedException {
        // Joins each thread named image-loader for at most 5 s; a thread that has already finished
        // returns at once.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("image-loader")) {
                thread.join(5000);
            }
        }
        // Must come after the joins: idling earlier could miss results the loader threads have not
        // yet posted.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void objectFitMapsToScaleTypes() {
        String[] fits = {"aspectFit", "aspectFill", "center", "cover"};
        ScaleType[] types = {ScaleType.FIT_CENTER, ScaleType.CENTER_CROP, ScaleType.CENTER, ScaleType.FIT_XY};
        // Each fit is applied in turn on the same view, so every step checks a new scale type;
        // "cover" maps to FIT_XY, not CENTER_CROP.
        for (int i = 0; i < fits.length; i++) {
            ui.setObjectFit(fits[i]);
            assertEquals(types[i], view.getScaleType());
        }
    }

    @Test
    public void gifViewClipsOnlyWithRadius() {
        List<Path> clips = new ArrayList<>();
        // Records each clipPath call and still clips, so drawing behaves as usual.
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean clipPath(Path path) {
                clips.add(path);
                return super.clipPath(path);
            }
        };
        // Gives the view 40 x 20 bounds, matching the canvas.
        view.layout(0, 0, 40, 20);
        view.draw(canvas);
        assertTrue(clips.isEmpty());

        // With a border radius of 6 on the background drawable, the next draw clips once. The clip
        // path's exact bounds cover the whole 0,0,40,20 view.
        ui.getLynxBackground().getDrawable().setBorderRadius(6);
        view.draw(canvas);
        assertEquals(1, clips.size());
        RectF bounds = new RectF();
        clips.get(0).computeBounds(bounds, true);
        assertEquals(new RectF(0, 0, 40, 20), bounds);
    }
}
