/*
 * Each test runs ExitScreen against a BackendServer used as proxy, either loaded from its data
 * file or built from JSON whose apps, 5, screens, 1 entry holds the app list, and waits until the
 * progress bar is gone. The After step stops whichever backend was started last, so every test
 * must leave backend non-null. In the list, a row with no txt_AppName view is an ad row.
 */
package com.evtaza.pixeleffectart;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtaza.pixeleffectart.activity.ExitScreen;
import com.evtaza.pixeleffectart.activity.MainActivity;
import com.evtaza.pixeleffectart.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the exit screen's "you may like" list, with its ad rows. */
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {
    private BackendServer backend;

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void exitIconShowsTheAppsBetweenAdRowsAndATapOpensTheStorePage() throws Exception {
        backend = BackendServer.fromDataFile().useAsProxy();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.iv_open_exit).performClick();
        final ExitScreen exit = (ExitScreen) Flow.next();
        // pb is hidden once the answer has been handled.
        Flow.waitUntil(() -> exit.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, exit.findViewById(R.id.scrollView).getVisibility());
        RecyclerView list = exit.findViewById(R.id.rv_3);
        // Waits until the last of the 8 rows is bound, so every position can be read.
        Flow.waitUntil(() -> list.findViewHolderForAdapterPosition(7) != null);
        assertEquals(8, list.getAdapter().getItemCount());
        // null marks an ad row: positions 0, 3 and 6 carry no name, one before each pair of apps.
        String[] names = {null, "Photo Frames", "Sketch Art", null, "Collage Maker", "Blur Background", null, "Mirror Effect"};
        for (int position = 0; position < names.length; position++) {
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            TextView name = row.findViewById(R.id.txt_AppName);
            assertEquals(names[position] == null, name == null);
            if (name != null) {
                assertEquals(names[position], name.getText().toString());
            }
        }
        View sketchArt = list.findViewHolderForAdapterPosition(2).itemView;
        // The icon must have been fetched and decoded into a bitmap.
        assertTrue(((ImageView) sketchArt.findViewById(R.id.iv_Icon)).getDrawable() instanceof BitmapDrawable);
        sketchArt.performClick();
        Intent store = Flow.nextIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The tapped row's package_name becomes the id parameter of the store address.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.sketchart", store.getDataString());
        assertEquals(backend.requests.get(backend.requests.size() - 1), "/service1/exit_screen");
    }

    @Test
    public void adRowsMakeRoomForEveryApp() throws Exception {
        // 1, 2 and 3 apps need 2, 3 and 5 rows: an ad row before each pair.
        int[] rows = {0, 2, 3, 5};
        // apps runs from 0 to 3 against rows 0, 2, 3 and 5; for 3 apps the rows are ad, App 0, App
        // 1, ad, App 2.
        for (int apps = 0; apps < rows.length; apps++) {
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < apps; i++) {
                // The first entry gets no leading comma, so the list stays valid JSON.
                list.append(i == 0 ? "" : ",").append("{'application': 'App ").append(i).append("', 'package_name': 'p', 'icon': ''}");
            }
            // Each pass restarts the backend with the new list through exitScreen.
            ExitScreen exit = exitScreen("[" + list + "]");
            RecyclerView.Adapter<?> adapter = ((RecyclerView) exit.findViewById(R.id.rv_3)).getAdapter();
            assertEquals(rows[apps], adapter.getItemCount());
            // An empty list closes the screen.
            assertEquals(apps == 0, exit.isFinishing());
        }
    }

    @Test
    public void refusedFailedOrNoConnectionShowsNoList() throws Exception {
        // null leaves screens as {} with no '1' key; the screen then shows the longer toast, keeps
        // its scroll view and sets no adapter.
        ExitScreen exit = exitScreen(null);
        assertEquals("Could not reach the server.\nPlease check your internet connection.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.scrollView).getVisibility());
        assertNull(((RecyclerView) exit.findViewById(R.id.rv_3)).getAdapter());
        assertFalse(exit.isFinishing());

        // With the backend stopped the request fails outright, and the shorter toast is expected.
        backend.stop();
        final ExitScreen failed = Robolectric.buildActivity(ExitScreen.class).setup().get();
        Flow.waitUntil(() -> failed.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());

        // With no connection nothing is asked: the screen says so and closes.
        backend = BackendServer.fromDataFile().useAsProxy();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network is what makes the device offline here; backend.requests must
        // stay empty afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Reset so the toast checked below can only come from this screen.
        ShadowToast.reset();
        ExitScreen offline = Robolectric.buildActivity(ExitScreen.class).setup().get();
        // The real sleep gives background work time to post its result, and idling runs it on the
        // main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());
        assertTrue(backend.requests.isEmpty());
    }

    /** The exit screen once the backend has answered with that list of apps, or refused without one. */
    private ExitScreen exitScreen(String apps) throws Exception {
        // The app list sits under the key '1'; with null it is left out entirely.
        String screens = apps == null ? "{}" : "{'1': " + apps + "}";
        // Only one backend runs at a time: the previous one is stopped before the new one takes
        // over as proxy.
        if (backend != null) {
            backend.stop();
        }
        backend = new BackendServer("{'apps': {'5': {'screens': " + screens + "}}}").useAsProxy();
        final ExitScreen exit = Robolectric.buildActivity(ExitScreen.class).setup().get();
        Flow.waitUntil(() -> exit.findViewById(R.id.pb).getVisibility() == View.GONE);
        return exit;
    }
}
