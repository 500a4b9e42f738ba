/*
 * A VpnService that owns at most one LibOpenConnect Session, which onStartCommand starts on a new
 * worker thread. The worker connects, runs the library main loop and reports through postState.
 * postState posts to mainHandler and drops reports from sessions that have been replaced. A
 * disconnect goes through stopVpn, which broadcasts the end and stops the service. While
 * connected, statsTick asks for byte counts every second and onStatsUpdate turns them into rates.
 * Bound VpnStateMonitors hear of each change through notifyMonitors, and auth forms that lack
 * credentials are shown as FormDialogs on the last bound activity.
 */
package com.elvoro.supervpn.vpnproxy.core;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.infradead.libopenconnect.LibOpenConnect;

import java.util.ArrayList;

import app.ads.FormDialog;
import app.ads.ServerProfile;
import app.session.SessionCredentials;
import app.vpn.ProfileRepository;
import app.vpn.VpnStateMonitor;

/**
 * Runs one OpenConnect session at a time for a server profile. State, status, counters and the
 * monitors are read and changed on the main thread; the session itself runs on a worker thread
 * and hands its changes over through mainHandler.
 */
public class vpnserviceopen extends VpnService {
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 5;
    public static final int STATE_DISCONNECTED = 6;
    public static final String ACTION_SESSION_ENDED = "com.elvoro.supervpn.vpnproxy.SESSION_ENDED";

    /**
     * Sessions ended in this process (counted before their broadcast is sent); TimerStop compares
     * it with the ones it has handled.
     */
    public static int endedSessions;

