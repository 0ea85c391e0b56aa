/* Stand-in for the Facebook Audience Network SDK (not served here): every load answers later, on the main thread,
 * through the listener set by then, that no ad is available. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.answer(this, () -> listener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Always false, unlike the SDK, whose show() reports true when the loaded ad is displayed.
     */
    public boolean show() {
        return false;
    }
}
