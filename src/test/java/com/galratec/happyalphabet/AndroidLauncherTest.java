/*
 * Checks what starting AndroidLauncher leaves behind under Robolectric: the manifest entries, the
 * ad request configuration, the screen flag and the libGDX wiring, then the interstitial exit
 * counter and the market link. Each test builds a fresh activity through start(), and @Before
 * resets MobileAds' static configuration so one test's settings cannot satisfy another's
 * assertions. Interstitial activity is observed only through messages logged under the "Ads" tag,
 * counted by adLogs, and through the "AdMob" preferences.
 */
package com.galratec.happyalphabet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.WindowManager;

import app.animals.GameApp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric instruments only Android's own classes by default, so libGDX's package must be
 * listed here for ShadowAndroidGraphics to take effect; without it initialize would stop at the
 * OpenGL ES check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    @Before
    public void clearAdsConfiguration() {
        // MobileAds keeps its configuration in a static field, which outlives one test.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
    }

    private static AndroidLauncher start() {
        // setup() drives the activity through create, start and resume, so everything onCreate
        // does has already happened when the tests look.
        return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    /** How often the interstitial manager logged an event under "Ads". */
    private static int adLogs(String message) {
        // Matches whole messages exactly, so "The ad was shown" without the final period would
        // count zero.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            if (item.msg.equals(message)) n++;
        }
        return n;
    }

    @Test
    public void startSetsUpAdsScreenAndGame() throws Exception {
        AndroidLauncher launcher = start();

        // The app's own manifest: the launcher activity and the permissions the ads need.
        PackageManager pm = launcher.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(launcher.getPackageName());
        // The activity answering MAIN/LAUNCHER within this package is resolved from the merged
        // manifest's intent filters.
        assertEquals(AndroidLauncher.class.getName(), pm.resolveActivity(main, 0).activityInfo.name);
        String[] requested = pm.getPackageInfo(launcher.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertNotNull(requested);
        List<String> permissions = Arrays.asList(requested);
        assertTrue(permissions.contains(Manifest.permission.INTERNET));
        assertTrue(permissions.contains(Manifest.permission.ACCESS_NETWORK_STATE));

        // Read after start(): the @Before reset left unspecified tags (-1), so these values can
        // only come from the launcher.
        RequestConfiguration ads = MobileAds.getRequestConfiguration();
        assertEquals("G", ads.getMaxAdContentRating());
        assertEquals(1, ads.getTagForChildDirectedTreatment());
        assertEquals(1, ads.getTagForUnderAgeOfConsent());
        assertEquals(1, adLogs("Ad was loaded"));
        assertTrue((launcher.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // libGDX's initialize stores the application in the static Gdx.app.
        assertSame(launcher, Gdx.app);
        GameApp game = (GameApp) Gdx.app.getApplicationListener();
        assertSame(launcher, game.callback);
    }

    @Test
    public void everyThirdExitShowsTheAdAndThenLoadsANewOne() {
        AndroidLauncher launcher = start();
        // Same preferences the launcher writes; the -1 default tells a missing key apart from a
        // stored 0.
        Preferences admob = Gdx.app.getPreferences("AdMob");

        launcher.onFinish();
        assertEquals(1, admob.getInteger("screensCount", -1));
        launcher.onFinish();
        assertEquals(2, admob.getInteger("screensCount", -1));
        assertEquals(0, adLogs("The ad was shown."));

        // Third exit: counter 2 reaches the threshold, InterstitialAd.show reports shown and
        // dismissed in the same call, and the counter goes back to 0.
        launcher.onFinish();
        assertEquals(1, adLogs("The ad was shown."));
        assertEquals(1, adLogs("The ad was dismissed."));
        assertEquals(0, admob.getInteger("screensCount", -1));
        // Still one load after the show; the second load is counted only after the fourth exit.
        assertEquals(1, adLogs("Ad was loaded"));

        launcher.onFinish();
        assertEquals(1, admob.getInteger("screensCount", -1));
        assertEquals(2, adLogs("Ad was loaded"));
    }

    @Test
    public void moreGamesOpensTheMarketSearch() {
        AndroidLauncher launcher = start();

        launcher.openMoreGames();

        // Robolectric records started intents instead of launching them.
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://search?q=pub:ExamplePublisher"), started.getData());
    }
}
