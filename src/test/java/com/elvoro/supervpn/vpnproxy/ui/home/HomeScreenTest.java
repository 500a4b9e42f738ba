/*
 * Checks two parts of the home screen under Robolectric with the local test server: starting it
 * fills both native ad containers and stores the git base url from the config, and a disconnect
 * starts the report activity that shows the session's figures. setUp stores the server's host as
 * the base url and resets static state shared by tests: the connect flags, the interstitial helper
 * and both native ad unit ids, set to "YOUR_NATIVE_AD_UNIT_ID". The first test puts in the ids the
 * server's config gives, and both ads then load. The helpers assertAdShown and text keep the view
 * lookups out of the tests.
 */
package com.elvoro.supervpn.vpnproxy.ui.home;

import static com.elvoro.supervpn.vpnproxy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.supervpn.vpnproxy.R;
import com.elvoro.supervpn.vpnproxy.TestSupport;
import com.elvoro.supervpn.vpnproxy.modal.SetLocalPreferences;
import com.elvoro.supervpn.vpnproxy.ui.location.LocationAdapter;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.ads.InterstitialHelper;
import app.dialogs.VpnProfileFragment;
import app.session.SessionCredentials;

/** The home screen's start (native ads, git base URL) and the report a disconnect opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    SetLocalPreferences prefs;

    @Before
    public void setUp() throws Exception {
        prefs = new SetLocalPreferences(RuntimeEnvironment.getApplication());
        // Points the stored base url at the local test server before any screen starts.
        prefs.setBaseUrl(TestSupport.server().host());
        vpnhome.connecting = vpnhome.connected = false;
        InterstitialHelper.interstitialAd = null;
        // These static flags persist across tests in one JVM; resetting them keeps one test's
        // interstitial state from affecting the next.
        InterstitialHelper.loaded = InterstitialHelper.loadFailed = InterstitialHelper.interstitialShowing = false;
        SplashStartBtnActivity.homeNativeAdUnitId = SplashStartBtnActivity.splashNativeAdUnitId = "YOUR_NATIVE_AD_UNIT_ID";
    }

    @Test
    public void startRendersBothNativeAdsAndRefreshesGitBaseUrl() {
        // The native ids the local server's remote config gives (stubs/localserver/data/firebase.json).
        SplashStartBtnActivity.homeNativeAdUnitId = "ca-app-pub-1234567890123456/1000000001";
        SplashStartBtnActivity.splashNativeAdUnitId = "ca-app-pub-1234567890123456/1000000002";
        // setup() runs create, start and resume, so the ad loads and the config request are under
        // way when it returns.
        vpnhome home = Robolectric.buildActivity(vpnhome.class).setup().get();
        // The config answer arrives in the background and stores the test server's host as the git
        // base url.
        waitFor(() -> prefs.getGitBaseUrl() != null);
        assertEquals(TestSupport.server.host(), prefs.getGitBaseUrl());
        assertAdShown(home, R.id.home_ad_container, R.id.home_ad_placeholder);
        assertAdShown(home, R.id.vpn_ad_container, R.id.vpn_ad_placeholder);
        assertNotNull(home.homeNativeAd);
        assertNotNull(home.vpnNativeAd);
    }

    /**
     * A visible container with exactly one UnifiedNativeAdView child and its placeholder view gone
     * means the native ad was bound in place of the placeholder.
     */
    static void assertAdShown(Activity home, int container, int placeholder) {
        ViewGroup ads = home.findViewById(container);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof UnifiedNativeAdView);
        assertEquals(View.GONE, home.findViewById(placeholder).getVisibility());
    }

    @Test
    public void disconnectOpensReportOfThatSession() throws Exception {
        vpnhome home = Robolectric.buildActivity(vpnhome.class).setup().get();
        // Drops what startup launched, so the next started activity is the report.
        shadowOf(home).clearNextStartedActivities();
        // Set by hand so the disconnect below acts on a running session.
        vpnhome.connected = true;
        // Everything the report later shows is seeded here: the totals in the panel's text views,
        // the country in LocationAdapter.selectedName, the address in SessionCredentials.domain,
        // the flag path through showMessage and the time under CounterTimer in the default
        // preferences.
        home.panel.downloadTotalText.setText("12.5 MB");
        home.panel.uploadTotalText.setText("3.1 MB");
        LocationAdapter.selectedName = "Germany";
        SessionCredentials.domain = "127.0.0.4";
        VpnProfileFragment.vpnController.showMessage("/flags/de.png");
        // commit writes at once, so the value is already stored when the report activity reads it.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("CounterTimer", "00:12:34").commit();

        // As the panel's disconnect dialog calls it.
        VpnProfileFragment.vpnController.onConnectionChanged(false);
        assertFalse(vpnhome.connected);
        Intent report = shadowOf(home).getNextStartedActivity();
        assertEquals(Dissconnect_activity.class.getName(), report.getComponent().getClassName());
        // The flag path given to showMessage comes back as the flaglocation extra.
        assertEquals("/flags/de.png", report.getStringExtra("flaglocation"));

        // Starts the report from the same intent the disconnect produced, so it reads the state
        // seeded above.
        Dissconnect_activity shown = (Dissconnect_activity) TestSupport.start(report);
        assertEquals("12.5 MB", text(shown, R.id.downlode));
        assertEquals("3.1 MB", text(shown, R.id.uplode));
        assertEquals("Germany", text(shown, R.id.contryname));
        assertEquals("127.0.0.4", text(shown, R.id.ipadress));
        assertEquals("00:12:34", text(shown, R.id.count));
        ImageView flag = shown.findViewById(R.id.image);
        // Picasso clears the layout's flag when it starts the load, and sets the loaded one
        // after its 200 ms batch delay.
        waitFor(() -> {
            // Each pass advances the main looper by 200 ms, letting the delayed set of the loaded
            // flag run; polling stops once the image holds a drawable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return flag.getDrawable() != null;
        });
        shown.findViewById(R.id.img_back).performClick();
        // The back image finishes the report.
        assertTrue(shown.isFinishing());

        // While a connect is under way the report shows the fixed values instead of the extras.
        vpnhome.connecting = true;
        // Same intent with connecting true: country, address and flag come out fixed while the
        // download total still shows the panel's 12.5 MB.
        Dissconnect_activity fixed = (Dissconnect_activity) TestSupport.start(report);
        assertEquals("India", text(fixed, R.id.contryname));
        assertEquals("203.0.113.10", text(fixed, R.id.ipadress));
        assertEquals("12.5 MB", text(fixed, R.id.downlode));
        // Compares the resource the drawable was created from, since drawables themselves are not
        // compared by value.
        assertEquals(R.drawable.india, shadowOf(((ImageView) fixed.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
