/*
 * Home screen that checks the app version, preloads interstitial ads, and routes the user either
 * to picking, cropping and editing an image or to the saved-images screen. onCreate sends the
 * version request, whose response stores ad unit ids in TinyDB or opens an update dialog. The
 * start button leads through the storage permission, the gallery picker, a resize and a square
 * UCrop crop into the cache. The cropped image is decoded into Utils.bitmap, and startWithUri
 * opens EditingActivity, possibly after an ad. The static fields fbFullAd, context and
 * advertisement are shared with the static helpers and set in onCreate.
 */
package com.evtaza.pixeleffectart.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.evtaza.pixeleffectart.Advertisement;
import com.evtaza.pixeleffectart.R;
import com.evtaza.pixeleffectart.model.VersionResponse;
import com.evtaza.pixeleffectart.utils.TinyDB;
import com.evtaza.pixeleffectart.utils.Utils;
import com.evtaza.pixeleffectart.ws.VolleyService;
import com.evtaza.pixeleffectart.ws.api.data.RequestParam;
import com.evtaza.pixeleffectart.ws.interfaces.VolleyResponseListener;
import com.evtaza.pixeleffectart.ws.utils.Utility;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

@SuppressWarnings({"FieldCanBeLocal", "ResultOfMethodCallIgnored"})
public class MainActivity extends AppCompatActivity implements View.OnClickListener, VolleyResponseListener {

