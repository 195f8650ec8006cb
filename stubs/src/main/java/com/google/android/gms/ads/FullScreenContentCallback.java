// Plain stand-in for the Google Mobile Ads SDK, which is not served from a public registry.
// It does no network work and shows no real ads.
package com.google.android.gms.ads;

public class FullScreenContentCallback {

    /** Called when the ad was dismissed. */
    public void onAdDismissedFullScreenContent() {
    }

    /** Called when the ad was shown. */
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
