/*
 * Shows a full-screen interstitial ad on every third recorded screen and keeps one ad preloaded
 * between showings. recordScreen counts screens in a libGDX preference that survives restarts. On
 * the third screen it calls showAd, which shows the held ad on the UI thread and resets the count,
 * or requests an ad if none is ready. The load callbacks store the ad in interstitialAd and clear
 * it when it is dismissed or fails to show, so loadAd fetches only when no ad is held.
 */
package com.galratec.happyalphabet;

import android.app.Activity;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialManager {

    private Activity activity;
    /**
     * Non-null only between a successful load and the ad's dismissal or failed show.
     */
    private InterstitialAd interstitialAd;
    private String adUnitId;
    /**
     * Opened lazily by recordScreen, the only caller of showAd, so showAd finds it set.
     */
    private Preferences preferences;

    public InterstitialManager(final Activity activity, String id) {
        this.activity = activity;
        this.adUnitId = id;
        MobileAds.initialize(activity);
        RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration()
                .toBuilder()
                .setTagForChildDirectedTreatment(1)
                .setMaxAdContentRating("G")
                .setTagForUnderAgeOfConsent(1)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        loadAd();
    }

    private void showAd() {
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With no ad ready, the stored count stays at 2, so the next screen tries to
                    // show again.
                    if (interstitialAd != null) {
                        interstitialAd.show(activity);
                        preferences.putInteger("screensCount", 0);
                        preferences.flush();
                    } else
                        loadAd();
                }
            });
    }

    public void loadAd() {
        // Skips the request while an ad is already held.
        if (interstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    interstitialAd = null;
                    Log.w("Ads", "Unable to load add. Error: " + adError.getMessage());
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    super.onAdLoaded(ad);
                    interstitialAd = ad;
                    Log.d("Ads", "Ad was loaded");
                    // Clearing the ad after it is dismissed or fails to show lets the next loadAd
                    // or recordScreen fetch a replacement.
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            interstitialAd = null;
                            Log.d("Ads", "The ad was dismissed.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            interstitialAd = null;
                            Log.d("Ads", "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("Ads", "The ad was shown.");
                        }
                    });
                }
            });
        }
    }

    public void recordScreen() {
        if (preferences == null)
            preferences = Gdx.app.getPreferences("AdMob");
        int screens = preferences.getInteger("screensCount", 0);
        screens++;
        // A stored 2 becomes 3 and triggers showAd. A stored 0 or 1 is saved as 1 or 2.
        if (screens > 2) {
            showAd();
        } else {
            preferences.putInteger("screensCount", screens);
            preferences.flush();
            // Preloads on the UI thread so an ad is ready by the third screen.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAd == null)
                        loadAd();
                }

            });
        }
    }
}