    // Request codes for startActivityForResult and requestPermissions; they differ so
    // onActivityResult can tell the gallery pick apart from the other results, while
    // UCrop.REQUEST_CROP marks the crop.
    private static final int RE_GALLERY = 2;
    private static final int REQ_EDIT = 3;
    private static final int MY_REQUEST_CODE = 1;
    // Static so the static helpers loadFbFullAd and startWithUri can reach them; onCreate must
    // assign context and advertisement before either helper runs.
    private static InterstitialAd fbFullAd;
    private static Context context;
    private static Advertisement advertisement;
    private TinyDB tinyDB;
    private ImageView iv_open_exit, iv_start, iv_mycreation;
    private TextView tv_Vault, tv_Gallery;
    private Animation mScaleUp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DataforVersion();
        // context has to be set before loadFbFullAd, which builds the interstitial with it.
        context = this;
        advertisement = new Advertisement(context);
        loadFbFullAd();
        advertisement.loadGoogleInterstitial();
        bindView();
    }

    // Each call replaces fbFullAd with a new ad object and starts loading it, so a listener set on
    // the old object no longer applies.
    private static void loadFbFullAd() {
        //FB FULL AD
        fbFullAd = new InterstitialAd(context, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        fbFullAd.loadAd();
    }


    private void bindView() {
        tinyDB = new TinyDB(this);
        iv_open_exit = findViewById(R.id.iv_open_exit);
        iv_open_exit.setOnClickListener(this);
        iv_start = findViewById(R.id.iv_start);
        iv_start.setOnClickListener(this);
        iv_mycreation = findViewById(R.id.iv_mycreation);
        iv_mycreation.setOnClickListener(this);
        tv_Vault = findViewById(R.id.tv_Vault);
        tv_Gallery = findViewById(R.id.tv_Gallery);

        // The same animation instance runs on all four views.
        mScaleUp = Utils.getScaleUpAnim(this);
        iv_start.startAnimation(mScaleUp);
        iv_mycreation.startAnimation(mScaleUp);
        tv_Gallery.startAnimation(mScaleUp);
        tv_Vault.startAnimation(mScaleUp);

        // Fades from fully visible to invisible over 500 ms, then back, forever, so one full blink
        // cycle takes 1000 ms.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(500); //You can manage the time of the blink with this parameter
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        iv_open_exit.startAnimation(anim);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_start:
                //For Android 6.0 (API-23)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        openGallery();
                    } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When permission is missing, this tap only asks for it and does not open
                        // the gallery.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                    }
                } else {
                    // Below API 23 storage access is granted at install time, so the gallery opens
                    // directly.
                    openGallery();
                }
                break;
            case R.id.iv_mycreation:
                // A loaded ad is shown first, and MyCreationActivity opens only when it is
                // dismissed; otherwise a new ad is loaded and the screen opens right away.
                if (fbFullAd.isAdLoaded()) {
                    fbFullAd.show();
                } else {
                    loadFbFullAd();
                    startActivity(new Intent(this, MyCreationActivity.class));
                }


                // The listener is set after the branch above, so on the not-loaded path it lands
                // on the fresh ad object made by loadFbFullAd; an error on that ad then shows the
                // Google interstitial.
                fbFullAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFbFullAd();
                        startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        advertisement.showGoogleInterstitial();
                        advertisement.loadGoogleInterstitial();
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
                break;
            case R.id.iv_open_exit:
                startActivity(new Intent(this, ExitScreen.class));
                break;
        }
    }

    // ACTION_PICK over external image content, narrowed to image MIME types; the pick returns to
    // onActivityResult under RE_GALLERY.
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, RE_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; a failed crop comes back as UCrop.RESULT_ERROR.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RE_GALLERY:
                    try {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // The picked image is decoded, passed through getResizedBitmap with
                            // 1024, and turned back into a Uri before cropping. Any exception
                            // here, including one from a null data intent, ends in a toast.
                            startCrop(Utils.getImageUri(this, Utils.getResizedBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), uri), 1024)));
                        } else {
                            Toast.makeText(this, "Cannot Retrieve Selected Image!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Cannot Retrieve Selected Image!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQ_EDIT:
                    // Passes RESULT_OK on to whoever started this activity and closes it.
                    setResult(RESULT_OK);
                    finish();
                    break;
                // UCrop reports back under its own request code after startCrop.
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    // UCrop.getError can yield null, in which case a generic toast is shown instead of the error
    // message.
    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Unexpected error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Object response, String url, boolean status, VolleyError error) {
        // The label must match the URL string in DataforVersion; responses for any other URL pass
        // through unhandled.
        switch (url) {
            case "http://api.backend.example/service1/version":
                // A failed request or an unexpected response type changes nothing, so ad keys
                // stored earlier stay in place.
                if (status) {
                    if (response instanceof VersionResponse) {
                        VersionResponse data = (VersionResponse) response;

                        if (data.getStatus().equals("true")) {
                            // Ad unit ids from the response are stored under the fixed keys
                            // admob_banner and admob_interstitial.
                            tinyDB.putString("admob_banner", data.getAds().getBanner_ad());
                            tinyDB.putString("admob_interstitial", data.getAds().getInterstitial_ad());
                        } else {
                            // Any status other than the string "true" is treated as an outdated
                            // version.
                            showUpdateDialog();
                        }
                    }
                }
                break;
        }
    }

    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("");
        // Not cancelable, so back or an outside tap cannot dismiss it; both buttons finish this
        // activity.
        builder.setCancelable(false);
        builder.setMessage("Update available! Please update app before proceed.");

        builder.create();

        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openPlayStore();
                finish();
            }
        });


        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });


        builder.show();
    }

    private void openPlayStore() {
        // Opens the store listing for this app's own package name through whatever app handles the
        // link.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(intent);
    }

    private void startCrop(Uri uri) {

        // Output goes to a fixed file in the cache directory that each crop overwrites; the 1024
        // to 1024 ratio locks the crop to a square.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "PixelArt.jpg"))).withAspectRatio(1024f, 1024f);

        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // JPEG at quality 100 keeps the crop output as close to the source as JPEG allows.
        options.setCompressionQuality(100);

        uCrop = uCrop.withOptions(options);

        uCrop.start(MainActivity.this);
    }


    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            try {
                // The cropped image is decoded into the static Utils.bitmap before the editor
                // starts; if decoding fails, nothing is launched.
                Utils.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
                return;
            }
            startWithUri(this, resultUri);
            // This activity closes 1000 ms later rather than at once, after startWithUri has shown
            // the ad or started EditingActivity.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else {
            Toast.makeText(this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
        }
    }

    // Needs onCreate to have run, since it reads the static fbFullAd and advertisement. A loaded
    // ad is shown and EditingActivity opens with the crop Uri when it is dismissed; otherwise a
    // new ad loads and the editor opens now.
    public static void startWithUri(final Context context, final Uri uri) {


        if (fbFullAd.isAdLoaded()) {
            fbFullAd.show();
        } else {
            loadFbFullAd();
            Intent intent = new Intent(context, EditingActivity.class);
            intent.setData(uri);
            context.startActivity(intent);
        }

        fbFullAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFbFullAd();
                Intent intent = new Intent(context, EditingActivity.class);
                intent.setData(uri);
                context.startActivity(intent);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("TAG", "onError: " + ad.toString());
                // On an ad error the Google interstitial is shown and another one requested;
                // EditingActivity is not started from this callback.
                advertisement.showGoogleInterstitial();
                advertisement.loadGoogleInterstitial();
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

    }

    // Sends app id 5 and version 1.0 to the version endpoint; offline, nothing is sent and no
    // message appears, so previously stored ad keys remain.
    private void DataforVersion() {
        if (Utility.isConnected(this)) {

            HashMap<String, String> params = new HashMap<>();
            params.put(RequestParam.APP_ID, "5");
            params.put(RequestParam.VERSION, "1.0");

            VolleyService.PostMethod("http://api.backend.example/service1/version", VersionResponse.class, params, this);
        }
    }
}
