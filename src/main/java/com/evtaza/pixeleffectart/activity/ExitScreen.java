/*
 * Shows a list of entries fetched from the exit_screen endpoint, with native ads added into the
 * same list. onCreate calls setupControls, which reads the screen size, starts loading ads, sets
 * up the RecyclerView and sends the POST request, or shows a toast and finishes when offline. It
 * then shows the progress bar in place of the scroll view. onResponse builds RV_Three_Adp from the
 * returned list and the screen size, then swaps the progress bar for the scroll view. onAdsLoaded
 * hands one ad to that adapter, which works only once onResponse has created it.
 */
package com.evtaza.pixeleffectart.activity;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
import com.evtaza.pixeleffectart.R;
import com.evtaza.pixeleffectart.adapter.RV_Three_Adp;
import com.evtaza.pixeleffectart.model.ExitScreenResponse;
import com.evtaza.pixeleffectart.ws.VolleyService;
import com.evtaza.pixeleffectart.ws.api.data.RequestParam;
import com.evtaza.pixeleffectart.ws.interfaces.VolleyResponseListener;
import com.evtaza.pixeleffectart.ws.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExitScreen extends AppCompatActivity implements VolleyResponseListener, NativeAdsManager.Listener {
    private ProgressBar pb;
    private NestedScrollView scrollView;
    private RecyclerView rv_3;
    private CardView card3;
    /**
     * Starts as an empty list so the field is never null before a response; onResponse replaces it
     * with the list from the response.
     */
    private List<ExitScreenResponse.YoumaylikeBean> result_cs = new ArrayList<>();
    /**
     * Screen size in pixels, read in setupControls before the request is sent, so onResponse can
     * size the adapter rows from it.
     */
    private int height,width;
    private LinearLayoutManager layoutManager1;
    private RV_Three_Adp adapter_three;
    private NativeAdsManager mNativeAdsManager;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_screen);

        setupControls();
    }

    private void setupControls() {

        path = "https://play.google.com/store/apps/details?id="+getPackageName();

        pb = findViewById(R.id.pb);
        scrollView = findViewById(R.id.scrollView);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        rv_3 = findViewById(R.id.rv_3);

        card3 = findViewById(R.id.card3);

        // Asks for up to five native ads; onAdsLoaded takes just one of them each time it runs.
        mNativeAdsManager = new NativeAdsManager(this, "YOUR_FB_NATIVE_PLACEMENT_ID", 5);
        mNativeAdsManager.loadAds();
        mNativeAdsManager.setListener(this);

        layoutManager1 = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rv_3.setLayoutManager(layoutManager1);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        rv_3.addItemDecoration(dividerItemDecoration);

        // The request goes out before initGlobal shows the progress bar; when offline, finish has
        // already been called but initGlobal still runs.
        callWStoGetExitData();
        initGlobal();
    }

    private void callWStoGetExitData() {
        // Without a connection no request is sent: the screen says so and closes.
        if (Utility.isConnected(this)) {

            HashMap<String, String> params = new HashMap<>();
            params.put(RequestParam.APP_ID, "5");
            params.put(RequestParam.SCREEN_ID, "1");

            VolleyService.PostMethod("http://api.backend.example/service1/exit_screen", ExitScreenResponse.class, params, this);
        } else {
            Toast.makeText(this, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Shows only the progress bar until onResponse swaps it for the scroll view.
     */
    private void initGlobal() {
        pb.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Object response, String url, boolean status, VolleyError error) {
        // The case label must match the URL string passed to VolleyService.PostMethod in
        // callWStoGetExitData exactly, or no branch runs and the progress bar stays up.
        switch (url) {
            case "http://api.backend.example/service1/exit_screen":


                if (status) {
                    if (response instanceof ExitScreenResponse) {
                        ExitScreenResponse data = (ExitScreenResponse) response;


                        if (data.getStatus().equals("true")) {

                            result_cs = data.getYoumaylike();

                            // Row sizes come from the screen: on a 1920 by 1080 display, 1920 /
                            // 7.75 = 247.7 is cast to 247 and 1080 / 1.05 = 1028.6 to 1028. The
                            // same NativeAdsManager is handed to the adapter.
                            adapter_three = new RV_Three_Adp(this, (int) (height/7.75), (int) (width/1.05), result_cs,mNativeAdsManager);

                            rv_3.setAdapter(adapter_three);

                            // An empty list closes the screen at once, since there is nothing to
                            // show.
                            if (result_cs.size() == 0) {

                                finish();

                            } else if (result_cs.size() == 0) {

                                card3.setVisibility(View.GONE);

                            }

                        } else {
                            Toast.makeText(this, getString(R.string.msg_server_connection) + "\n" + getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
                }

                // Reached on every outcome for this URL, including the failures above, so the
                // progress bar is replaced after any response.
                scrollView.setVisibility(View.VISIBLE);
                pb.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onAdsLoaded() {
        // The adapter only exists once the exit data has arrived
        if (adapter_three == null) {
            // Ads that finish loading before the response therefore add nothing through this call.
            return;
        }
        // Only one ad is taken from the manager and given to the adapter; its listener just shows
        // toasts on error and on click.
        NativeAd ad = mNativeAdsManager.nextNativeAd();
        ad.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(ExitScreen.this, "Ad failed to load: " + adError.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Toast.makeText(ExitScreen.this, "Ad Clicked", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adapter_three.addNativeAd(ad);
        adapter_three.notifyDataSetChanged();
    }

    /**
     * Ad load failures are ignored, and the list then shows without ads.
     */
    @Override
    public void onAdError(AdError adError) {

    }
}
