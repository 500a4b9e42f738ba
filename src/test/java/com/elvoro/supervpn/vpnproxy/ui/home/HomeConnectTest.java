/*
 * Drives the home screen's connect buttons under Robolectric against the local test server and
 * checks what each outcome leaves behind: the stored credentials and profile location, the static
 * connecting and connected flags, the toast, the result dialog and any VPN permission activity
 * started. setUp resets static state that outlives a test: the connect flags, the rating prompt
 * switch, the session credentials and the dialog shadow. Every test calls startHome first, so
 * clicks only happen once the config request has stored the git base url. awaitVpnStart and
 * awaitResultDialog poll through TestSupport.waitFor because the answers arrive on background
 * requests.
 */
package com.elvoro.supervpn.vpnproxy.ui.home;

import static com.elvoro.supervpn.vpnproxy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.elvoro.supervpn.vpnproxy.R;
import com.elvoro.supervpn.vpnproxy.TestSupport;
import com.elvoro.supervpn.vpnproxy.api.grantPermissionsActivity;
import com.elvoro.supervpn.vpnproxy.modal.SetLocalPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import app.dialogs.VpnProfileFragment;
import app.session.SessionCredentials;
import app.vpn.ProfileRepository;

/** The home screen's own connect with a mode, through ConnectResponseCallback and the local server. */
@RunWith(RobolectricTestRunner.class)
public class HomeConnectTest {
    /**
     * Built fresh in setUp on the Robolectric application; the tests both seed values through it
     * (user location, git base url) and read back what a connect stored.
     */
    SetLocalPreferences prefs;
    /**
     * Set by startHome; awaitVpnStart reads this activity's started intents, so startHome must run
     * before it.
     */
    vpnhome home;

    @Before
    public void setUp() throws Exception {
        prefs = new SetLocalPreferences(RuntimeEnvironment.getApplication());
        TestSupport.server(); // a fresh install: no base url is stored
        // These flags are static, so without resetting them a previous test's connect would leave
        // connecting or connected true and the asserts on them would read stale values.
        vpnhome.connecting = vpnhome.connected = false;
        VpnProfileFragment.showRatingPrompt = false;
        // Cleared so the asserts on SessionCredentials only pass when this test's own connect
        // filled them in.
        SessionCredentials.domain = SessionCredentials.username = SessionCredentials.password = null;
        // Forgets earlier dialogs, so awaitResultDialog can only return one shown during this
        // test.
        ShadowDialog.reset();
    }