    /**
     * Written only on the main thread by setState and stopVpn; the worker reaches them only
     * through postState.
     */
    public int state = STATE_DISCONNECTED;
    public String status = "DISCONNECTED";
    // Bytes per second over the last second, and bytes since the session's connect.
    public long downloadRate, downloadTotal, uploadRate, uploadTotal;
    /**
     * The current session; postState compares against it by reference to discard stale reports,
     * and it is null after stopVpn.
     */
    public Session session;
    /**
     * The activity the last monitor bound from; an auth form that needs the user is shown on it.
     */
    public volatile Activity formActivity;
    /**
     * Only touched on the main thread, from service connection callbacks and notifyMonitors, which
     * is why a plain ArrayList is used.
     */
    public final ArrayList<VpnStateMonitor> monitors = new ArrayList<>();
    /**
     * Posts to the main looper; this is how worker results reach the fields that only the main
     * thread touches.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Returned by onBind for in-app binds; VpnStateMonitor casts to LocalBinder to reach this
     * instance.
     */
    public final LocalBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public vpnserviceopen getService() {
            return vpnserviceopen.this;
        }
    }

    /**
     * Asks the session for its byte counts once a second while the tunnel is up.
     */
    public final Runnable statsTick = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling as soon as the state leaves connected, so the tick ends with the
            // session.
            if (state == STATE_CONNECTED) {
                session.requestStats();
                // Reposting every 1000 ms is what makes each counter difference in onStatsUpdate a
                // per-second rate.
                mainHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * One connection to a server: worker thread body and library callbacks.
     */
    public class Session extends LibOpenConnect implements Runnable {
        public final ServerProfile profile;

        public Session(ServerProfile profile) {
            this.profile = profile;
        }

        @Override
        public void run() {
            // The stand-in library needs no tunnel device, so none is established here.
            if (parseURL(profile.name) == 0 && obtainCookie() == 0 && makeCSTPConnection() == 0) {
                // Reached only when all three steps returned 0; mainloop then keeps the worker
                // busy until the session ends or is cancelled.
                postState(this, STATE_CONNECTED, "CONNECTED");
                mainloop(300, 10);
            }
            // Reported on every exit path, success or failure; postState ignores it once this
            // session has been replaced.
            postState(this, STATE_DISCONNECTED, "DISCONNECTED");
        }

        /**
         * Fills user name and password from SessionCredentials. When a value is still missing or empty,
         * the form is shown on formActivity and this worker waits for the answer; without an
         * activity the form counts as cancelled.
         */
        @Override
        public int onProcessAuthForm(AuthForm form) {
            // Becomes true if any option, of any type, ends with a null or empty value; select
            // options keep the value they already have.
            boolean missing = false;
            for (FormOpt opt : form.opts) {
                if (opt.type == OC_FORM_OPT_TEXT) {
                    // Overwrites any value the server prefilled, even with null.
                    opt.value = SessionCredentials.username;
                } else if (opt.type == OC_FORM_OPT_PASSWORD) {
                    opt.value = SessionCredentials.password;
                }
                missing = missing || opt.value == null || opt.value.isEmpty();
            }
            if (!missing) {
                return OC_FORM_RESULT_OK;
            }
            Activity activity = formActivity;
            // With no activity bound there is nowhere to show the form, so the attempt is
            // cancelled without waiting.
            if (activity == null) {
                return OC_FORM_RESULT_CANCELLED;
            }
            FormDialog formDialog = new FormDialog(activity, form);
            // The dialog is built on the main thread while this worker blocks; if this ran on the
            // main thread, waitForAnswer would wait for a dialog that could never be shown.
            mainHandler.post(formDialog);
            return formDialog.waitForAnswer();
        }

        /**
         * Runs on the main thread (requestStats is called from statsTick). Monitors hear of it
         * only when a counter changes.
         */
        @Override
        public void onStatsUpdate(VPNStats stats) {
            // Rates are differences from the totals stored on the previous tick: rx totals of 5000
            // and then 8000 give a download rate of 3000 per second.
            long newDownloadRate = stats.rxBytes - downloadTotal;
            long newUploadRate = stats.txBytes - uploadTotal;
            // True whenever a rate is non-zero or differs from the last one, so an idle link
            // notifies once when the rates drop to zero and then stays quiet.
            boolean changed = newDownloadRate != downloadRate || newUploadRate != uploadRate
                    || newDownloadRate != 0 || newUploadRate != 0;
            downloadRate = newDownloadRate;
            uploadRate = newUploadRate;
            downloadTotal = stats.rxBytes;
            uploadTotal = stats.txBytes;
            if (changed) {
                notifyMonitors();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The system binds with SERVICE_INTERFACE and must get VpnService's own binder; every
        // other bind gets LocalBinder.
        if (VpnService.SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return binder;
    }

    /**
     * Starts a session for the profile whose id arrives under "<package name>.UUID". A session
     * still running is cancelled and replaced without ending the service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The id must belong to a profile already in ProfileRepository.
        ServerProfile profile = ProfileRepository.getProfileById(intent.getStringExtra(getPackageName() + ".UUID"));
        ProfileRepository.selectedId = profile.profileId.toString();
        if (session != null) {
            // Cancels the old library session; its later reports are dropped because session now
            // points at the new one.
            session.cancel();
        }
        session = new Session(profile);
        // Reset so the first stats difference of the new session is measured from zero.
        downloadRate = downloadTotal = uploadRate = uploadTotal = 0;
        setState(STATE_CONNECTING, "CONNECTING");
        new Thread(session, "vpnserviceopen").start();
        // START_NOT_STICKY keeps Android from recreating the service with a null intent, so every
        // call carries an intent with a profile id.
        return START_NOT_STICKY;
    }

    public int getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Hands a state change of session s to the main thread. It is dropped once s is no longer the
     * current session; a session that went down ends the service through stopVpn.
     */
    public void postState(final Session s, final int newState, final String newStatus) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session != s) {
                    return;
                }
                if (newState == STATE_DISCONNECTED) {
                    stopVpn();
                } else {
                    setState(newState, newStatus);
                }
            }
        });
    }

    public void setState(int newState, String newStatus) {
        state = newState;
        status = newStatus;
        if (newState == STATE_CONNECTED) {
            // Removing any pending tick first keeps a single tick loop even when the connected
            // state is set twice.
            mainHandler.removeCallbacks(statsTick);
            mainHandler.postDelayed(statsTick, 1000);
        }
        notifyMonitors();
    }

    public void notifyMonitors() {
        for (VpnStateMonitor monitor : monitors) {
            monitor.update();
        }
    }

    /**
     * Ends the session: state 6, SESSION_ENDED sent to this package (ResetCounter starts TimerStop
     * on it), and the service stops once no monitor is bound. Monitors are told after the caller
     * returns, so it can still read what they showed for the session that ended.
     */
    public void stopVpn() {
        if (session != null) {
            session.cancel();
        }
        session = null;
        state = STATE_DISCONNECTED;
        status = "DISCONNECTED";
        mainHandler.post(this::notifyMonitors);
        // Counted before the broadcast so a receiver that starts TimerStop already sees the new
        // count.
        endedSessions++;
        // setPackage limits delivery to receivers in this app.
        sendBroadcast(new Intent(ACTION_SESSION_ENDED).setPackage(getPackageName()));
        stopSelf();
    }
}
