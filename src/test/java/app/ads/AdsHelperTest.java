/*
 * Robolectric tests for the ad flow: InterstitialHelper's single shared interstitial with its load
 * and reload rules, AppOpenManager's app open ad on return to the foreground, and analytics events
 * logged through the application class. All of this lives in static fields, so reset() restores it
 * before each test. The main looper is idled by hand so that load and show callbacks run at points
 * the test chooses.
 */
package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.elvoro.supervpn.vpnproxy.AppOpenManager;
import com.elvoro.supervpn.vpnproxy.Country_button_act;
import com.elvoro.supervpn.vpnproxy.Start_act;
import com.elvoro.supervpn.vpnproxy.TestSupport;
import com.elvoro.supervpn.vpnproxy.modal.application;
import com.elvoro.supervpn.vpnproxy.ui.home.SplashStartBtnActivity;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The shared interstitial, the app open ad on foreground, analytics through the application. */
@RunWith(RobolectricTestRunner.class)
public class AdsHelperTest {
    static final String AD = "ca-app-pub-1/2";
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * Static fields outlive a test in the same JVM, so every flag, ad and unit id goes back to a
     * known start, with loading enabled and the shared AD id in both slots.
     */
    @Before
    public void reset() {
        InterstitialHelper.interstitialAd = null;
        InterstitialHelper.loaded = InterstitialHelper.loadFailed = InterstitialHelper.interstitialShowing = false;
        InterstitialHelper.enabled = true;
        AppOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        SplashStartBtnActivity.interstitialAdUnitId = SplashStartBtnActivity.appOpenAdUnitId = AD;
    }

    /**
     * Runs every task queued on the main looper, which is where the tests expect ad load results
     * and show callbacks to land.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialHelperShowsWhenLoadedAndReloadsOnlyAfterFailure() {
        // The "bad" id makes the load fail once the looper runs. Before that, a second call must
        // reuse the pending ad instead of starting another.
        SplashStartBtnActivity.interstitialAdUnitId = "bad";
        InterstitialHelper.showInterstitialAd(app, "t");
        InterstitialAd first = InterstitialHelper.interstitialAd;
        assertNotNull(first);
        InterstitialHelper.showInterstitialAd(app, "t");
        assertSame(first, InterstitialHelper.interstitialAd);
        idle();
        assertTrue(InterstitialHelper.loadFailed);
        assertFalse(InterstitialHelper.loaded);

        // With the good id back, the failed state lets the next call build a fresh ad, and
        // loadFailed is cleared at once.
        SplashStartBtnActivity.interstitialAdUnitId = AD;
        InterstitialHelper.showInterstitialAd(app, "t");
        assertNotSame(first, InterstitialHelper.interstitialAd);
        assertFalse(InterstitialHelper.loadFailed);
        idle();
        assertTrue(InterstitialHelper.loaded);

        InterstitialAd shown = InterstitialHelper.interstitialAd;
        // Showing the loaded ad uses it up. The first queued task marks it as showing and has
        // already put a new ad in place, and the second task clears the flag without replacing
        // that ad.
        InterstitialHelper.showInterstitialAd(app, "t");
        assertFalse(shown.isLoaded());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(InterstitialHelper.interstitialShowing);
        InterstitialAd next = InterstitialHelper.interstitialAd;
        assertNotSame(shown, next);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(InterstitialHelper.interstitialShowing);
        assertSame(next, InterstitialHelper.interstitialAd);
        idle();
        assertTrue(InterstitialHelper.loaded);
    }

    /** The app goes to the background: its activity stops, and the process hears of it 700 ms later. */
    static void background(ActivityController<?> screen) {
        screen.pause().stop();
        // Idling a full second covers the 700 ms delay, so both the background and foreground
        // callbacks have fired before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void appOpenAdShownOnForegroundUnlessInterstitialWasUp() throws Exception {
        TestSupport.server();
        ActivityController<Start_act> screen = Robolectric.buildActivity(Start_act.class).setup();
        idle();
        AppOpenAd held = AppOpenManager.appOpenAd;
        assertNotNull(held);

        // While an interstitial is flagged as showing, coming back to the foreground leaves the
        // held ad untouched.
        InterstitialHelper.interstitialShowing = true;
        background(screen);
        screen.restart().resume();
        idle();
        assertSame(held, AppOpenManager.appOpenAd);

        // Without the flag, the restart shows the held ad. Once it closes, isShowingAd is false
        // and a new ad has replaced it.
        InterstitialHelper.interstitialShowing = false;
        background(screen);
        screen.restart();
        idle();
        assertFalse(AppOpenManager.isShowingAd);
        assertNotNull(AppOpenManager.appOpenAd);
        assertNotSame(held, AppOpenManager.appOpenAd);
    }

    @Test
    public void analyticsEventsGoThroughApplication() {
        assertSame(app, application.app_context);
        assertSame(FirebaseAnalytics.getInstance(app), application.mFirebaseAnalytics);
        // The shared params bundle must appear in the logged event, which shows that
        // Country_button_act logs through application's analytics object with those params.
        application.params.putString("shared", "params");
        Robolectric.buildActivity(Country_button_act.class).setup();
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.equals("event oncreate_counrty_abt_act Bundle[{shared=params}]")));
    }
}
