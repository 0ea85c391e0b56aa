/*
 * A single Robolectric test drives the real start sequence. BackendServer is loaded from its data
 * file and used as proxy, the launcher screen is launched, and the main looper is advanced past
 * the splash delay so that the next activity started is the home screen. The test then waits for a
 * stored banner id or for a dialog, and screenshots both screens. The finally block stops the
 * backend even when an assertion fails.
 */
package com.evtaza.pixeleffectart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evtaza.pixeleffectart.backend.BackendServer;
import com.evtaza.pixeleffectart.utils.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: the backend stand-in, then the launcher screen, followed to the home screen
 * until the version answer arrives. Writes a screenshot of each screen into target/.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.fromDataFile().useAsProxy();
        try {
            Activity splash = Flow.launch();
            screenshot(splash, "splash");
            // Three seconds of simulated time passes SplashActivity's 2000 ms delay, so its
            // Runnable has started the home screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            final Activity home = Flow.next();
            // The wait ends on either outcome: TinyDB returns an empty string for an unset key, so
            // a non-empty admob_banner means the id was stored; otherwise any dialog ends it.
            Flow.waitUntil(() -> !new TinyDB(home).getString("admob_banner").isEmpty() || ShadowDialog.getLatestDialog() != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            screenshot(home, "home");
        } finally {
            backend.stop();
        }
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; a width or height of 0 would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot be opened.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
