/*
 * Keeps two bitmaps: original, taken once from Utils.bitmap, and photo, the result on screen,
 * which every effect tap rebuilds from original. The caption is a TextView over the image.
 * Entering text in the dialog reveals the font grid, and picking a font shows the caption with a
 * border that a touch on the photo, or save, clears through removeBorder. Crop passes photo on
 * through Utils.bitmap. Save draws the caption into a copy of photo, writes the file, and only
 * then sets the two static fields and opens the share screen.
 */
package com.evtaza.pixeleffectart.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtaza.pixeleffectart.Interface.OnTouch;
import com.evtaza.pixeleffectart.R;
import com.evtaza.pixeleffectart.adapter.CardFontStyleAdapter;
import com.evtaza.pixeleffectart.adapter.PixelAdapter;
import com.evtaza.pixeleffectart.model.PixelModel;
import com.evtaza.pixeleffectart.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Editor for the photo in Utils.bitmap: pixel effects, a caption in a chosen font, the crop screen,
 * and save, which writes a JPEG into the creations folder and opens the share screen.
 */
public class EditingActivity extends AppCompatActivity implements View.OnClickListener, OnTouch {
    /** The last saved image and its file, read by ShareActivityy. */
    public static Bitmap finalEditedImage;
    /**
     * Both static fields are set together, and only after compress succeeds, so a failed save
     * leaves the previous values in place.
     */
    public static String urlForShareImage;

