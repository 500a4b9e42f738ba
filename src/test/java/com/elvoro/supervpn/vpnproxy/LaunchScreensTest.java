/*
 * Tests the launch screens against the local server: the splash screen's remote config copy, its
 * interstitial and the screen it then opens, the storage permission dialogs, and the ads and
 * navigation of the start and country screens. reset runs before each test and puts the static
 * state the screens read and write back to known values, because every test runs in the same
 * process. That state is the ad unit ids, the interstitial helper flags, the app open ad and the
 * remote config instance. Most tests build a screen, drain the main looper with idle so posted
 * callbacks run, then check the next started activity with assertOpened.
 */
package com.elvoro.supervpn.vpnproxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elvoro.supervpn.vpnproxy.ui.home.SplashStartBtnActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import app.ads.InterstitialHelper;
import app.ads.vpn.client.ui.listeners.SplashInterstitialListener;

/** The splash (remote config, interstitial, permission results), start and country screens. */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreensTest {
    /**
     * Given to an ad whenever a test wants it to load; ids left at "x" make loading fail, which
     * drives the failure paths.
     */
    static final String AD = "ca-app-pub-1/2";
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void reset() throws Exception {
        TestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE); // granted at an earlier start
        // The static config instance is cleared so that no instance from an earlier test is
        // reused.
        FirebaseRemoteConfig.instance = null;
        // Every id starts as "x" so the remote config test can tell a copied value from an
        // untouched one.
        SplashStartBtnActivity.homeNativeAdUnitId = SplashStartBtnActivity.splashNativeAdUnitId = "x";
        SplashStartBtnActivity.resultNativeAdUnitId = SplashStartBtnActivity.bannerAdUnitId = "x";
        SplashStartBtnActivity.interstitialAdUnitId = SplashStartBtnActivity.appOpenAdUnitId = "x";
        SplashStartBtnActivity.adEnabledFlag = "x";
        InterstitialHelper.interstitialAd = null;
        InterstitialHelper.loaded = InterstitialHelper.loadFailed = false;
        AppOpenManager.appOpenAd = null;
    }

    /**
     * Returns the seven values in the same order as the keys array in the remote config test, so
     * index i of both names the same setting.
     */
    static String[] ids() {
        return new String[] {SplashStartBtnActivity.homeNativeAdUnitId, SplashStartBtnActivity.splashNativeAdUnitId,
                SplashStartBtnActivity.resultNativeAdUnitId, SplashStartBtnActivity.bannerAdUnitId,
                SplashStartBtnActivity.interstitialAdUnitId, SplashStartBtnActivity.appOpenAdUnitId,
                SplashStartBtnActivity.adEnabledFlag};
    }

    /**
     * setup runs create, start, resume and visible, so the screen is fully shown before any looper
     * task runs.
     */
    static ActivityController<SplashStartBtnActivity> splash() {
        return Robolectric.buildActivity(SplashStartBtnActivity.class).setup();
    }

    /** Paused before any ad or config answer has run. */
    static ActivityController<SplashStartBtnActivity> pausedSplash() {
        // The pause comes before any idle, so callbacks posted during create later run against a
        // paused screen.
        return Robolectric.buildActivity(SplashStartBtnActivity.class).create().start().resume().pause();
    }

    /**
     * Runs every task now due on the main looper; Robolectric holds posted work until told.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity also removes the intent it returns, so a second call sees the
     * following one or null. A missing intent compares as null, so the failure message names the
     * screen that did not open.
     */
    static void assertOpened(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void remoteConfigCopiesAdIdsOnlyWhenFetchSucceeds() throws Exception {
        // The old host is saved so the finally block can restore it for the later splash in this
        // test and for other tests.
        String host = System.getProperty("firebase.host");
        // Points the fetch at loopback port 1, where nothing is expected to listen, so the fetch
        // fails.
        System.setProperty("firebase.host", "127.0.0.1:1");
        try {
            SplashStartBtnActivity failed = splash().get();
            // The failure is visible only as this log line, because the fetch answers on another
            // thread; waitFor keeps the main looper running until the line appears.
            TestSupport.waitFor(() -> ShadowLog.getLogsForTag(">>>>---").stream()
                    .anyMatch(l -> l.msg.equals("firebas_task_Faild")));
            assertFalse(failed.configFetched);
            // All seven values are still "x": a failed fetch copies nothing.
            assertArrayEquals(new String[] {"x", "x", "x", "x", "x", "x", "x"}, ids());
        } finally {
            System.setProperty("firebase.host", host);
        }
        SplashStartBtnActivity a = splash().get();
        TestSupport.waitFor(() -> a.configFetched);
        // The expected values are read from the local server's data file, so the test follows any
        // edit to that file.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/localserver/data/firebase.json")), "UTF-8")).getJSONObject("remoteconfig");
        // Keys in the same order as ids(); for example "google_inter" at index 4 must end up in
        // interstitialAdUnitId.
        String[] keys = {"google_native_exite", "google_native", "google_small_native", "google_banner",
                "google_inter", "AppOpen_Ad", "random"};
        for (int i = 0; i < keys.length; i++) {
            // The key is the failure message, so a failure names the id that was not copied.
            assertEquals(keys[i], data.getString(keys[i]), ids()[i]);
        }
    }

    @Test
    public void splashInterstitialOpensStartScreenOnceAfterClose() {
        // Only the interstitial gets a loadable id, so the splash screen loads and shows that ad.
        SplashStartBtnActivity.interstitialAdUnitId = AD;
        SplashStartBtnActivity a = splash().get();
        idle();
        // After idle the ad has loaded and shown, and closing it has already opened the start
        // screen.
        assertTrue(a.adShown);
        assertOpened(a, Start_act.class);
        // A second call opens nothing: the start screen opens once per splash.
        a.openStartActivity();
        assertNull(shadowOf(a).getNextStartedActivity());

        // Paused: the shown ad's close does not navigate; after the delay onResume shows a loaded ad.
        ActivityController<SplashStartBtnActivity> c = pausedSplash();
        SplashStartBtnActivity b = c.get();
        // Five seconds pass while the screen is paused, and nothing opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(b).getNextStartedActivity());
        // An interstitial is loaded by hand and given the splash listener, as an ad that finished
        // loading while the screen was paused.
        InterstitialAd ad = new InterstitialAd(b);
        ad.setAdUnitId(AD);
        ad.loadAd(new AdRequest.Builder().build());
        idle();
        ad.setAdListener(new SplashInterstitialListener(b));
        b.interstitialAd = ad;
        // Resuming shows the loaded ad, so it is no longer loaded; closing it opens the start
        // screen once idle runs.
        c.resume();
        assertFalse(ad.isLoaded());
        idle();
        assertOpened(b, Start_act.class);
    }

    @Test
    public void failedSplashInterstitialOpensStartAtOnceUnlessPaused() {
        // All ids are "x", so the interstitial fails and the start screen opens without waiting
        // for an ad.
        SplashStartBtnActivity a = splash().get();
        idle();
        assertOpened(a, Start_act.class);

        // A failure that arrives while paused does not navigate. Neither the first resume nor five
        // more seconds open anything; only a later pause and resume does.
        ActivityController<SplashStartBtnActivity> c = pausedSplash();
        idle();
        c.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        c.pause().resume();
        assertOpened(c.get(), Start_act.class);
    }

    @Test
    public void missingStoragePermissionIsAskedAndRefusalShowsRationaleOrSettingsDialog() {
        // With storage denied, the splash screen must ask before going on.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        ActivityController<SplashStartBtnActivity> c = pausedSplash();
        SplashStartBtnActivity a = c.get();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Request code 1 is the one the splash screen asks with and expects back in
        // onRequestPermissionsResult.
        assertEquals(1, asked.requestCode);
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        // -1 is PackageManager.PERMISSION_DENIED, given for both permissions.
        int[] refused = {-1, -1};
        // While a rationale may be shown, a refusal brings up an OK dialog whose click asks again
        // instead of finishing.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        a.onRequestPermissionsResult(1, STORAGE, refused);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("OK", rationale.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(rationale.isShowing());
        assertFalse(a.isFinishing());
        assertNotSame(asked, shadowOf(a).getLastRequestedPermission()); // asked again

        // With no rationale to show, the same refusal offers the settings page instead.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        a.onRequestPermissionsResult(1, STORAGE, refused);
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Take Me To SETTINGS", settings.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The settings page is opened for a result with code 101, and that result is what makes
        // the splash screen check again.
        ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(101, open.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.intent.getAction());
        assertEquals("package:" + a.getPackageName(), open.intent.getDataString());
        // Back from the page with both granted: the animation starts again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds on, the animation is gone while the settings page is open.
        assertEquals(View.GONE, a.splashAnimation.getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Even with RESULT_CANCELED, the returned result makes the splash screen show the
        // animation again once both permissions are granted.
        shadowOf(a).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, a.splashAnimation.getVisibility());
        a.onRequestPermissionsResult(1, STORAGE, refused);
        settings = (AlertDialog) ShadowDialog.getLatestDialog();
        // The settings dialog's negative button finishes the splash screen.
        assertEquals("Cancle", settings.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    /**
     * A loaded native ad makes the ad box visible, hides the given layout and fills the headline
     * with the loaded ad's text, "Placeholder ad".
     */
    static void assertNativeAd(Activity a, View placeholder) {
        FrameLayout box = a.findViewById(R.id.fl_adplaceholder);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(View.GONE, placeholder.getVisibility());
        assertEquals("Placeholder ad", ((TextView) box.findViewById(R.id.ad_headline)).getText().toString());
    }

    /**
     * Reads the application's registered lifecycle callbacks by reflection and keeps the
     * AppOpenManager ones, so a test can count managers before and after a screen starts.
     */
    static List<AppOpenManager> managers() {
        List<?> all = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        return all.stream().filter(o -> o instanceof AppOpenManager).map(o -> (AppOpenManager) o).collect(Collectors.toList());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void startScreenShowsAdsAndOpensCountryScreen() {
        SplashStartBtnActivity.bannerAdUnitId = SplashStartBtnActivity.splashNativeAdUnitId = AD;
        SplashStartBtnActivity.interstitialAdUnitId = SplashStartBtnActivity.appOpenAdUnitId = AD;
        // Marks an earlier load as failed; the later check on loaded shows that the start screen
        // loads the interstitial again.
        InterstitialHelper.loadFailed = true;
        int managers = managers().size();
        Start_act a = Robolectric.buildActivity(Start_act.class).setup().get();
        idle();
        View banner = a.adView.getChildAt(0);
        // The fixed qualifiers make the sizes exact: 411 dp at xxhdpi (3x) gives 1233 px wide, and
        // 192 px is 64 dp at 3x.
        assertEquals(1233, banner.getLayoutParams().width);
        assertEquals(192, banner.getLayoutParams().height);
        assertNativeAd(a, a.tempBigLayout);
        List<AppOpenManager> now = managers();
        // Starting the screen registers exactly one more manager, and that manager holds this
        // screen as its current activity.
        assertEquals(managers + 1, now.size());
        assertSame(a, now.get(managers).currentActivity);
        assertTrue(InterstitialHelper.loaded);
        a.findViewById(R.id.star).performClick();
        assertOpened(a, Country_button_act.class);
        // Back does not finish the start screen.
        a.onBackPressed();
        assertFalse(a.isFinishing());

        // The process came to the foreground, so the manager loaded an app open ad, and the
        // interstitial is loaded: no new manager, no reload.
        InterstitialAd loaded = InterstitialHelper.interstitialAd;
        // A second start screen adds no manager and keeps the same interstitial object.
        Robolectric.buildActivity(Start_act.class).setup();
        assertEquals(managers + 1, managers().size());
        assertSame(loaded, InterstitialHelper.interstitialAd);
    }

    @Test
    public void countryScreenShowsInterstitialAndNativeAd() {
        SplashStartBtnActivity.splashNativeAdUnitId = SplashStartBtnActivity.interstitialAdUnitId = AD;
        // The interstitial is loaded before the country screen starts; the screen shows it during
        // setup, so it is no longer loaded afterwards.
        InterstitialHelper.loadInterstitialAd(RuntimeEnvironment.getApplication());
        idle();
        InterstitialAd preloaded = InterstitialHelper.interstitialAd;
        Country_button_act a = Robolectric.buildActivity(Country_button_act.class).setup().get();
        assertFalse(preloaded.isLoaded());
        idle();
        assertNativeAd(a, a.tempBigLayout);
    }
}
