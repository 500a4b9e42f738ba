/*
 * Broadcast receiver that answers every delivered intent, whatever its action or extras, by
 * starting the TimerStop service from the receiving context.
 */
package com.elvoro.supervpn.vpnproxy.ui.count;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ResetCounter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, TimerStop.class));
    }
}
