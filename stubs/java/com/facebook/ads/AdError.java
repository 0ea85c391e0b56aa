/* Stand-in for the Facebook Audience Network SDK (not served here): every load answers later, on the main thread,
 * through the listener set by then, that no ad is available. */
package com.facebook.ads;

/**
 * Carries no error code, which the real AdError has.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
