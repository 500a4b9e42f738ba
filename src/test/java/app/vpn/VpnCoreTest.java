/*
 * Robolectric tests that carry a connect from the home screen's panel through
 * grantPermissionsActivity into the vpnserviceopen service, then check the session, its state, the
 * panel's labels and the connect timer. setUp creates the service and registers its binder, so the
 * panel's bind reaches this same instance. It also clears vpnhome's static flags and sets
 * SessionCredentials. Robolectric only records started services, so runServices() hands each
 * recorded intent to TimerStop or to the service, and connect() and tearDown call it.
 */
package app.vpn;

import static android.os.Looper.getMainLooper;
import static com.elvoro.supervpn.vpnproxy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import com.elvoro.supervpn.vpnproxy.R;
import com.elvoro.supervpn.vpnproxy.TestSupport;
import com.elvoro.supervpn.vpnproxy.api.grantPermissionsActivity;
import com.elvoro.supervpn.vpnproxy.core.vpnserviceopen;
import com.elvoro.supervpn.vpnproxy.modal.SetLocalPreferences;
import com.elvoro.supervpn.vpnproxy.ui.count.TimerStop;
import com.elvoro.supervpn.vpnproxy.ui.home.Dissconnect_activity;
import com.elvoro.supervpn.vpnproxy.ui.home.vpnhome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.dialogs.VpnProfileFragment;
import app.session.SessionCredentials;
import h.f.a.a.u.timer.ConnectTimer;
import org.infradead.libopenconnect.LibOpenConnect;

