/*
 * Entry activity that configures ads as child-directed with a G rating ceiling, keeps the screen
 * on and starts the game with itself as its event listener. Each onFinish call is passed to the
 * interstitial manager's screen counter, and openMoreGames opens a store search through a view
 * intent.
 */
package com.galratec.happyalphabet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import app.animals.GameApp;
import app.animals.GameEventListener;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

public class AndroidLauncher extends AndroidApplication implements GameEventListener {

    private InterstitialManager interstitialManager;


    @Override
    public void openMoreGames() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher")));
    }

    @Override
    public void onFinish() {
        if (interstitialManager != null) {
            interstitialManager.recordScreen();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initialize and before the first ad load, so every ad request is tagged
        // child-directed and capped at G.
        RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration()
                .toBuilder()
                .setMaxAdContentRating("G")
                .setTagForChildDirectedTreatment(1)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        MobileAds.initialize(this);
        interstitialManager = new InterstitialManager(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialManager.loadAd();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registered before initialize starts the game, so the listener is in place when the game
        // begins.
        GameApp app = new GameApp();
        app.setCallback(this);
        initialize(app, config);
    }
}
