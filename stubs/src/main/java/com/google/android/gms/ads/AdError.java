// Plain stand-in for the Google Mobile Ads SDK, which is not served from a public registry.
// It does no network work and shows no real ads.
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    /** The error message. */
    public String getMessage() {
        return message;
    }
}
