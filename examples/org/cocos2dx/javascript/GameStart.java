/*
 * Launches AppActivity under Robolectric on a 360 by 640 dp xhdpi screen, after starting the
 * switch server at the URL taken from the app's resources. It then reports what a player would
 * see. The three seconds are thirty rounds of a real 100 ms sleep followed by 100 ms of
 * main-looper time, so background threads and delayed UI posts both get to run. The report filters
 * noisy log tags, names the content view's top-level children, shows any alert dialog's message
 * and renders the decor view to a PNG.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hy.tpxqna.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import switchserver.SwitchServer;

/**
 * Starts the game as a device would: the switch server on this machine, then AppActivity with
 * the stand-ins in stubs/. Lets the main looper run three seconds, prints the game's and the
 * stand-ins' log lines, which ad views show with what text, and writes the screen to
 * target/game-start.png.
 * Run: mvn -B test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameStart {
    /**
     * Names the content view's children by position; a child past the fifth is named by its class.
     */
    private static final String[] PARTS = {"game view", "native interstitial", "native banner", "native icon", "float button"};

    @Test
    public void start() throws Exception {
        SwitchServer.start(RuntimeEnvironment.getApplication().getString(R.string.switch_server_url));
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The real sleep lets worker threads progress, while idleFor moves the paused looper's
        // clock by the same 100 ms so delayed posts fire.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        System.out.println("---- log");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Skips lines from these three platform tags; matches needs the pattern to cover the
            // whole tag.
            if (!item.tag.matches("SystemFonts|OverlayConfig|LifecycleMonitor")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        System.out.println("---- screen");
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View part = content.getChildAt(i);
            // Descends through single-child wrappers, so a part is reported by its innermost view
            // with zero or several children.
            while (part instanceof ViewGroup && ((ViewGroup) part).getChildCount() == 1) {
                part = ((ViewGroup) part).getChildAt(0);
            }
            String name = i < PARTS.length ? PARTS[i] : part.getClass().getSimpleName();
            System.out.println(name + (part.isShown() ? ": shown" + texts(part) : ": not shown"));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog is null when no dialog was ever shown, and instanceof then fails, so
        // nothing is printed.
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("dialog shown: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }

        View decor = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has not been laid out to a non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the target directory must already exist,
        // or FileOutputStream throws.
        File png = new File("target/game-start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }

    /** The texts of the shown TextViews under view, buttons included. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Contributes " [text]" only for a shown, non-empty TextView: a visible "OK" gives "
            // [OK]".
            return view.isShown() && text.length() > 0 ? " [" + text + "]" : "";
        }
        StringBuilder out = new StringBuilder();
        // Recurses only through a ViewGroup's children; any other non-text view adds nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