/** A connection from the home screen's panel through the VPN core. */
@RunWith(RobolectricTestRunner.class)
public class VpnCoreTest {
    Application app;
    vpnserviceopen svc;
    vpnhome home;
    VpnProfileFragment panel;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        vpnhome.connecting = vpnhome.connected = false;
        VpnProfileFragment.showRatingPrompt = false;
        SessionCredentials.domain = "vpn.example.test";
        SessionCredentials.username = "user";
        SessionCredentials.password = "secret";
        // Points TimerStop.handledSessions at the service's endedSessions, so both read and write
        // the same collection.
        TimerStop.handledSessions = vpnserviceopen.endedSessions;
        app = RuntimeEnvironment.getApplication();
        svc = Robolectric.buildService(vpnserviceopen.class).create().get();
        // With onBind's binder registered, any bindService for vpnserviceopen connects to svc
        // instead of a new instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, vpnserviceopen.class), svc.onBind(new Intent()));
        home = Robolectric.buildActivity(vpnhome.class).setup().get();
        panel = home.panel;
        shadowOf(getMainLooper()).idle();
        shadowOf(app).clearStartedServices(); // the panel's bind is recorded as a start
    }

    /** Ends any session, so ResetCounter stops the timers this test started. */
    @After
    public void tearDown() {
        svc.stopVpn();
        shadowOf(getMainLooper()).idle();
        runServices();
    }

    /** A connect as the panel makes it, with the VPN permission answered as given. */
    void connect(int permissionAnswer) {
        panel.showConnectingDialog(home, "Connecting with Normal Mode");
        panel.onVpnConnected();
        // onVpnConnected first starts grantPermissionsActivity with the profile id for the current
        // domain.
        Intent grant = shadowOf(home).getNextStartedActivity();
        assertEquals(grantPermissionsActivity.class.getName(), grant.getComponent().getClassName());
        assertEquals(ProfileRepository.getProfile(SessionCredentials.domain).profileId.toString(),
                grant.getStringExtra(app.getPackageName() + ".UUID"));
        Activity g = Robolectric.buildActivity(grantPermissionsActivity.class, grant).create().get();
        // The activity's own for-result request is answered with the given code, as the system
        // consent screen would answer it.
        shadowOf(g).receiveResult(shadowOf(g).getNextStartedActivityForResult().intent, permissionAnswer, null);
        assertTrue(g.isFinishing());
        // Whatever the answer, the services the grant activity started run now.
        runServices();
    }

    /** Runs the services the app started, as Android would. */
    void runServices() {
        // getNextStartedService removes each intent it returns, so the loop ends when the queue is
        // empty, including starts added while earlier ones run.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(TimerStop.class.getName())) {
                // Each TimerStop intent gets a newly built TimerStop, and every other start goes
                // to svc.
                Robolectric.buildService(TimerStop.class, i).create().startCommand(0, 1);
            } else {
                svc.onStartCommand(i, 0, 1);
            }
        }
    }

    @Test
    public void connectReachesRunningServiceAndPanelShowsIt() {
        assertEquals("Connected", panel.stateButton.getText().toString());
        // A refused permission creates no session, and the state is 6.
        connect(Activity.RESULT_CANCELED);
        assertNull(svc.session);
        assertEquals(6, svc.getState());

        connect(Activity.RESULT_OK);
        waitFor(() -> svc.getState() == vpnserviceopen.STATE_CONNECTED);
        // The panel's state monitor holds svc itself, reached through the binder registered in
        // setUp.
        assertSame(svc, panel.stateMonitor.connection);
        assertEquals("CONNECTED", svc.getStatus());
        // The cookie carries the username, domain and group, so it shows which credentials reached
        // the session. The group is "default" when no form was filled.
        assertEquals("user@vpn.example.test/default", svc.session.cookie);
        assertEquals("Disconnected", panel.stateButton.getText().toString());
        // State 6 shows "0.0 bit" here; state 5 shows the monitor's traffic summary.
        assertEquals("0.0 KB", panel.uploadSpeedText.getText().toString());
        assertEquals("0.0 KB", panel.uploadTotalText.getText().toString());

        // A connect while connected replaces the session; the old one's end does not stop the new.
        SessionCredentials.domain = "vpn2.example.test";
        connect(Activity.RESULT_OK);
        waitFor(() -> svc.getState() == vpnserviceopen.STATE_CONNECTED);
        shadowOf(getMainLooper()).idle();
        // After idling, the state is 5, and the cookie below shows that the new session survived
        // the old one's end.
        assertEquals(5, svc.getState());
        assertEquals("user@vpn2.example.test/default", svc.session.cookie);
    }

    @Test
    public void disconnectDialogStopsServiceAndOpensReportWithSessionTraffic() {
        connect(Activity.RESULT_OK);
        waitFor(() -> svc.getState() == vpnserviceopen.STATE_CONNECTED);
        LibOpenConnect.VPNStats stats = new LibOpenConnect.VPNStats();
        // 5767168 is 5.5 × 1048576 and 716800 is 700 × 1024, so the labels read "5.5 MB" and
        // "700.0 KB".
        stats.rxBytes = 5767168;
        stats.txBytes = 716800;
        svc.session.onStatsUpdate(stats);
        assertEquals("5.5 MB", panel.downloadTotalText.getText().toString());
        // Fast switch and the connected flag are set so the disconnect can be seen clearing both.
        new SetLocalPreferences(home).setFastSwitch(true);
        vpnhome.connected = true;

        // With connected set to true, the button opens the disconnect dialog, and its btnReconnect
        // confirms.
        panel.connectButtonLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnReconnect).performClick();
        shadowOf(getMainLooper()).idle();

        assertNull(svc.session);
        assertEquals(6, svc.getState());
        assertFalse(dialog.isShowing());
        assertFalse(new SetLocalPreferences(home).getFastSwitch());
        assertFalse(vpnhome.connected);
        // The report screen gets the session totals from before the panel's labels were reset to
        // zero.
        Intent report = shadowOf(home).getNextStartedActivity();
        assertEquals(Dissconnect_activity.class.getName(), report.getComponent().getClassName());
        assertEquals("5.5 MB", report.getStringExtra("Downlodetext"));
        assertEquals("700.0 KB", report.getStringExtra("Uplodetext"));
        assertEquals("Connected", panel.stateButton.getText().toString());
        assertEquals("0.0 KB", panel.downloadTotalText.getText().toString());
    }

    @Test
    public void oneTimerCountsAndItStopsWhenSessionEnds() throws Exception {
        // A refused attempt leaves its timer running until the next attempt starts one.
        connect(Activity.RESULT_CANCELED);
        shadowOf(getMainLooper()).idle();
        // The refused attempt's timer thread is kept, to check that it ends once the accepted
        // connect starts its own.
        ConnectTimer refused = panel.connectTimer;
        connect(Activity.RESULT_OK);
        waitFor(() -> svc.getState() == vpnserviceopen.STATE_CONNECTED);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        // Strings in "00:00:01" form compare in time order, so this waits until at least one
        // second has been counted.
        waitFor(() -> "00:00:01".compareTo(prefs.getString("CounterTimer", "")) <= 0);
        runServices(); // the panel's start of TimerStop leaves a running session's timer alone
        ConnectTimer timer = panel.connectTimer;
        assertTrue(timer.running);
        // join waits up to 2 s for the thread to end, and isAlive then shows whether it did.
        refused.join(2000);
        assertFalse(refused.isAlive());

        // The session ends on its own (the server drops it): SESSION_ENDED -> ResetCounter -> TimerStop.
        svc.session.cancel();
        waitFor(() -> svc.getState() == vpnserviceopen.STATE_DISCONNECTED);
        runServices();
        timer.join(2000);
        assertFalse(timer.isAlive());
        shadowOf(getMainLooper()).idle();
        // The counted time stays stored after the stop and is not cleared.
        String kept = prefs.getString("CounterTimer", "");
        assertTrue(kept, "00:00:01".compareTo(kept) <= 0);
        assertEquals("Connected", panel.stateButton.getText().toString());
    }

    AlertDialog waitForForm() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void emptyValueIsAskedInFormDialog() {
        // An empty username makes the session ask for it in a form dialog, and the service stays
        // in state 1 meanwhile.
        SessionCredentials.username = "";
        connect(Activity.RESULT_OK);
        AlertDialog form = waitForForm();
        assertEquals(1, svc.getState());
        // The fields sit in the first child of the custom view: the username box at index 0 and a
        // spinner at index 3, set here to its second choice.
        ViewGroup fields = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.custom)).getChildAt(0);
        EditText user = (EditText) fields.getChildAt(0);
        ((Spinner) fields.getChildAt(3)).setSelection(1);
        shadowOf(getMainLooper()).idle();
        user.setText("typed");
        // Enter submits the form, so the cookie shows the typed name and the group "full" chosen
        // on the spinner.
        user.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(form.isShowing());
        waitFor(() -> svc.getState() == vpnserviceopen.STATE_CONNECTED);
        assertEquals("typed@vpn.example.test/full", svc.session.cookie);

        // Cancel ends the session.
        svc.stopVpn();
        connect(Activity.RESULT_OK);
        waitForForm().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> svc.getState() == vpnserviceopen.STATE_DISCONNECTED);
        assertNull(svc.session);

        // A form submitted empty is refused.
        connect(Activity.RESULT_OK);
        form = waitForForm();
        fields = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> svc.getState() == vpnserviceopen.STATE_DISCONNECTED);
        assertNull(svc.session);
    }
}
