/*
 * A short-lived service that compares its static count with vpnserviceopen.endedSessions to decide
 * whether a session ended since its last start. It then stops ConnectTimer threads found among the
 * live threads and stops itself for that start id.
 */
package com.elvoro.supervpn.vpnproxy.ui.count;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elvoro.supervpn.vpnproxy.core.vpnserviceopen;

import h.f.a.a.u.timer.ConnectTimer;

/**
 * Started by the panel when its connection timer starts and by ResetCounter when a VPN session
 * ends. When a session has ended since the last start, every running ConnectTimer is stopped, so
 * CounterTimer keeps that session's length; otherwise the timers older than the newest stop, so
 * one timer counts.
 */
public class TimerStop extends Service {
    /**
     * vpnserviceopen.endedSessions as of the last start.
     */
    public static int handledSessions;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Comparing counts rather than reading a flag folds several ended sessions into one: with
        // 3 handled and 5 ended, sessionEnded is true and 5 is stored.
        boolean sessionEnded = handledSessions != vpnserviceopen.endedSessions;
        handledSessions = vpnserviceopen.endedSessions;
        stopTimers(sessionEnded);
        // stopSelf(startId) ends the service only if no newer start has arrived meanwhile.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Stops every running ConnectTimer, or all but the newest (started last) when all is false;
     * CounterTimer keeps the value a stopped timer wrote last.
     */
    public static void stopTimers(boolean all) {
        // -1 keeps no timer when all is true, because thread ids are always positive.
        long newest = -1;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!all && thread instanceof ConnectTimer) {
                // The largest thread id is taken to be the newest timer.
                newest = Math.max(newest, thread.getId());
            }
        }
        // Takes a fresh thread snapshot; a timer created between the two passes does not have the
        // kept id, so it is stopped too.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof ConnectTimer && thread.getId() != newest) {
                // The timer's loop takes this lock on every pass, so it sees the change.
                synchronized (ConnectTimer.lock) {
                    ((ConnectTimer) thread).running = false;
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
