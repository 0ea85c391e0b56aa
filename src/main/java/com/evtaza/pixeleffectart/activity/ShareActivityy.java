/*
 * Shows the image finished in EditingActivity and shares it with a store link to Facebook,
 * Twitter, Instagram, WhatsApp or any app picked from a chooser; the home button and Back both
 * return to MainActivity. The image comes from two static fields of EditingActivity: the bitmap is
 * used for the preview, and the file path is turned into a content URI for sharing. An ad is
 * requested when the screen is created. A Facebook native ad is rendered into native_ad_container,
 * and if that ad fails, an AdMob banner goes into the same container instead.
 */
package com.evtaza.pixeleffectart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.evtaza.pixeleffectart.R;
import com.evtaza.pixeleffectart.utils.TinyDB;
import com.evtaza.pixeleffectart.utils.Utils;

import java.io.File;

/**
 * Its own icons register this activity as their listener, so every tap on home, more or a platform
 * icon arrives in onClick.
 */
public class ShareActivityy extends Activity implements View.OnClickListener {


    private final String TAG = ShareActivityy.class.getSimpleName();
    private ImageView ivInsta;
    private ImageView ivFacebook;
    private ImageView ivTwitter;
    private ImageView ivWhatsapp;

    private ImageView shareImage, ivHome, ivMore;
    private int progressStatus = 0;
    private Handler handler = new Handler();

    private LinearLayout native_ad_container;
    private NativeExpressAdView adView1;
    private TinyDB tinyDB;
/**
 * Set to this in onCreate; the ad listener uses it to render the native ad.
 */
private Context context;
    /**
     * Kept in a field so that onAdLoaded renders the same instance that was loaded.
     */
    private NativeAd nativeAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharee);
        context = this;
        // The ad request starts before bindView runs. The fallback banner in beautyplus_setupAdd
        // reads native_ad_container and tinyDB, and only bindView assigns them.
        showNativeAd();
        bindView();


    }

    /**
     * Looks up the views and wires each icon to onClick, then shows the preview. shareImage must
     * be found before setImageBitmap runs.
     */
    private void bindView() {
        native_ad_container = findViewById(R.id.native_ad_container);
        tinyDB = new TinyDB(getApplicationContext());
        ivHome = findViewById(R.id.icHome);
        ivHome.setOnClickListener(this);

        shareImage = findViewById(R.id.main_share_image);
        ivMore = findViewById(R.id.ivMore);
        ivMore.setOnClickListener(this);

        ivFacebook = findViewById(R.id.ivFacebook);
        ivFacebook.setOnClickListener(this);
        ivTwitter = findViewById(R.id.ivTwitter);
        ivTwitter.setOnClickListener(this);
        ivInsta = findViewById(R.id.ivInsta);
        ivInsta.setOnClickListener(this);
        ivWhatsapp = findViewById(R.id.ivWhatsapp);
        ivWhatsapp.setOnClickListener(this);


        setImageBitmap();


    }

    private void setImageBitmap() {
        // When EditingActivity holds no bitmap, the preview keeps whatever the layout gives it.
        if (EditingActivity.finalEditedImage != null) {
            shareImage.setImageBitmap(EditingActivity.finalEditedImage);

        }
    }


    @Override
    public void onClick(View view) {

        // The share intent is built before the switch. urlForShareImage is null once the app's
        // process has been lost, and then the intent carries no image; FileProvider rejects
        // paths outside its configured roots.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        // The text uses Utils.Edit_Folder_name and a store link built from the running package
        // name, so the link follows the installed package.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, Utils.Edit_Folder_name + " Create By : " + "https://play.google.com/store/apps/details?id=" + getPackageName());
        Uri imageUri = EditingActivity.urlForShareImage == null ? null : FileProvider.getUriForFile(ShareActivityy.this,
                "com.evtaza.pixeleffectart.provider", new File(EditingActivity.urlForShareImage));
        sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

        switch (view.getId()) {

            case R.id.icHome:
                Intent i = new Intent(this, MainActivity.class);
                // CLEAR_TOP with NEW_TASK brings MainActivity forward and drops any activities
                // above it in its task; finish then closes this screen.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
                break;
            case R.id.ivFacebook:
                try {
                    // setPackage limits the intent to that one app. If the app is not installed,
                    // startActivity throws ActivityNotFoundException, and the catch turns it into
                    // a toast. The Twitter, Instagram and WhatsApp cases repeat this pattern.
                    sharingIntent.setPackage("com.facebook.katana");
                    startActivity(sharingIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ivTwitter:
                try {
                    sharingIntent.setPackage("com.twitter.android");
                    startActivity(sharingIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivInsta:
                try {
                    sharingIntent.setPackage("com.instagram.android");
                    startActivity(sharingIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivWhatsapp:
                try {
                    sharingIntent.setPackage("com.whatsapp");
                    startActivity(sharingIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivMore:
                // A fresh intent is built here with a shorter text that names the app rather than
                // linking to the store. No package is set, so the chooser lists every app that
                // accepts an image.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, " Create By : " + getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                break;


        }
    }


    public void onBackPressed() {
        // RESULT_OK is set before finish, so a caller that started this screen for a result
        // receives it. MainActivity is then started with the same flags the home button uses.
        setResult(RESULT_OK);
        finish();
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    private void showNativeAd() {
        // The listener is attached before loadAd, so both a loaded ad and an error are reported to
        // it.
        nativeAd = new NativeAd(context, "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load

                beautyplus_setupAdd();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Create native UI using the ad metadata.
                NativeAdViewAttributes attribute = new NativeAdViewAttributes()
                        .setBackgroundColor(Color.LTGRAY)
                        .setTitleTextColor(Color.WHITE)
                        .setButtonColor(Color.CYAN);
                // Renders the SDK's 300-height template with the colours above. addView appends
                // it, so any view already in the container stays.
                View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300, attribute);

                // Add the Native ad to the native ad view.
                LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }
        });
        // Request an ad
        nativeAd.loadAd();
    }


    /**
     * Fallback used when the Facebook ad fails. It builds a banner-sized AdMob
     * NativeExpressAdView, reads the ad unit id from TinyDB under key admob_banner, adds the view
     * to native_ad_container and loads it with a default request.
     */
    private void beautyplus_setupAdd() {

        adView1 = new NativeExpressAdView(this);

        adView1.setAdSize(AdSize.BANNER);

        adView1.setAdUnitId(tinyDB.getString("admob_banner"));

        native_ad_container.addView(adView1);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView1.loadAd(adRequest);
    }

}
