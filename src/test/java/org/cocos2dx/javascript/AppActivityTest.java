/*
 * Launches AppActivity under Robolectric against a SwitchServer started for each test, and checks
 * the ads, switches, dialogs and game-center calls it drives. The mobad.ads.file property names a
 * JSON file of ad content, and gamecenter.login.fail forces a failed login; tearDown clears both
 * so no test leaks into the next. Effects are observed by counting log lines through count(), and
 * through the views onCreate adds to the content view, reached with part(). Main-looper time moves
 * only through idle(), so the 30 s and 60 s timers fire on demand.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hy.tpxqna.nearme.gamecenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import switchserver.SwitchServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    // Children of the content view, in the order onCreate adds them.
    private static final int INSTL = 1, BANNER = 2, ICON = 3, FLOAT = 4;

    @Before
    public void setUp() throws Exception {
        // The switch fetch made during start() needs this server running.
        SwitchServer.start(RuntimeEnvironment.getApplication().getString(R.string.switch_server_url));
    }

    @After
    public void tearDown() {
        System.clearProperty("mobad.ads.file");
        System.clearProperty("gamecenter.login.fail");
    }

    /** Launches the game and runs the main looper until the switch fetch has answered. */
    private static AppActivity start() throws Exception {
        // setup() runs the activity through create, start and resume.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // A log line under thinklandSwitch marks that the fetch has answered.
        await(() -> !ShadowLog.getLogsForTag("thinklandSwitch").isEmpty());
        return activity;
    }

    private static void await(BooleanSupplier done) throws Exception {
        // At most 400 rounds of 25 ms, about 10 s of real time. Each round runs what is due on the
        // main looper, and the final assert fails the test on timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idle(long seconds) {
        // idleFor runs tasks due within that span of looper time; idle(0) runs only what is due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static long count(String tag, String text) {
        // Matches by substring, so at 896 "completeVideo" also counts the longer evalString line.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    private static void adFile(String json) throws Exception {
        // The temp file is deleted when the JVM exits, and the property points the ad loading at
        // it.
        File file = File.createTempFile("ads", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("mobad.ads.file", file.getPath());
    }

    private static View part(AppActivity activity, int index) {
        View part = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(index);
        // The interstitial sits in two holders.
        return index == INSTL ? ((ViewGroup) ((ViewGroup) part).getChildAt(0)).getChildAt(0) : part;
    }

    private static String text(View part, int id) {
        return ((TextView) part.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsPrivacyDialogAndFillsBannerAndIconFromAdFile() throws Exception {
        AppActivity activity = start();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        View banner = part(activity, BANNER);
        assertTrue(banner.findViewById(R.id.native_ad_container).isShown());
        assertEquals("Gem Garden", text(banner, R.id.title_tv));
        assertEquals("Match gems, grow a garden", text(banner, R.id.desc_tv));
        assertEquals("Install", text(banner, R.id.action_bn));
        View icon = part(activity, ICON);
        assertTrue(icon.findViewById(R.id.icon_iv).isShown());
        // The icon's title is set, then hidden.
        assertEquals("Tile Town", text(icon, R.id.title_tv));
        assertFalse(icon.findViewById(R.id.title_tv).isShown());
        // The icon's exposure is logged once, and the click at 828 logs once for the banner.
        assertEquals(1, count("MobAdStub", "exposure YOUR_NATIVE_ICON_POS_ID"));

        banner.findViewById(R.id.action_bn).performClick();
        assertEquals(1, count("MobAdStub", "click YOUR_NATIVE_BANNER_POS_ID"));

        // Both natives reload every 30 s.
        idle(30);
        assertEquals(2, count("MobAdStub", "load YOUR_NATIVE_BANNER_POS_ID"));
        assertEquals(2, count("MobAdStub", "load YOUR_NATIVE_ICON_POS_ID"));
    }

    @Test
    public void insGatesFillsAfterDelayAndFallsBackToInterstitial() throws Exception {
        AppActivity activity = start();
        View instl = part(activity, INSTL);
        // The interstitial's image, a 64 x 32 PNG served on this machine.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A black 64 x 32 PNG is encoded in memory, then served from a free port.
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        adFile("{\"YOUR_NATIVE_INSTL_POS_ID\":[{\"title\":\"Sky Racer\",\"desc\":\"Race\",\"clickBnText\":\"Play now\","
                + "\"img\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png\"}]}");

        // The interstitial shows at once with an empty title and is filled 2 s later.
        AppActivity.PlayAd("Ins");
        idle(0);
        assertEquals(View.VISIBLE, instl.getVisibility());
        assertEquals("", text(instl, R.id.title_tv));
        idle(2);
        assertEquals("Sky Racer", text(instl, R.id.title_tv));
        assertEquals("Race", text(instl, R.id.desc_tv));
        assertEquals("Play now", text(instl, R.id.click_bn));
        ImageView image = instl.findViewById(R.id.img_iv);
        // The image loads off the main thread, so the test polls until a bitmap is set.
        await(() -> image.getDrawable() instanceof BitmapDrawable);
        server.stop(0);
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(32, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
        assertEquals(1, count("MobAdStub", "exposure YOUR_NATIVE_INSTL_POS_ID"));
        // Rate 100 passed; the gate stays closed for the 30 s interval.
        assertFalse(activity.allowshoeInsAd());
        idle(27);
        assertFalse(activity.allowshoeInsAd());
        idle(1);
        assertTrue(activity.allowshoeInsAd());

        idle(30);
        // With only the full-screen interstitial position in the file, the native path has no ad,
        // so a non-AlertDialog dialog is shown instead.
        adFile("{\"YOUR_INTERSTITIAL_POS_ID\":[{\"title\":\"Full\"}]}");
        AppActivity.PlayAd("Ins");
        idle(0);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertFalse(shown instanceof AlertDialog);
        assertTrue(shown.isShowing());
        assertEquals(1, count("MobAdStub", "exposure YOUR_INTERSTITIAL_POS_ID \"Full\""));
    }

    @Test
    public void videoRewardsScriptOrToastsWhenNoAd() throws Exception {
        start();
        // With the default ad file, playing a video calls completeVideo in the game script once.
        AppActivity.PlayAd("Video");
        idle(0);
        assertEquals(1, count("Cocos2dxJsBridge", "evalString: cc.ExterACR_target.completeVideo()"));

        // An empty ad file means no video ad, so a toast is shown and completeVideo is not called
        // again.
        adFile("{}");
        AppActivity.showAdInGame("Video");
        idle(0);
        assertEquals("暂无广告", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("Cocos2dxJsBridge", "completeVideo"));
    }

    @Test
    public void moreMoreGameAndFloatTapOpenLeisurePage() throws Exception {
        AppActivity activity = start();
        // PlayAd("more") opens the page only after the looper idles, while MoreGame opens it
        // straight away without one.
        AppActivity.PlayAd("more");
        idle(0);
        assertEquals(1, count("GameCenterStub", "leisure page opened"));
        AppActivity.MoreGame("");
        assertEquals(2, count("GameCenterStub", "leisure page opened"));

        View button = part(activity, FLOAT);
        long now = SystemClock.uptimeMillis();
        // The float button opens the page on ACTION_UP only; ACTION_DOWN leaves the count at 2.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(2, count("GameCenterStub", "leisure page opened"));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(3, count("GameCenterStub", "leisure page opened"));
    }

    @Test
    public void backKeyExitsOnRelease() throws Exception {
        AppActivity activity = start();
        // Both key actions are consumed, and the activity finishes only on release.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(0);
        assertFalse(activity.isFinishing());
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedLoginFinishes() throws Exception {
        // Set before start(), so the login made during launch fails and the activity finishes.
        System.setProperty("gamecenter.login.fail", "true");
        assertTrue(start().isFinishing());
    }

    @Test
    public void closeButtonsHideTheirViews() throws Exception {
        AppActivity activity = start();
        AppActivity.PlayAd("Ins");
        idle(0);
        idle(2);
        View banner = part(activity, BANNER), icon = part(activity, ICON), instl = part(activity, INSTL);

        // The banner and icon close to GONE, while the interstitial becomes INVISIBLE.
        banner.findViewById(R.id.close_iv2).performClick();
        icon.findViewById(R.id.close_iv2).performClick();
        instl.findViewById(R.id.close_iv).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, icon.getVisibility());
        assertEquals(View.INVISIBLE, instl.getVisibility());
    }

    @Test
    public void switchesAreStoredAndStartShowAdUpToAdMax() throws Exception {
        start();
        thinklandSwitch s = thinklandSwitch.getInstance();
        // These values come from the switch server's reply.
        assertEquals(100, s.getShowAdRate());
        assertEquals(30, s.getShowAdInterval());
        assertEquals(2, s.getShowAdDelay());
        assertEquals(3, s.getAdMax());
        assertTrue(s.getIsOpen());
        assertEquals(60, s.getAdDelay());
        // result() starts ShowAd: one "0" message now, one every 60 s, three at most (two log
        // lines each).
        assertEquals(2, count("AppActivity", "showAd133333:======== 0"));
        idle(300);
        // 300 s would fit five more 60 s ticks, but the count stops at 6 lines, which is 3
        // messages, the AdMax.
        assertEquals(6, count("AppActivity", "showAd133333:======== 0"));

        // A failed fetch keeps the values and still calls result().
        boolean[] called = {false};
        // An unknown app key makes the fetch fail; the callback still runs and the stored rate
        // stays 100.
        s.initSdk("NO_SUCH_APP_KEY", "oppo", () -> called[0] = true);
        await(() -> called[0]);
        assertEquals(1, count("thinklandSwitch", "fetch failed"));
        assertEquals(100, s.getShowAdRate());
    }
}
