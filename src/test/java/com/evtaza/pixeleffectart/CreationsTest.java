/*
 * Before each test three 40x30 JPEGs are written into the creations folder and read permission is
 * granted. After each test they are deleted, Utils.IMAGE_GALLERY is emptied and Glide is torn
 * down, because both are static and would carry over to the next test. The tests click through
 * MainActivity, MyCreationActivity and DetailsActivity and read the started activities and intents
 * through Flow. row idles the main looper before looking a row up, so pending layout and adapter
 * work is applied; selected reads each row's selection frame.
 */
package com.evtaza.pixeleffectart;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtaza.pixeleffectart.activity.DetailsActivity;
import com.evtaza.pixeleffectart.activity.MainActivity;
import com.evtaza.pixeleffectart.activity.MyCreationActivity;
import com.bumptech.glide.Glide;
import com.evtaza.pixeleffectart.utils.Utils;
import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 and 7: the saved creations, selection and delete, and the details screen. */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    /**
     * The same folder that EditingActivity saves into, so the screens under test list these files.
     */
    private static final File FOLDER = new File("/mnt/sdcard/" + Utils.Edit_Folder_name);
    // Listed in descending order of their paths.
    private final String[] paths = {path("Pixel_2.jpg"), path("Pixel_10.jpg"), path("Pixel_1.jpg")};

    @Before
    public void saveCreations() throws Exception {
        FOLDER.mkdirs();
        for (String path : paths) {
            try (FileOutputStream out = new FileOutputStream(path)) {
                // Content is irrelevant beyond being a decodable 40x30 JPEG; the details test
                // relies on its 4:3 ratio.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // Granted for every test; the permission test revokes it for its own run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void removeCreations() {
        Flow.clearCreations();
        // listAllImages only appends, so the static list must be emptied between tests.
        Utils.IMAGE_GALLERY.clear();
        // Glide outlives the test as a process would not; a load left running would catch the
        // next test's load of the same image.
        Glide.tearDown();
    }

    @Test
    public void homeButtonListsTheCreationsAndATapOpensDetails() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.iv_mycreation).performClick();
        MyCreationActivity creations = (MyCreationActivity) Flow.next();
        // Comparing with paths checks both content and order: as strings Pixel_2 comes before
        // Pixel_10, which comes before Pixel_1, because '2' > '1' and then '0' > '.'; a numeric
        // sort would give a different order.
        assertEquals(Arrays.asList(paths), Utils.IMAGE_GALLERY);
        assertEquals(View.GONE, creations.findViewById(R.id.novideoimage).getVisibility());

        // Row 1 is Pixel_10.jpg, whose path must reach DetailsActivity as the imagedata extra.
        row(creations, 1).performClick();
        Intent details = Flow.nextIntent();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(paths[1], details.getStringExtra("imagedata"));
    }

    @Test
    public void longPressSelectsCloseClearsAndDeleteRemovesTheSelectedFiles() {
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // performLongClick is true only if the press was handled, and here it also enters
        // selection mode.
        assertTrue(row(creations, 1).performLongClick());
        assertEquals(View.VISIBLE, creations.ic_Close.getVisibility());
        assertTrue(creations.fabDelete.isOrWillBeShown());
        assertArrayEquals(new boolean[]{false, true, false}, selected(creations));
        // In selection mode a tap toggles the row instead of opening details, so no intent
        // follows.
        row(creations, 2).performClick();
        assertArrayEquals(new boolean[]{false, true, true}, selected(creations));
        assertNull(Flow.nextIntent());

        // Close clears every selection and hides itself.
        creations.ic_Close.performClick();
        assertArrayEquals(new boolean[]{false, false, false}, selected(creations));
        assertEquals(View.INVISIBLE, creations.ic_Close.getVisibility());

        // Selects rows 0 and 2, Pixel_2 and Pixel_1, so only Pixel_10 should remain on disk after
        // delete.
        row(creations, 0).performLongClick();
        row(creations, 2).performClick();
        creations.fabDelete.performClick();
        assertArrayEquals(new String[]{"Pixel_10.jpg"}, FOLDER.list());
        // Delete starts MyCreationActivity again, and the new instance lists the single remaining
        // file.
        MyCreationActivity reloaded = (MyCreationActivity) Flow.next();
        assertEquals(1, ((RecyclerView) reloaded.findViewById(R.id.photosGridView)).getAdapter().getItemCount());
    }

    @Test
    public void noCreationsShowsTheEmptyText() {
        // Deletes the files written before the test, so the activity finds an empty folder.
        Flow.clearCreations();
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, creations.findViewById(R.id.novideoimage).getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.photosGridView).getVisibility());
    }

    @Test
    public void withoutPermissionItAsksAndListsOnceGranted() {
        // Revoked before setup so the activity starts without the permission and requests it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MyCreationActivity> controller = Robolectric.buildActivity(MyCreationActivity.class).setup();
        MyCreationActivity creations = controller.get();
        assertEquals(View.VISIBLE, creations.findViewById(R.id.novideoimage).getVisibility());
        // The request code is reused so the result matches the activity's own request.
        int requestCode = shadowOf(creations).getLastRequestedPermission().requestCode;

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant result is delivered by hand; idling then runs whatever the activity posted in
        // response.
        creations.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        creations = controller.get();
        assertEquals(View.GONE, creations.findViewById(R.id.novideoimage).getVisibility());
        assertEquals(3, ((RecyclerView) creations.findViewById(R.id.photosGridView)).getAdapter().getItemCount());
    }

    @Test
    public void detailsShowsSharesAndDeletesTheImage() throws Exception {
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("imagedata", paths[0])).setup().get();
        final ImageView photo = details.findViewById(R.id.photoview);
        // Glide shows the 40x30 JPEG fitted to the view, in place of the launcher icon.
        Flow.waitUntil(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() * 3 == photo.getDrawable().getIntrinsicHeight() * 4);
        LinearLayout banner = details.findViewById(R.id.banner_container);
        // The ad view is expected to be the last child of the banner container.
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof NativeExpressAdView);

        details.findViewById(R.id.fabShare).performClick();
        Intent chooser = Flow.nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream must be a content Uri, and its readable byte count must equal the
        // file's length.
        assertEquals("content", stream.getScheme());
        try (InputStream in = details.getContentResolver().openInputStream(stream)) {
            assertEquals(new File(paths[0]).length(), in.available());
        }

        // Delete removes the file, starts MyCreationActivity and finishes the details screen.
        details.findViewById(R.id.fabDelete).performClick();
        assertFalse(new File(paths[0]).exists());
        assertEquals(MyCreationActivity.class.getName(), Flow.nextIntent().getComponent().getClassName());
        assertTrue(details.isFinishing());
    }

    @Test
    public void detailsBackCloses() {
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("imagedata", paths[0])).setup().get();
        details.onBackPressed();
        assertTrue(details.isFinishing());
    }

    private static String path(String name) {
        return new File(FOLDER, name).getPath();
    }

    private static View row(MyCreationActivity creations, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) creations.findViewById(R.id.photosGridView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean[] selected(MyCreationActivity creations) {
        boolean[] selected = new boolean[3];
        for (int i = 0; i < 3; i++) {
            selected[i] = row(creations, i).findViewById(R.id.frame_Selection).getVisibility() == View.VISIBLE;
        }
        return selected;
    }
}
