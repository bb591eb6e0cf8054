/*
 * Checks that a video element created inside a rendered TTLynxView drives a VideoController
 * through LynxVideoAdapter, and that player callbacks come back as Lynx events. The controller
 * reaches the view through a NativeExpressContainer passed in a SoftReference. The poster goes to
 * the AdSdkConfig returned by the MaterialMeta. The player is a Robolectric MediaPlayer, so its
 * state and volume can be read from its shadow.
 */
package com.bykv.vk.openvk.core.lynx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;

import com.bykv.vk.openvk.core.AdSdkConfig;
import com.bykv.vk.openvk.core.model.MaterialMeta;
import com.bykv.vk.openvk.core.nativeexpress.NativeExpressContainer;
import com.bykv.vk.openvk.core.video.nativevideo.VideoController;
import com.lynx.tasm.LynxView;
import com.lynx.tasm.event.LynxDetailEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LynxVideoAdapterTest {

    @Test
    public void videoElementDrivesControllerAndReportsItsEvents() throws Exception {
        // Gives "ad.mp4" a 10000 ms duration and no preparation delay, so prepareAsync completes
        // on the next looper idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("ad.mp4"), new ShadowMediaPlayer.MediaInfo(10000, 0));
        MediaPlayer player = new MediaPlayer();
        ShadowMediaPlayer shadow = shadowOf(player);
        VideoController controller = new VideoController(player);
        player.setDataSource("ad.mp4");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> posters = new ArrayList<>();
        // Records each poster it is given, so the test can see what the adapter forwards.
        AdSdkConfig config = new AdSdkConfig() {
            @Override
            public void setPoster(String poster) {
                posters.add(poster);
            }
        };
        MaterialMeta meta = new MaterialMeta() {
            @Override
            public AdSdkConfig getAdSdkConfig() {
                return config;
            }
        };
        TTLynxView view = new TTLynxView(activity, null, meta, null,
                new SoftReference<>(new NativeExpressContainer(activity, controller)), null);
        activity.setContentView(view);
        view.render();
        // render() adds the LynxView as the first child; the listener must be added to its emitter
        // before the adapter starts emitting.
        LynxView lynx = (LynxView) view.getChildAt(0);
        List<LynxDetailEvent> events = new ArrayList<>();
        lynx.getLynxContext().getEventEmitter().addListener(events::add);
        // The view of the "video" UI is the adapter itself; the idle afterwards runs whatever
        // setup was posted to the main looper.
        LynxVideoAdapter adapter = (LynxVideoAdapter) lynx.createUI("video").getView();
        shadowOf(Looper.getMainLooper()).idle();

        adapter.setPoster("poster.png");
        assertEquals(List.of("poster.png"), posters);

        player.prepareAsync();
        shadowOf(Looper.getMainLooper()).idle();
        // A seek with false leaves the player at position 0; the seek with true is what produces
        // the play and progress events checked below.
        adapter.seek(3000, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, player.getCurrentPosition());
        adapter.seek(3000, true);
        shadowOf(Looper.getMainLooper()).idle();
        adapter.setMuted(true);
        // Muting sets the left volume to 0, and unmuting restores it to 1.
        assertEquals(0f, shadow.getLeftVolume(), 0f);
        adapter.setMuted(false);
        assertEquals(1f, shadow.getLeftVolume(), 0f);
        adapter.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadow.getState());
        // Simulates completion and then an error with codes 1 and 2, producing the last two
        // events.
        shadow.invokeCompletionListener();
        shadow.invokeErrorListener(1, 2);

        List<String> names = new ArrayList<>();
        for (LynxDetailEvent event : events) {
            names.add(event.getName());
        }
        // Exact order. Mute changes and the false seek emit nothing, and the progress event
        // carries 3000 as a Long.
        assertEquals(List.of("onPlay", "onProgressChange", "onPause", "onCompleted", "onError"), names);
        assertEquals(Map.of("progress", 3000L), events.get(1).getDetails());
    }
}
