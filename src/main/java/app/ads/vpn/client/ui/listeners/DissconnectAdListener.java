/*
 * AdMob listener for the disconnect screen; it ignores the activity passed in and only logs when
 * an ad fails to load.
 */
package app.ads.vpn.client.ui.listeners;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.elvoro.supervpn.vpnproxy.ui.home.Dissconnect_activity;

public class DissconnectAdListener extends AdListener {


    public DissconnectAdListener(final Dissconnect_activity activity) {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("KKKKKKKKKKKKKK", "StartActivity googal Big native ad load req");

    }
}
