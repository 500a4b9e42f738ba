/*
 * Ad listener that reports load success and failure to the log and to analytics; the activity
 * passed in is not stored.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.elvoro.supervpn.vpnproxy.Start_act;
import com.elvoro.supervpn.vpnproxy.modal.application;

public class NextActivityAdListener extends AdListener {
    public NextActivityAdListener(Start_act act1) {}

    @Override
    public void onAdFailedToLoad(int error) {
        // The failure code is built into the event name, e.g. code 0 gives
        // native_next_act_failed_0.
        Log.d(">>>>---", "native_next_act_failed_" + error);
        application.mFirebaseAnalytics.logEvent("native_next_act_failed_" + error, application.params);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.d(">>>>---", "native_next_act_loaded");
        application.mFirebaseAnalytics.logEvent("native_next_act_loaded", application.params);
    }
}
