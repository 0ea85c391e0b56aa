/* Stand-in for the Facebook Audience Network SDK (not served here): every load answers later, on the main thread,
 * through the listener set by then, that no ad is available. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
