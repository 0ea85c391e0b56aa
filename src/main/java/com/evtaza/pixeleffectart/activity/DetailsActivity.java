/*
 * Full-screen viewer for one saved image whose file path arrives in the imagedata intent extra.
 * Glide loads the path into a zoomable PhotoView; the delete button removes the file and restarts
 * MyCreationActivity in a new task, and the share button hands a FileProvider URI to a share
 * chooser. A Facebook banner is placed in banner_container, and only if it reports an error is an
 * AdMob banner, with its unit ID read from TinyDB, added to the same container.
 */
package com.evtaza.pixeleffectart.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.evtaza.pixeleffectart.R;
import com.evtaza.pixeleffectart.photoview.PhotoView;
import com.evtaza.pixeleffectart.utils.TinyDB;

import java.io.File;

public class DetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private PhotoView photoview;
    private ImageView ivBack;
    private FloatingActionButton fabShare, fabDelete;
    private String photodata;

    /**
     * The Facebook banner, tried first.
     */
    private com.facebook.ads.AdView adView;
    /**
     * The AdMob fallback banner, created only from the Facebook banner's onError callback.
     */
    private NativeExpressAdView adView1;
    private LinearLayout banner_container;
    private TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        tinyDB = new TinyDB(this);
        setupControls();
        // Must run after setupControls, because openAdmobBanner uses the banner_container field
        // that setupControls assigns.
        setUpNativeBanner();
    }

    private void setUpNativeBanner() {
        // Banner 50 dp high.
        adView = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Fall back to an AdMob banner if the Facebook ad fails
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The AdMob view is appended to the container that already holds the Facebook
                // view.
                openAdmobBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
    }

    private void openAdmobBanner() {
        adView1 = new NativeExpressAdView(this);
        adView1.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView1.setAdUnitId(tinyDB.getString("admob_banner"));
        banner_container.addView(adView1);
        AdRequest request = new AdRequest.Builder().build();
        adView1.loadAd(request);
    }


    private void setupControls() {
        banner_container = findViewById(R.id.banner_container);
        fabShare = findViewById(R.id.fabShare);
        fabDelete = findViewById(R.id.fabDelete);
        photoview = findViewById(R.id.photoview);
        ivBack = findViewById(R.id.ivBack);
        // The launcher icon shows first and Glide replaces it once the image loads.
        photoview.setImageResource(R.mipmap.ic_launcher);
        // photodata is null if the extra is absent. It is the file path to delete and to share
        // through the FileProvider.
        photodata = getIntent().getStringExtra("imagedata");
        // Runs after photodata is read, because Glide loads that path.
        initGlobal();
    }

    private void initGlobal() {
        ivBack.setOnClickListener(this);
        fabDelete.setOnClickListener(this);
        fabShare.setOnClickListener(this);
        Glide.with(this).load(photodata).into(photoview);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through the ivBack click case, so both leave the screen the same
        // way.
        ivBack.performClick();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                supportFinishAfterTransition();
                finish();
                break;
            case R.id.fabDelete:
                // The boolean from delete is not checked, so the screen moves on whether or not
                // the file was removed.
                File file = new File(photodata);
                file.delete();
                Intent intent = new Intent(DetailsActivity.this, MyCreationActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the existing task first, so
                // MyCreationActivity becomes its only activity and back will not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.fabShare:
                // The authority must match a provider declared for this package; getUriForFile
                // throws IllegalArgumentException for a file outside that provider's configured
                // paths.
                shareImage(FileProvider.getUriForFile(this, "com.evtaza.pixeleffectart.provider", new File(photodata)));
                break;
        }
    }

    private void shareImage(Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // When the task is reset, the activity chosen to share with is cleared from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Wraps the send intent in a chooser so the user picks the target app, with the given
        // title.
        startActivity(Intent.createChooser(intent, "Share Image Using"));
    }
}
