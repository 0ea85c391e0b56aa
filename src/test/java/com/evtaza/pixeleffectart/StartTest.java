/*
 * Covers launch and the version check. Tests that set backend start BackendServer as the JVM's
 * HTTP proxy, so the app's version request is answered locally, then build the screens and wait
 * for the answer on the main looper. A matching version stores the ad unit ids in TinyDB, a
 * different one shows an update dialog that can't be cancelled, and with no network no request is
 * sent. The server is stopped after every test, which also clears the proxy settings, so every
 * test must set backend.
 */
package com.evtaza.pixeleffectart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.evtaza.pixeleffectart.activity.MainActivity;
import com.evtaza.pixeleffectart.activity.MyCreationActivity;
import com.evtaza.pixeleffectart.activity.SplashActivity;
import com.evtaza.pixeleffectart.backend.BackendServer;
import com.evtaza.pixeleffectart.utils.TinyDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1, start and version check, and the interstitial fallbacks of job 9 on the way. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private BackendServer backend;

    /**
     * Runs even after a failure, so the proxy settings don't reach the next test.
     */
    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void launcherOpensHomeWhichStoresTheAdIdsOfTheCurrentVersion() throws Exception {
        // The data file's entry must match the app's id and version for the ids checked below to
        // be stored.
        backend = BackendServer.fromDataFile().useAsProxy();
        Activity splash = Flow.launch();
        assertTrue(splash instanceof SplashActivity);
        // Three seconds of main-looper time is enough for the splash to finish and hand over to
        // home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        Activity home = Flow.next();
        assertTrue(home instanceof MainActivity);
        final TinyDB tinyDB = new TinyDB(home);
        // The answer arrives later, so the test polls until the interstitial id is stored.
        Flow.waitUntil(() -> !tinyDB.getString("admob_interstitial").isEmpty());
        assertEquals("banner-unit-5", tinyDB.getString("admob_banner"));
        assertEquals("interstitial-unit-5", tinyDB.getString("admob_interstitial"));
        // Exactly one request was made, and it was the version check.
        assertEquals(Collections.singletonList("/service1/version"), backend.requests);
        assertNull(ShadowDialog.getLatestDialog());

        // No interstitial has loaded, so My creations opens at once.
        home.findViewById(R.id.iv_mycreation).performClick();
        assertEquals(MyCreationActivity.class.getName(), Flow.nextIntent().getComponent().getClassName());
    }

    @Test
    public void anotherVersionShowsTheUpdateDialogWhoseUpdateOpensTheStoreAndCloses() throws Exception {
        MainActivity home = outdatedHome();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back or an outside touch can't dismiss it; only its buttons close it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = Flow.nextIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.evtaza.pixeleffectart", store.getDataString());
        assertTrue(home.isFinishing());
        // An outdated version stores no banner id.
        assertEquals("", new TinyDB(home).getString("admob_banner"));
    }

    @Test
    public void updateDialogExitCloses() throws Exception {
        MainActivity home = outdatedHome();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Flow.nextIntent());
        assertTrue(home.isFinishing());
    }

    @Test
    public void noConnectionSendsNoRequest() throws Exception {
        backend = BackendServer.fromDataFile().useAsProxy();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app takes itself to be offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The sleep gives any stray request time to reach the server before requests is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backend.requests.isEmpty());
    }

    private MainActivity outdatedHome() throws Exception {
        // Gson's lenient parser accepts the single quotes; version 2.0 must differ from the app's
        // own so that the update dialog appears.
        backend = new BackendServer("{'apps': {'5': {'version': '2.0', 'banner_ad': 'b', 'interstitial_ad': 'i'}}}").useAsProxy();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog shows only after the answer from the other thread is posted back.
        Flow.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        return home;
    }
}
