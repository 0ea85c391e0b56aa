/* Stand-in for the Facebook Audience Network SDK (not served here): every load answers later, on the main thread,
 * through the listener set by then, that no ad is available. */
package com.facebook.ads;

public enum AdSize {
    /**
     * Only this size; the real class offers more.
     */
    BANNER_HEIGHT_50
}
