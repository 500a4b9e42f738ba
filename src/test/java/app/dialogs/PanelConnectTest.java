/*
 * Robolectric tests of the connect jobs run by the home screen's VpnProfileFragment. They cover
 * requesting a new profile or reusing the saved one, falling back from the base host to the git
 * base host and then to saved start credentials, location answers, the rating prompt and the
 * connect interstitial. setUp starts the local test server, clears the static session, database
 * and ad state, opens vpnhome, and waits for its config request before pointing the base URL at
 * the server. Each connect is judged by the grantPermissionsActivity start and the profile id it
 * carries.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.elvoro.supervpn.vpnproxy.R;
import com.elvoro.supervpn.vpnproxy.TestSupport;
import com.elvoro.supervpn.vpnproxy.api.grantPermissionsActivity;
import com.elvoro.supervpn.vpnproxy.modal.SetLocalPreferences;
import com.elvoro.supervpn.vpnproxy.ui.home.SplashStartBtnActivity;
import com.elvoro.supervpn.vpnproxy.ui.home.vpnhome;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;

import app.ads.InterstitialHelper;
import app.session.SessionCredentials;
import app.vpn.ProfileRepository;

/**
 * The panel's connect jobs against the local server stand-in: whoami, createnew, the fallback
 * chain and the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelConnectTest {
    ActivityController<vpnhome> screen;
    vpnhome home;
    VpnProfileFragment panel;
    SetLocalPreferences prefs;
    String host;

    @Before
    public void setUp() throws Exception {
        host = TestSupport.server().host();
        // Cleared so that no database instance from an earlier test is reused.
        FirebaseDatabase.instance = null;
        SessionCredentials.domain = SessionCredentials.username = SessionCredentials.password = null;
        // The rating prompt is off and the interstitial is not loaded, so a plain connect goes
        // straight to the VPN start. Tests that need either one turn it on.
        VpnProfileFragment.showRatingPrompt = false;
        SplashStartBtnActivity.adEnabledFlag = "1";
        SplashStartBtnActivity.interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        InterstitialHelper.interstitialAd = null;
        screen = Robolectric.buildActivity(vpnhome.class).setup();
        home = screen.get();
        panel = home.panel;
        prefs = new SetLocalPreferences(home);
        // vpnhome's own config request stores the git base URL; let it land before tests change it.
        TestSupport.waitFor(() -> host.equals(prefs.getGitBaseUrl()));
        prefs.setBaseUrl(host);
    }


    /** Waits for grantPermissionsActivity and returns the profile id it was started with. */
    String vpnStarted() {
        // The start follows a server reply, so the test polls for it.
        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(grantPermissionsActivity.class.getName(), intent.getComponent().getClassName());
        // The key is the package name plus ".UUID", the same key that VpnCoreTest's connect()
        // reads.
        return intent.getStringExtra(home.getPackageName() + ".UUID");
    }

    String profileId(String domain) {
        // The id comes from the profile that ProfileRepository holds for the domain, so a match
        // shows that the VPN started on that domain's profile.
        return ProfileRepository.getProfile(domain).profileId.toString();
    }

    void tapConnect() {
        // The button reads "Connected" while no VPN is up, and the tap is only made from that
        // state.
        assertEquals("Connected", panel.stateButton.getText().toString());
        panel.connectButtonLayout.performClick();
    }

    /** The location screen's answer (request 83); the label "Connected" delays the request 6 s. */
    void pickLocation(String location) {
        panel.onActivityResult(83, Activity.RESULT_OK, new Intent().putExtra("result", location));
        // Idling six seconds of looper time runs the delayed request without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    Dialog resultDialog() {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_center) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String deadHost() throws Exception {
        // Port 0 takes a free port. The socket is closed on return, so nothing listens there and
        // connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "127.0.0.1:" + socket.getLocalPort();
        }
    }

    @Test
    public void connectFromPanelRequestsOrReusesProfile() {
        // No saved address: a new profile for "def" (us, normal), decoded and stored, VPN started.
        tapConnect();
        assertEquals(profileId("127.0.0.3"), vpnStarted());
        // The decoded values land both in preferences and in the static SessionCredentials, and
        // the address the server saw is stored as my IP.
        assertEquals("48213978", prefs.getUserName());
        assertEquals("730156", prefs.getUserPassword());
        assertEquals("127.0.0.3", prefs.getUserDomain());
        assertEquals("48213978", SessionCredentials.username);
        assertEquals("730156", SessionCredentials.password);
        assertEquals("127.0.0.3", SessionCredentials.domain);
        assertEquals("127.0.0.1", prefs.getMyIp());

        // Same address and block flag: the saved profile (domain included) is reused, no request.
        prefs.setUserName("kept");
        tapConnect();
        assertEquals(profileId("127.0.0.3"), vpnStarted());
        // The username is taken from preferences, so "kept" proves that no request replaced it.
        assertEquals("kept", SessionCredentials.username);
        assertEquals("127.0.0.3", SessionCredentials.domain);

        // A changed block flag asks for a new profile again.
        prefs.setBlock(true);
        tapConnect();
        assertEquals(profileId("127.0.0.3"), vpnStarted());
        // The new request overwrote "kept", and the stored block flag reads false afterwards.
        assertEquals("48213978", prefs.getUserName());
        assertFalse(prefs.getBlock());
    }

    @Test
    public void fallbackChainMovesToGitHostThenBackup() throws Exception {
        // Base host down: the git base host answers and the database's nameawsgate becomes the base URL.
        prefs.setBaseUrl(deadHost());
        tapConnect();
        assertEquals(profileId("127.0.0.3"), vpnStarted());
        assertEquals("127.0.0.3", prefs.getUserDomain());
        // The base URL update is checked separately, by polling.
        TestSupport.waitFor(() -> host.equals(prefs.getBaseUrl()));

        // Both down: the saved start credentials connect and the config host refreshes the git base URL.
        FirebaseDatabase.instance = null;
        prefs.setBaseUrl(deadHost());
        prefs.setGitBaseUrl(deadHost());
        prefs.setStartUserDomain("10.1.2.3");
        prefs.setStartUserName("start-user");
        prefs.setStartUserPass("start-pass");
        // This step starts from a location pick, with "de" as the location, instead of from the
        // button.
        pickLocation("de");
        assertEquals(profileId("10.1.2.3"), vpnStarted());
        assertEquals("start-user", SessionCredentials.username);
        assertEquals("start-pass", SessionCredentials.password);
        TestSupport.waitFor(() -> host.equals(prefs.getGitBaseUrl()));
    }

    @Test
    public void leavingWithinSixSecondsDropsTheDelayedRequest() {
        panel.onActivityResult(83, Activity.RESULT_OK, new Intent().putExtra("result", "de"));
        // The screen is destroyed inside the six seconds, which detaches the panel. The idle below
        // must then run without a crash.
        screen.pause().stop().destroy();
        // The delayed request would now read a null activity.
        assertNull(panel.getActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void redirectOffersInstallAndErrorGoesOnToConnect() {
        // For "sg", the answer names another app and shows an Install button. The button opens
        // that app's store page and closes the dialog.
        pickLocation("sg");
        Dialog dialog = resultDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txt_center)).getText().toString().contains("Asia app"));
        Button button = dialog.findViewById(R.id.btnReconnect);
        assertEquals("Install", button.getText().toString());
        button.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.supervpn.asia", open.getDataString());
        assertFalse(dialog.isShowing());

        // Reset so that resultDialog waits for the new dialog instead of finding the old one.
        ShadowDialog.reset();
        // The unknown location "zz" gives an error that quotes it, and its Connect button still
        // leads to a normal profile connect.
        pickLocation("zz");
        dialog = resultDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txt_center)).getText().toString().contains("\"zz\""));
        button = dialog.findViewById(R.id.btnReconnect);
        assertEquals("Connect", button.getText().toString());
        button.performClick();
        assertEquals(profileId("127.0.0.3"), vpnStarted());
    }

    @Test
    public void ratePromptStoresCountAndOpensStore() {
        VpnProfileFragment.showRatingPrompt = true;
        SessionCredentials.domain = "127.0.0.3";
        panel.showConnectingDialog(home, "Connecting with Normal Mode");
        // The prompt is drawn on about half of the connects: connect until it shows (bounded).
        Dialog rate = null;
        // The 64 tries bound the loop. If the prompt never shows, rate stays null and the assert
        // below fails.
        for (int i = 0; i < 64 && rate == null; i++) {
            panel.onVpnConnected();
            // Each connect starts grantPermissionsActivity. Taking that intent off the queue
            // leaves the store intent as the next one read later.
            shadowOf(home).getNextStartedActivity();
            Dialog latest = ShadowDialog.getLatestDialog();
            rate = latest != null && latest.findViewById(R.id.Rate) != null ? latest : null;
        }
        assertTrue(rate.isShowing());
        // Showing the prompt clears the flag, so it is offered only once.
        assertFalse(VpnProfileFragment.showRatingPrompt);
        rate.findViewById(R.id.Rate).performClick();
        assertFalse(rate.isShowing());
        assertEquals(1, home.getSharedPreferences("rating_pref", Context.MODE_PRIVATE).getInt("rating", 0));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
    }

    @Test
    public void interstitialShowsOnConnectWhenFlagIsOne() {
        // A different id from the one set in setUp, so this interstitial loads when the looper
        // idles.
        SplashStartBtnActivity.interstitialAdUnitId = "ca-app-pub-1234567890123456/1000000005";
        InterstitialHelper.loadInterstitialAd(home);
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd ad = InterstitialHelper.interstitialAd;
        assertTrue(ad.isLoaded());

        SessionCredentials.domain = "127.0.0.3";
        panel.showConnectingDialog(home, "Connecting with Normal Mode");
        // With the ad flag at "1" and a loaded ad, the connect shows it.
        panel.onVpnConnected();
        shadowOf(Looper.getMainLooper()).idle();
        // Shown: the ad is used up and its onAdOpened started loading the next one.
        assertFalse(ad.isLoaded());
        assertNotSame(ad, InterstitialHelper.interstitialAd);
        assertFalse(InterstitialHelper.interstitialShowing);
    }
}
