/*
 * Drives the app's screens under Robolectric by starting each one as a real activity: launch or
 * start builds a screen from an intent, nextIntent reads what the app last asked to start, and
 * next joins the two so a test can follow one screen to the next. clearCreations empties the
 * saved-creations folder between tests. waitUntil keeps the main looper running so that work
 * posted back from other threads can finish.
 */
package com.evtaza.pixeleffectart;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evtaza.pixeleffectart.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Follows the app from screen to screen as it starts them. */
public final class Flow {

    /** Starts the app as the launcher does. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the screen that the app asked for next. */
    public static Activity next() {
        Intent intent = nextIntent();
        assertNotNull("no screen was started", intent);
        return start(intent);
    }

    /**
     * Takes the oldest started intent off the shadow application's queue, so each call uses it up;
     * gives null when none is waiting.
     */
    public static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static Activity start(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must name one; one
            // without a component fails here.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the screen through create, start and resume, so its views exist when it
            // is returned.
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Deletes the saved creations. */
    public static void clearCreations() {
        // listFiles gives null when the folder doesn't exist yet, hence the empty array; only the
        // folder's direct entries are deleted.
        File[] files = new File("/mnt/sdcard/" + Utils.Edit_Folder_name).listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs the tasks posted to the main thread; the short sleep gives other threads
            // time to post theirs before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
