/*
 * Full-screen crop screen built on the SimpleCropView CropImageView. onCreate binds every button
 * to this activity as its click listener and puts the bitmap held in Utils.bitmap into the crop
 * view. onClick then switches on the clicked view's ID to rotate the image, change the crop
 * frame's aspect ratio, or finish. Exceptions and errors in both methods are caught and dropped,
 * so a failed step leaves the screen open without a crash.
 */
package com.evtaza.pixeleffectart.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.isseiaoki.simplecropview.CropImageView;
import com.evtaza.pixeleffectart.R;
import com.evtaza.pixeleffectart.utils.Utils;

/**
 * Crops the bitmap shared through Utils.bitmap. Done hands the cropped bitmap back through
 * Utils.bitmap and opens EditingActivity; Cancel just finishes this screen.
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Owns the current rotation and crop frame; Done reads the result from it with
     * getCroppedBitmap.
     */
    CropImageView mCropView;

    private ImageView buttonDone;
    private ImageView buttonCancel;
    private ImageView buttonRotateLeft;
    private ImageView buttonRotateRight;

    private LinearLayout lll_free;
    private LinearLayout lll_Original;
    private LinearLayout lll_1_1;
    private LinearLayout lll_3_4;
    private LinearLayout lll_4_3;
    private LinearLayout lll_4_6;
    private LinearLayout lll_6_4;
    private LinearLayout lll_9_16;
    private LinearLayout lll_16_9;

    /**
     * Local reference to the shared Utils.bitmap, read once in onCreate.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so these two calls
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);

        try {
            bindViews();

            bitmap = Utils.bitmap;

            // Sets the image only when the view has none yet, so a bitmap already in the crop view
            // is not replaced.
            if (mCropView.getImageBitmap() == null) {

                mCropView.setImageBitmap(bitmap);

            }
        }catch (Exception | Error e){

        }
    }

    /**
     * Each of the nine ratio layouts and four action buttons gets this activity as its listener,
     * so every tap goes through onClick.
     */
    private void bindViews() {
        mCropView = findViewById(R.id.cropImageView);

        lll_free= findViewById(R.id.lll_free);
        lll_free.setOnClickListener(this);

        lll_Original= findViewById(R.id.lll_Original);
        lll_Original.setOnClickListener(this);

        lll_1_1= findViewById(R.id.lll_1_1);
        lll_1_1.setOnClickListener(this);

        lll_3_4= findViewById(R.id.lll_3_4);
        lll_3_4.setOnClickListener(this);

        lll_4_3= findViewById(R.id.lll_4_3);
        lll_4_3.setOnClickListener(this);

        lll_4_6= findViewById(R.id.lll_4_6);
        lll_4_6.setOnClickListener(this);

        lll_6_4= findViewById(R.id.lll_6_4);
        lll_6_4.setOnClickListener(this);

        lll_9_16= findViewById(R.id.lll_9_16);
        lll_9_16.setOnClickListener(this);

        lll_16_9= findViewById(R.id.lll_16_9);
        lll_16_9.setOnClickListener(this);

        // Starts in FREE mode, the same mode the lll_free option selects.
        mCropView.setCropMode(CropImageView.CropMode.FREE);

        buttonDone = findViewById(R.id.buttonDone);
        buttonDone.setOnClickListener(this);

        buttonCancel = findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(this);

        buttonRotateLeft = findViewById(R.id.buttonRotateLeft);
        buttonRotateLeft.setOnClickListener(this);

        buttonRotateRight = findViewById(R.id.buttonRotateRight);
        buttonRotateRight.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        try {
            // IDs not listed here match no case and do nothing.
            switch (view.getId()){
                case R.id.buttonDone:

                    // Overwrites the shared bitmap before EditingActivity starts, so that screen
                    // reads the cropped image; finish then takes this screen off the back stack.
                    Utils.bitmap = mCropView.getCroppedBitmap();
                    startActivity(new Intent(CropActivity.this, EditingActivity.class));

                    finish();

                    break;

                case R.id.buttonCancel:

                    finish();

                    break;

                case R.id.buttonRotateLeft:
                    // ROTATE_M90D turns the image 90 degrees the other way from ROTATE_90D, which
                    // the right button uses.
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;

                case R.id.buttonRotateRight:
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
                case R.id.lll_free:
                    mCropView.setCropMode(CropImageView.CropMode.FREE);
                    break;
                case R.id.lll_Original:
                    // FIT_IMAGE ties the frame to the image's own aspect ratio, so this is the
                    // Original option.
                    mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    break;
                case R.id.lll_1_1:
                    mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;
                case R.id.lll_3_4:
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;
                case R.id.lll_4_3:
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;
                case R.id.lll_4_6:
                    // The library has no preset mode for these ratios, so a custom ratio is set; 4
                    // wide by 6 tall gives a 2:3 portrait frame, and the 6:4 case below gives 3:2
                    // landscape.
                    mCropView.setCustomRatio(4,6);
                    break;
                case R.id.lll_6_4:
                    mCropView.setCustomRatio(6,4);
                    break;
                case R.id.lll_9_16:
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;
                case R.id.lll_16_9:
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;
            }
        }catch (Exception | Error e){

        }
    }
}
