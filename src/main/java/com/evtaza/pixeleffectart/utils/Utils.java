/*
 * Static fields carry data between screens in place of intents: a screen sets bitmap before
 * starting the next one, and IMAGE_GALLERY holds whatever listAllImages has added. The helpers are
 * independent of each other: an endless pulse animation, a JPEG writer into the cache, an
 * aspect-keeping resizer, and a folder scan.
 */
package com.evtaza.pixeleffectart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shared state and helpers: the photo handed between screens and the list of saved creations.
 */
public class Utils {
    /** The photo being edited, handed between MainActivity, EditingActivity and CropActivity. */
    public static Bitmap bitmap;
    /** Paths of the saved creations, filled by listAllImages. */
    public static ArrayList<String> IMAGE_GALLERY = new ArrayList<>();
    /** Folder under the storage root where the editor saves and My creations lists. */
    public static String Edit_Folder_name = "PixelEffectArt";

    /** Pulses a view, around its centre, from its size to a tenth larger and back, forever. */
    public static Animation getScaleUpAnim(Context context) {
        Animation animation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Duration is the platform's long animation time.
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_longAnimTime));
        animation.setRepeatCount(Animation.INFINITE);
        // With INFINITE repeats and REVERSE mode the view grows and shrinks until the animation is
        // cancelled or cleared.
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    /** Writes the bitmap as a JPEG into the cache folder and returns its file Uri. */
    public static Uri getImageUri(Context context, Bitmap bitmap) throws IOException {
        // The file name never changes, so each call overwrites the previous picked.jpg.
        File file = new File(context.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Scales the bitmap, keeping its aspect, so that its longest side is maxSize. */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        // 4000 x 3000 with maxSize 1000 gives scale 0.25 and a 1000 x 750 result; an image smaller
        // than maxSize is scaled up.
        float scale = (float) maxSize / Math.max(image.getWidth(), image.getHeight());
        // Math.max(1, ...) stops a very thin image from rounding a side to 0, which
        // createScaledBitmap rejects.
        int width = Math.max(1, Math.round(image.getWidth() * scale));
        int height = Math.max(1, Math.round(image.getHeight() * scale));
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /** Adds the path of every image file in the folder to IMAGE_GALLERY. */
    public static void listAllImages(File folder) {
        File[] files = folder.listFiles();
        // listFiles returns null when the folder is missing or unreadable; the gallery is then
        // left as it was.
        if (files == null) {
            return;
        }
        // Only appends and never clears IMAGE_GALLERY, so a second scan without clearing adds
        // duplicates; paths come in listFiles order, which has no guaranteed sort.
        for (File file : files) {
            // Lower-cased so that extensions such as .JPG and .Png also match.
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                IMAGE_GALLERY.add(file.getAbsolutePath());
            }
        }
    }
}
