/*
 * Example: plays the renderer's caller for the Lynx elements. A TTLynxView is rendered in a
 * container that holds a VideoController; an image element gets a data URI, then an http URL that
 * this example serves itself on 127.0.0.1; the video element is made through the registered
 * behaviour, then paused, sought and muted. Every event that reaches the page's emitter is printed.
 * Run: mvn -B test -Dtest='*Example'
 */
package com.bykv.vk.openvk.core.lynx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.Base64;

import com.bykv.vk.openvk.core.model.MaterialMeta;
import com.bykv.vk.openvk.core.nativeexpress.NativeExpressContainer;
import com.bykv.vk.openvk.core.video.nativevideo.VideoController;
import com.lynx.tasm.LynxView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes Bitmap encoding and decoding run for real, which the PNG bytes and
 * the image element's loading depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LynxExample {

    /**
     * Encodes a solid-colour bitmap of width by height as a PNG; PNG is lossless, so the quality
     * of 100 has no effect.
     */
    private static byte[] png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Runs every task already due on the paused main looper, which is where posted UI work and
     * listener callbacks land.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        byte[] banner = png(32, 18, Color.BLUE);
        // Port 0 lets the system pick a free port, which base reads back; a backlog of 0 means the
        // system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every request on this path with status 200, the exact banner length and the blue
        // PNG bytes.
        server.createContext("/banner.png", exchange -> {
            exchange.sendResponseHeaders(200, banner.length);
            exchange.getResponseBody().write(banner);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.out.println("serving images on " + base);

        // The ad's video: Robolectric's MediaPlayer plays a simulated 15 s clip.
        String videoUrl = base + "/ad.mp4";
        // ShadowMediaPlayer needs media info registered for a source before setDataSource: here a
        // duration of 15000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(15000, 0));
        MediaPlayer player = new MediaPlayer();
        VideoController controller = new VideoController(player);
        player.setDataSource(videoUrl);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The container that carries the controller is handed to the view through both
        // SoftReferences. The container is also held as a local and in the view tree, so neither
        // reference is cleared during the run.
        NativeExpressContainer container = new NativeExpressContainer(activity, controller);
        MaterialMeta meta = new MaterialMeta();
        TTLynxView view = new TTLynxView(activity, meta.getAdSdkConfig(), meta, new SoftReference<Object>(container),
                new SoftReference<>(container), isUpdated -> System.out.println("view created, updated: " + isUpdated));
        container.addView(view);
        activity.setContentView(container);
        LynxPlugin.installPlugin();
        view.render();

        // Takes the view's first child as the LynxView; the cast throws if another view sits
        // there.
        LynxView lynx = (LynxView) view.getChildAt(0);
        List<String> names = new ArrayList<>();
        // Every event is printed and its name kept, so the loop below can wait for events and the
        // final assertion can check their order.
        lynx.getLynxContext().getEventEmitter().addListener(event -> {
            System.out.println("event: " + event);
            names.add(event.getName());
        });

        LynxUiImage image = lynx.addUI(new LynxUiImage());
        image.bindEvent("load");
        image.setObjectFit("aspectFit");
        // The data URI carries an 8 by 6 red PNG inline, so this load needs no network; NO_WRAP
        // keeps the base64 on a single line.
        image.setSource("data:image/png;base64," + Base64.encodeToString(png(8, 6, Color.RED), Base64.NO_WRAP));
        image.setSource(base + "/banner.png");
        // Polls at most 500 rounds of 10 ms, about five seconds, until two events have arrived.
        // Each round idles the main looper so callbacks from the HTTP load can be delivered.
        for (int i = 0; i < 500 && names.size() < 2; i++) {
            Thread.sleep(10);
            idle();
        }

        LynxVideoAdapter video = (LynxVideoAdapter) lynx.createUI("video").getView();
        idle();
        // With a preparation delay of 0, the shadow player finishes preparing once the looper is
        // idled.
        player.prepareAsync();
        idle();
        video.pause();
        // Seeks to 4000 ms of the 15000 ms clip.
        video.seek(4000, true);
        idle();
        video.setMuted(true);
        System.out.println("muted, volume now " + shadowOf(player).getLeftVolume());

        view.onDestroy();
        server.stop(0);
        // Two sources were set on the image, so two load events are expected, followed by the
        // three video events in this order.
        assertEquals(List.of("load", "load", "onPlay", "onPause", "onProgressChange"), names);
    }
}
