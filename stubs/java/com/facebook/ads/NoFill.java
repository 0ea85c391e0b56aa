/* Stand-in for the Facebook Audience Network SDK (not served here): every load answers later, on the main thread,
 * through the listener set by then, that no ad is available. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers a load, later on the main thread, through the ad's listener of that time: no fill. */
class NoFill {
    interface Listener {
        AdListener current();
    }

    static void answer(final Ad ad, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener current = listener.current();
            if (current != null) {
                current.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
