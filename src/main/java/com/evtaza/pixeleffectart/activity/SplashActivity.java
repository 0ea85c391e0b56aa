/*
 * The ad request and the timer run independently: the home screen opens after the fixed delay
 * whether or not the interstitial has loaded.
 */
package com.evtaza.pixeleffectart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.evtaza.pixeleffectart.Advertisement;
import com.evtaza.pixeleffectart.R;

/**
 * Launcher screen. It shows the app name and starts an interstitial, which shows if it loads, then
 * opens the home screen after SPLASH_TIME and finishes.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Milliseconds: 2000 is two seconds.
     */
    private static final int SPLASH_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Advertisement(this).loadAndShowInterstitialAd(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // finish takes the splash off the back stack, so Back from the home screen does
                // not return to it.
                finish();
            }
        }, SPLASH_TIME);
    }
}
