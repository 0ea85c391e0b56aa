/*
 * Drives the photo path: home's Start button opens the picker, the picked file goes to uCrop,
 * uCrop's answer opens the editor, and the editor's buttons lead to the crop and share screens.
 * Helpers write four-coloured PNG photos, answer the picker and uCrop on home's shadow, and read
 * the bitmap the editor shows. Each test gets a fresh home screen with storage read permission
 * granted, and saved creations are deleted afterwards so files don't carry over. Answers must
 * follow the order in which the app started its requests, since Flow.nextIntent takes them off a
 * queue.
 */
package com.evtaza.pixeleffectart;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtaza.pixeleffectart.activity.CropActivity;
import com.evtaza.pixeleffectart.activity.EditingActivity;
import com.evtaza.pixeleffectart.activity.MainActivity;
import com.evtaza.pixeleffectart.activity.ShareActivityy;
import com.evtaza.pixeleffectart.utils.Utils;
import com.google.android.gms.ads.NativeExpressAdView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 to 5: pick and crop, the editor, the crop screen and the share screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFlowTest {
    /**
     * Built anew for every test; the helpers click on it and deliver results to it.
     */
    private MainActivity home;

    @Before
    public void startHome() {
        // Granted before home is built, so Start opens the picker rather than asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void removeCreations() {
        Flow.clearCreations();
    }

    @Test
    public void pickedPhotoIsResizedCroppedSquareAndOpensTheEditor() throws Exception {
        // A 1600 by 800 photo is scaled down before cropping: the longer edge becomes 1024 and the
        // height keeps the 2:1 ratio, giving 512.
        Intent crop = pick(photo(1600, 800));
        Bitmap resized = BitmapFactory.decodeFile(((Uri) crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI)).getPath());
        assertEquals(1024, resized.getWidth());
        assertEquals(512, resized.getHeight());
        // A ratio x over y of 1 means uCrop is asked for a square; missing extras would give 0
        // over 0, which is NaN, and fail.
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) / crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);

        // The answer carries a different 300 by 300 photo, which shows the editor uses uCrop's
        // output and not the picked file.
        EditingActivity editor = cropTo(crop, photo(300, 300));
        Bitmap shown = shownPhoto(editor);
        // The editor shows the same bitmap object it keeps in Utils.bitmap.
        assertSame(Utils.bitmap, shown);
        assertEquals(300, shown.getWidth());
        // Pixel (10, 10) lies in the top-left quarter, which photo paints red.
        assertEquals(Color.RED, shown.getPixel(10, 10));
    }

    @Test
    public void pickAndCropErrorsToast() throws Exception {
        home.findViewById(R.id.iv_start).performClick();
        // A result with no data Uri is rejected with a toast.
        shadowOf(home).receiveResult(Flow.nextIntent(), Activity.RESULT_OK, new Intent());
        assertEquals("Cannot Retrieve Selected Image!", ShadowToast.getTextOfLatestToast());

        Intent crop = pick(photo(100, 100));
        // For uCrop's error result, the toast shows the error's own message.
        shadowOf(home).receiveResult(crop, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("Crop failed")));
        assertEquals("Crop failed", ShadowToast.getTextOfLatestToast());
        // OK with no output Uri is also rejected with a toast, and neither case opens the editor.
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals("Cannot retrieve cropped image", ShadowToast.getTextOfLatestToast());
        assertNull(Flow.nextIntent());

        // Without the permission, Start asks for it: whatever it starts is not the picker, and
        // storage read is the permission requested.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        home.findViewById(R.id.iv_start).performClick();
        assertNotEquals(Intent.ACTION_PICK, Flow.nextIntent().getAction());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void effectsPixelateThePhotoAndTheFirstRestoresIt() throws Exception {
        EditingActivity editor = openEditor(photo(64, 64));
        Bitmap original = shownPhoto(editor);
        GridView effects = editor.findViewById(R.id.gv_pixel);
        // Effect item 2 pixelates in blocks of 16, as the next check confirms.
        effects.performItemClick(null, 2, 2);
        Bitmap pixelated = shownPhoto(editor);
        // Pixel (15, 15) is still in the first 16 by 16 block, so it must equal that block's
        // average, which pixelate on the original gives at (0, 0).
        assertEquals(EditingActivity.pixelate(original, 16).getPixel(0, 0), pixelated.getPixel(15, 15));
        // At 64 pixels a side the colour quarters are 32 wide, two whole blocks each, so corner
        // blocks keep pure red and blue.
        assertEquals(Color.RED, pixelated.getPixel(0, 0));
        assertEquals(Color.BLUE, pixelated.getPixel(63, 63));
        // The chosen item gets one background colour and item 0 another; each is read from the
        // background bitmap's top-left pixel.
        assertEquals(0xFFFF9800, backgroundColor(effects.getAdapter().getView(2, null, effects)));
        assertEquals(0xFF424242, backgroundColor(effects.getAdapter().getView(0, null, effects)));

        effects.performItemClick(null, 0, 0);
        // Item 0 brings back the very bitmap shown before any effect.
        assertSame(original, shownPhoto(editor));
    }

    @Test
    public void pixelateAveragesEachBlockAndTheShorterEdgeBlocks() {
        Bitmap source = Bitmap.createBitmap(new int[]{
                Color.BLACK, Color.WHITE, Color.RED,
                Color.WHITE, Color.BLACK, Color.BLUE}, 3, 2, Bitmap.Config.ARGB_8888);
        // With size 2, the block of columns 0 to 1 and rows 0 to 1 holds two black and two white
        // pixels: 510 / 4 gives 127 per channel after integer division. Column 2 forms a block
        // only one pixel wide, and red with blue averages to 127, 0, 127.
        Bitmap result = EditingActivity.pixelate(source, 2);
        int grey = Color.rgb(127, 127, 127);
        int purple = Color.rgb(127, 0, 127);
        int[] pixels = new int[6];
        result.getPixels(pixels, 0, 3, 0, 0, 3, 2);
        assertArrayEquals(new int[]{grey, grey, purple, grey, grey, purple}, pixels);
        // Size 1 returns the source object itself.
        assertSame(source, EditingActivity.pixelate(source, 1));
    }

    @Test
    public void captionShowsFramedInTheChosenFontUntilThePhotoIsTouched() throws Exception {
        EditingActivity editor = openEditor(photo(64, 64));
        editor.findViewById(R.id.btn_text).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("Hello");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the OK button posted before the font grid is checked.
        shadowOf(Looper.getMainLooper()).idle();
        GridView fonts = editor.findViewById(R.id.gv_font);
        assertEquals(View.VISIBLE, fonts.getVisibility());
        assertEquals(3, fonts.getAdapter().getCount());

        // Picking font 1 shows the caption; its width for "iiii" differs from a default
        // TextView's, so a typeface other than the default was set.
        fonts.performItemClick(null, 1, 1);
        TextView caption = editor.findViewById(R.id.tv_caption);
        assertEquals(View.VISIBLE, caption.getVisibility());
        assertEquals("Hello", caption.getText().toString());
        assertNotEquals(caption.getPaint().measureText("iiii"), new TextView(editor).getPaint().measureText("iiii"), 0.01);
        assertNotNull(caption.getBackground());

        // A down touch on the photo at (5, 5) takes the frame off the caption.
        editor.findViewById(R.id.iv_photo).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertNull(caption.getBackground());
    }

    @Test
    public void cropScreenTurnsAndCropsToTheChosenRatioForTheEditor() throws Exception {
        EditingActivity editor = openEditor(photo(320, 320));
        editor.findViewById(R.id.btn_crop).performClick();
        CropActivity cropScreen = (CropActivity) Flow.next();
        // 16:9 is chosen; Done finishes the crop screen and starts a new editor with the result.
        cropScreen.findViewById(R.id.lll_16_9).performClick();
        cropScreen.findViewById(R.id.buttonDone).performClick();
        assertTrue(cropScreen.isFinishing());
        Bitmap cropped = shownPhoto((EditingActivity) Flow.next());
        // The 320 square keeps its full width at 16:9, and 320 × 9 / 16 gives 180.
        assertEquals(320, cropped.getWidth());
        assertEquals(180, cropped.getHeight());

        // The crop screen reads its input from Utils.bitmap, so a 320 by 100 strip is put there
        // and the crop screen is built directly.
        Utils.bitmap = Bitmap.createBitmap(cropped, 0, 0, 320, 100);
        cropScreen = Robolectric.buildActivity(CropActivity.class).setup().get();
        // A quarter turn swaps the sides to 100 by 320; with no ratio chosen the whole image is
        // kept.
        cropScreen.findViewById(R.id.buttonRotateRight).performClick();
        cropScreen.findViewById(R.id.buttonDone).performClick();
        Bitmap turned = shownPhoto((EditingActivity) Flow.next());
        assertEquals(100, turned.getWidth());
        assertEquals(320, turned.getHeight());

        cropScreen = Robolectric.buildActivity(CropActivity.class).setup().get();
        // Cancel finishes the crop screen without starting any other screen.
        cropScreen.findViewById(R.id.buttonCancel).performClick();
        assertTrue(cropScreen.isFinishing());
        assertNull(Flow.nextIntent());
    }

    @Test
    public void saveWritesTheJpegAndTheShareScreenSendsIt() throws Exception {
        EditingActivity editor = openEditor(photo(64, 64));
        editor.findViewById(R.id.btn_save).performClick();
        ShareActivityy share = (ShareActivityy) Flow.next();
        // The saved path is kept in a static field of EditingActivity.
        File saved = new File(EditingActivity.urlForShareImage);
        // The file goes straight into the creations folder that Flow.clearCreations empties.
        assertEquals(new File("/mnt/sdcard/" + Utils.Edit_Folder_name), saved.getParentFile());
        Bitmap decoded = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(EditingActivity.finalEditedImage.getWidth(), decoded.getWidth());
        // JPEG is lossy, so red is checked within 8 and not exactly.
        assertEquals(255, Color.red(decoded.getPixel(5, 5)), 8);
        // The share screen shows the very bitmap the editor kept in finalEditedImage.
        assertSame(EditingActivity.finalEditedImage, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.main_share_image)).getDrawable()).getBitmap());
        // The native ad finds no fill, so its AdMob fallback takes the container.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ViewGroup) share.findViewById(R.id.native_ad_container)).getChildAt(0) instanceof NativeExpressAdView);

        // A fake WhatsApp activity that accepts image sends is registered; with
        // checkActivities(true), starting an intent that nothing resolves throws, so only the
        // WhatsApp share can succeed.
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("image/*");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        shadowOf(share.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(share.getPackageManager()).addIntentFilterForActivity(whatsapp, send);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.ivWhatsapp).performClick();
        Intent sent = Flow.nextIntent();
        assertEquals("com.whatsapp", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content Uri, and reading it gives as many bytes as the saved
        // file.
        assertEquals("content", stream.getScheme());
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            assertEquals(saved.length(), in.available());
        }
        share.findViewById(R.id.ivFacebook).performClick();
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());

        // Checking is switched off so the chooser and home intents start without a resolving
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        share.findViewById(R.id.ivMore).performClick();
        assertEquals(Intent.ACTION_CHOOSER, Flow.nextIntent().getAction());
        // Both Home and back lead to the home screen.
        share.findViewById(R.id.icHome).performClick();
        assertEquals(MainActivity.class.getName(), Flow.nextIntent().getComponent().getClassName());
        share.onBackPressed();
        assertEquals(MainActivity.class.getName(), Flow.nextIntent().getComponent().getClassName());

        // A share screen rebuilt after the app's process was lost has no saved path; Home still goes home.
        EditingActivity.urlForShareImage = null;
        ShareActivityy restored = Robolectric.buildActivity(ShareActivityy.class).setup().get();
        restored.findViewById(R.id.icHome).performClick();
        assertEquals(MainActivity.class.getName(), Flow.nextIntent().getComponent().getClassName());
    }

    /** A photo whose top-left quarter is red, top-right green, bottom-left white and bottom-right blue. */
    private File photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        int[] colours = {Color.RED, Color.GREEN, Color.WHITE, Color.BLUE};
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // y * 2 / height is 0 for the top half and 1 for the bottom, and x * 2 / width is
                // the same for columns, so the index is 0 red, 1 green, 2 white or 3 blue. At
                // width 64, x = 40 gives 80 / 64 = 1, which is green on top.
                bitmap.setPixel(x, y, colours[(y * 2 / height) * 2 + x * 2 / width]);
            }
        }
        // Written as lossless PNG into the cache folder, so the colours read back exactly.
        File file = File.createTempFile("photo", ".png", home.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps Start and picks the file; returns the request that opens uCrop. */
    private Intent pick(File file) {
        home.findViewById(R.id.iv_start).performClick();
        Intent picker = Flow.nextIntent();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = Flow.nextIntent();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        return crop;
    }

    /** Answers uCrop's request as uCrop does, with the cropped image in its output file. */
    private EditingActivity cropTo(Intent crop, File cropped) throws Exception {
        // The output file is the one the app named in its request; the test writes the cropped
        // image there itself before answering.
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        BitmapFactory.decodeFile(cropped.getPath()).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(output.getPath()));
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        return (EditingActivity) Flow.next();
    }

    private EditingActivity openEditor(File cropped) throws Exception {
        // The picked 200 square only gets through the picker; the editor shows the given cropped
        // file.
        return cropTo(pick(photo(200, 200)), cropped);
    }

    private static Bitmap shownPhoto(Activity editor) {
        // Works only when the photo view holds a BitmapDrawable; any other drawable fails the
        // cast.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_photo)).getDrawable()).getBitmap();
    }

    private static int backgroundColor(View view) {
        // The tests take the background's top-left pixel as the item's colour.
        return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(0, 0);
    }
}
