/*
 * Binds an activity to vpnserviceopen, then adds itself to the service's monitor list and sets
 * that activity as the one auth forms are shown on. Each update copies the service's state and
 * four byte counters, formatted as KB or MB, into SessionState and calls the subclass's
 * onStateChanged. stop undoes the registration and unbinds, pairing with the bindService call made
 * in the constructor.
 */
package app.vpn;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elvoro.supervpn.vpnproxy.core.vpnserviceopen;

import java.util.Locale;

/**
 * Binds to vpnserviceopen from an activity and calls onStateChanged on the main thread once bound
 * and whenever the service's state or traffic changes.
 */
public abstract class VpnStateMonitor implements ServiceConnection {
    /**
     * Equals what update builds when all four counters are zero, since formatBytes(0) gives "0.0
     * KB".
     */
    public static final String NO_TRAFFIC = "0.0 KB-0.0 KB-0.0 KB-0.0 KB";

    /**
     * What the monitor last heard from the service.
     */
    public static class SessionState {
        public int state = vpnserviceopen.STATE_DISCONNECTED;
        public String traffic = NO_TRAFFIC;

        public int getState() {
            return state;
        }

        /**
         * Forgets the previous session: down and no traffic until the service reports again.
         */
        public void reset() {
            state = vpnserviceopen.STATE_DISCONNECTED;
            traffic = NO_TRAFFIC;
        }
    }

    public final Activity activity;
    public final SessionState state = new SessionState();
    /**
     * The bound service; null until bound.
     */
    public vpnserviceopen connection;

    /**
     * The second argument is not used.
     */
    public VpnStateMonitor(Activity activity, boolean unused) {
        this.activity = activity;
        // BIND_AUTO_CREATE creates the service if it is not running, so binding alone can start
        // it; the service instance arrives later through onServiceConnected.
        activity.bindService(new Intent(activity, vpnserviceopen.class), this, Context.BIND_AUTO_CREATE);
    }

    public abstract void onStateChanged(vpnserviceopen service);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A binder that is not this app's service (none at all under a test double) leaves the
        // monitor unbound.
        if (service instanceof vpnserviceopen.LocalBinder) {
            connection = ((vpnserviceopen.LocalBinder) service).getService();
            // The last monitor to connect wins, so forms appear on the most recently bound
            // activity.
            connection.formActivity = activity;
            connection.monitors.add(this);
            // Pushes the current state at once instead of waiting for the next change.
            update();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        connection = null;
    }

    /**
     * Called by the service on the main thread.
     */
    public void update() {
        // Expects connection to be non-null; the service calls this only for monitors that
        // onServiceConnected added.
        state.state = connection.getState();
        state.traffic = formatBytes(connection.downloadRate) + "-" + formatBytes(connection.downloadTotal)
                + "-" + formatBytes(connection.uploadRate) + "-" + formatBytes(connection.uploadTotal);
        onStateChanged(connection);
    }

    /**
     * "download-downloadTotal-upload-uploadTotal"; no part contains "-".
     */
    public String getTrafficSummary() {
        return state.traffic;
    }

    /**
     * Below 1 MiB it shows KB with one decimal, otherwise MB: 1536 bytes gives "1.5 KB" and
     * 1572864 gives "1.5 MB". Locale.US keeps a dot as the decimal separator whatever the device
     * locale.
     */
    public static String formatBytes(long bytes) {
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0));
    }

    public void stop() {
        if (connection != null) {
            connection.monitors.remove(this);
            // Clears the form activity only while it still points at this monitor's activity, so
            // an activity bound by a later monitor is kept.
            if (connection.formActivity == activity) {
                connection.formActivity = null;
            }
        }
        // Unbinds even when no connection arrived, matching the bind made in the constructor.
        activity.unbindService(this);
    }
}