    /** Starts the home screen and waits for its config request to store the git base url. */
    vpnhome startHome(String location) {
        prefs.setUserLocation(location);
        home = Robolectric.buildActivity(vpnhome.class).setup().get();
        // The config request runs in the background; waiting for the git base url makes sure the
        // screen is ready before any click, and at that point the base url must still be unset.
        waitFor(() -> prefs.getGitBaseUrl() != null);
        assertNull(prefs.getBaseUrl());
        // Drops whatever the start itself launched, so awaitVpnStart and the null checks only see
        // activities started after this point.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** Waits for the VPN start the panel's onVpnConnected asks for, and returns its profile id. */
    String awaitVpnStart() {
        // Only peeks while polling, so the next line can take the same intent off the queue.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(grantPermissionsActivity.class.getName(), started.getComponent().getClassName());
        // The extra key is the package name plus ".UUID"; callers compare its value with the
        // profile id ProfileRepository holds for the connected domain.
        return started.getStringExtra(home.getPackageName() + ".UUID");
    }

    @Test
    public void modeChoiceConnectsSavedLocationWithThatMode() {
        startHome("us");
        // Clicking a mode button with location us sets connecting at once, before any answer
        // arrives; it turns false again once the VPN start has happened.
        home.findViewById(R.id.btn_fast).performClick();
        assertTrue(vpnhome.connecting);
        String profileId = awaitVpnStart();
        assertFalse(vpnhome.connecting);
        assertTrue(vpnhome.connected);
        assertEquals("us-fast-1", prefs.getProfileLocation());
        assertTrue(prefs.getFastSwitch());
        assertEquals("48213977", prefs.getUserName());
        assertEquals("730155", prefs.getUserPassword());
        assertEquals("127.0.0.2", prefs.getUserDomain());
        assertEquals("127.0.0.2", SessionCredentials.domain);
        assertEquals("48213977", SessionCredentials.username);
        assertEquals("730155", SessionCredentials.password);
        assertEquals(ProfileRepository.getProfile("127.0.0.2").profileId.toString(), profileId);
        assertEquals("Connected Successfully !!", ShadowToast.getTextOfLatestToast());

        // A second connect in normal mode after a successful one switches the stored mode: profile
        // location us-normal-1, fast switch off, domain 127.0.0.3.
        home.findViewById(R.id.btn_normal).performClick();
        awaitVpnStart();
        assertEquals("us-normal-1", prefs.getProfileLocation());
        assertFalse(prefs.getFastSwitch());
        assertEquals("127.0.0.3", SessionCredentials.domain);
    }

    @Test
    public void unreachableServerFailsTheAttempt() throws Exception {
        startHome("us");
        // Port 0 lets the system pick a free port; the socket closes at the end of the try block,
        // so nothing listens there and the connect request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            prefs.setGitBaseUrl("127.0.0.1:" + socket.getLocalPort());
        }
        home.findViewById(R.id.btn_normal).performClick();
        // Waits for connecting to drop instead of for a started activity, since a failed attempt
        // starts none.
        waitFor(() -> !vpnhome.connecting);
        assertEquals("Failed To Connect !!!", ShadowToast.getTextOfLatestToast());
        assertFalse(home.panel.connectDialog.isShowing());
        assertFalse(vpnhome.connected);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void redirectOffersInstallAndErrorOffersConnect() {
        // Location sg gets a redirect answer, shown in the result dialog instead of starting a
        // VPN.
        startHome("sg");
        home.findViewById(R.id.btn_fast).performClick();
        Dialog redirect = awaitResultDialog();
        assertFalse(vpnhome.connecting); // later reports show their own session
        assertEquals("Singapore is served by our Asia app. Install it to connect there.",
                ((TextView) redirect.findViewById(R.id.txt_center)).getText().toString());
        Button install = redirect.findViewById(R.id.btnReconnect);
        assertEquals("Install", install.getText().toString());
        // Install starts an ACTION_VIEW intent for the store page and closes the dialog without
        // connecting.
        install.performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.supervpn.asia", browser.getDataString());
        assertFalse(redirect.isShowing());
        assertFalse(vpnhome.connected);

        // Clears the redirect dialog so awaitResultDialog waits for the next one instead of
        // returning the old one.
        ShadowDialog.reset();
        // An unknown location gets an error answer; its dialog offers Connect, which leads to the
        // profile for 127.0.0.3.
        prefs.setUserLocation("xx");
        home.findViewById(R.id.btn_normal).performClick();
        Dialog error = awaitResultDialog();
        assertTrue(((TextView) error.findViewById(R.id.txt_center)).getText().toString().startsWith("Unknown location \"xx\""));
        Button connect = error.findViewById(R.id.btnReconnect);
        assertEquals("Connect", connect.getText().toString());
        // Nothing starts before the Connect button is pressed.
        assertNull(shadowOf(home).getNextStartedActivity());
        connect.performClick();
        assertEquals(ProfileRepository.getProfile("127.0.0.3").profileId.toString(), awaitVpnStart());
        assertTrue(vpnhome.connected);
        assertFalse(error.isShowing());
    }

    Dialog awaitResultDialog() {
        // The latest dialog only counts once it holds txt_center, so any other dialog shown on the
        // way is passed over.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_center) != null);
        return ShadowDialog.getLatestDialog();
    }
}
