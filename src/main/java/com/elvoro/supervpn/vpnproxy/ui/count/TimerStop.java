package com.elvoro.supervpn.vpnproxy.ui.count;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elvoro.supervpn.vpnproxy.core.vpnserviceopen;

import h.f.a.a.u.timer.ConnectTimer;

/**
 * Started by the panel when its connection timer starts and by ResetCounter when a VPN session
 * ends. When a session has ended since the last start, every running ConnectTimer is stopped, so
 * CounterTimer keeps that session's length.
 */
public class TimerStop extends Service {
    /**
     * vpnserviceopen.endedSessions as of the last start.
     */
    public static int handledSessions;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (handledSessions != vpnserviceopen.endedSessions) {
            handledSessions = vpnserviceopen.endedSessions;
            stopTimers();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Stops every running ConnectTimer; CounterTimer keeps the value it wrote last.
     */
    public static void stopTimers() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof ConnectTimer) {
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
