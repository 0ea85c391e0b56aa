/*
 * Loads and shows full-screen interstitial ads from two networks: an AdMob interstitial whose unit
 * ID is read from TinyDB under the key admob_interstitial, and a Facebook Audience Network
 * interstitial. The AdMob ad is loaded and shown in separate calls, while the Facebook ad shows
 * itself from its own load callback.
 */
package com.evtaza.pixeleffectart;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.evtaza.pixeleffectart.utils.TinyDB;

public class Advertisement {
    private Context context;
    /**
     * Null until the first loadGoogleInterstitial call, then replaced by a new instance on every
     * later call.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private InterstitialAd fbFullAd;
    private TinyDB tinyDB;

    public Advertisement(Context context) {
        this.context = context;
        tinyDB = new TinyDB(context);
    }

    public void loadGoogleInterstitial() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        interstitialAd.setAdUnitId(tinyDB.getString("admob_interstitial"));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows only an ad that has finished loading and otherwise starts a load, so the first call on
     * a new instance shows nothing and a later call can.
     */
    public void showGoogleInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadGoogleInterstitial();
        }
    }

    /**
     * Builds a new Facebook ad from the passed context on each call and shows it as soon as
     * onAdLoaded fires.
     */
    public void loadAndShowInterstitialAd(final Context context) {
        fbFullAd = new com.facebook.ads.InterstitialAd(context, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        fbFullAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                fbFullAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        fbFullAd.loadAd();
    }
}
