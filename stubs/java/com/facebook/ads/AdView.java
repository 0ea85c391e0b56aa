/* Stand-in for the Facebook Audience Network SDK (not served here): every load answers later, on the main thread,
 * through the listener set by then, that no ad is available. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;

    /**
     * Placement id and size are ignored; the real view requests a banner for them.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        // No ad ever fills, so the banner takes no room.
        setVisibility(GONE);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.answer(this, () -> listener);
    }
}