    // Block sizes of the effects, the first keeping the photo as it is, and their thumbnails.
    private static final int[] BLOCK_SIZES = {1, 8, 16, 24, 32, 48};
    /**
     * Must stay index-aligned with BLOCK_SIZES: onCreate reads THUMBS[i] for every i of
     * BLOCK_SIZES, so a shorter array throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] THUMBS = {R.drawable.pixel_0, R.drawable.pixel_1, R.drawable.pixel_2,
            R.drawable.pixel_3, R.drawable.pixel_4, R.drawable.pixel_5};

    private ImageView ivPhoto;
    private TextView tvCaption;
    private GridView gvFont;
    private PixelAdapter pixelAdapter;
    private final ArrayList<PixelModel> pixelList = new ArrayList<>();
    private final ArrayList<String> fonts = new ArrayList<>();
    /**
     * original is never changed here; photo is either original itself (block size 1) or a new
     * bitmap from pixelate.
     */
    private Bitmap original, photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);
        // Both fields point at the same bitmap until an effect other than size 1 is chosen.
        original = photo = Utils.bitmap;
        ivPhoto = findViewById(R.id.iv_photo);
        ivPhoto.setImageBitmap(photo);
        ivPhoto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                removeBorder();
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs after the border is cleared.
                return false;
            }
        });
        tvCaption = findViewById(R.id.tv_caption);

        // One PixelModel per block size, in array order, so grid position i always maps to
        // BLOCK_SIZES[i].
        for (int i = 0; i < BLOCK_SIZES.length; i++) {
            pixelList.add(new PixelModel(THUMBS[i], BLOCK_SIZES[i]));
        }
        pixelAdapter = new PixelAdapter(this, pixelList);
        GridView gvPixel = findViewById(R.id.gv_pixel);
        gvPixel.setAdapter(pixelAdapter);
        gvPixel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pixelAdapter.selectedPosition(position);
                pixelAdapter.notifyDataSetChanged();
                // Pixelates original, not photo, so choosing 8 and then 16 gives 16-pixel blocks
                // of the untouched photo rather than a second pass over the first result.
                photo = pixelate(original, pixelList.get(position).getBlockSize());
                ivPhoto.setImageBitmap(photo);
            }
        });

        try {
            // Asset names come back without their folder, so the prefix is added for
            // Typeface.createFromAsset; on IOException the list stays empty and the font grid
            // shows nothing.
            for (String name : getAssets().list("fonts")) {
                fonts.add("fonts/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        gvFont = findViewById(R.id.gv_font);
        gvFont.setAdapter(new CardFontStyleAdapter(this, fonts));
        gvFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The typeface is loaded from assets again on every tap; the border stays until
                // removeBorder clears it.
                tvCaption.setTypeface(Typeface.createFromAsset(getAssets(), fonts.get(position)));
                tvCaption.setBackgroundResource(R.drawable.border_1);
                tvCaption.setVisibility(View.VISIBLE);
                // Hiding the grid ends the text, then font, sequence; the next OK in the caption
                // dialog shows it again.
                gvFont.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.btn_text).setOnClickListener(this);
        findViewById(R.id.btn_crop).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /** Averages each size x size block of the photo into one colour; a size of 1 keeps the photo. */
    public static Bitmap pixelate(Bitmap source, int size) {
        // Returns the source object itself, not a copy, so callers can get original back.
        if (size <= 1) {
            return source;
        }
        int width = source.getWidth(), height = source.getHeight();
        // Flat row-major array with stride width: pixel (x, y) is at index y * width + x.
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // Blocks are tiled from the top-left and edge blocks are clipped by Math.min; a
        // 50-pixel-wide photo with size 16 has columns of 16, 16, 16 and 2 pixels.
        for (int top = 0; top < height; top += size) {
            for (int left = 0; left < width; left += size) {
                int bottom = Math.min(top + size, height), right = Math.min(left + size, width);
                // Each channel adds at most 255 per pixel; long sums leave room for any block
                // size.
                long a = 0, r = 0, g = 0, b = 0;
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        int c = pixels[y * width + x];
                        a += Color.alpha(c);
                        r += Color.red(c);
                        g += Color.green(c);
                        b += Color.blue(c);
                    }
                }
                // n counts the pixels of the clipped block, so edge blocks average only what they
                // cover; integer division truncates, so a red sum of 1021 over 4 pixels gives 255.
                long n = (long) (bottom - top) * (right - left);
                int average = Color.argb((int) (a / n), (int) (r / n), (int) (g / n), (int) (b / n));
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        pixels[y * width + x] = average;
                    }
                }
            }
        }
        // Always a new ARGB_8888 bitmap; source is left unchanged.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_text:
                // A fixed id lets the field be found with findViewById(android.R.id.edit) in the
                // dialog.
                final EditText etCaption = new EditText(this);
                etCaption.setId(android.R.id.edit);
                new AlertDialog.Builder(this)
                        .setTitle("Caption")
                        .setView(etCaption)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The caption is shown only after a font is picked, so Cancel
                                // here, or leaving the font grid untouched, changes nothing
                                // visible.
                                tvCaption.setText(etCaption.getText().toString());
                                gvFont.setVisibility(View.VISIBLE);
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
                break;
            case R.id.btn_crop:
                // The current, possibly pixelated, photo replaces Utils.bitmap so CropActivity
                // receives what is on screen.
                Utils.bitmap = photo;
                startActivity(new Intent(this, CropActivity.class));
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    @Override
    public void removeBorder() {
        // Removes the border drawable set when a font is chosen.
        tvCaption.setBackground(null);
    }

    /** Draws the caption centred over the photo, at a tenth of its width, and saves it as a JPEG. */
    private void save() {
        removeBorder();
        // Canvas can only draw on a mutable bitmap, and the copy keeps the caption out of photo,
        // so later effects and saves start from the plain image.
        Bitmap image = photo.copy(Bitmap.Config.ARGB_8888, true);
        if (tvCaption.getVisibility() == View.VISIBLE) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(tvCaption.getCurrentTextColor());
            paint.setTypeface(tvCaption.getTypeface());
            // Text size scales with the image and not with the on-screen caption: a
            // 1080-pixel-wide photo gets 108-pixel text.
            paint.setTextSize(image.getWidth() / 10f);
            paint.setTextAlign(Paint.Align.CENTER);
            // The y argument is the text baseline, so the caption sits just above the vertical
            // centre rather than centred on it.
            new Canvas(image).drawText(tvCaption.getText().toString(), image.getWidth() / 2f, image.getHeight() / 2f, paint);
        }
        // The result of mkdirs is ignored; if the folder cannot be made, FileOutputStream throws
        // FileNotFoundException, an IOException, and the toast path runs.
        File folder = new File("/mnt/sdcard/" + Utils.Edit_Folder_name + "/");
        folder.mkdirs();
        // A millisecond timestamp gives each save its own file name.
        File file = new File(folder, "Pixel_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Cannot save image", Toast.LENGTH_SHORT).show();
            // Returns before the static fields are set and before the share screen opens.
            return;
        }
        finalEditedImage = image;
        urlForShareImage = file.getAbsolutePath();
        startActivity(new Intent(this, ShareActivityy.class));
    }
}
