/* Stand-in for Google Mobile Ads (not served here): no ad ever loads or shows. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class NativeExpressAdView extends View {
    public NativeExpressAdView(Context context) {
        super(context);
        // No ad ever fills, so the banner takes no room.
        setVisibility(GONE);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Requests nothing, so the view stays hidden, whereas the SDK would fetch an ad into it.
     */
    public void loadAd(AdRequest request) {
    }
}
