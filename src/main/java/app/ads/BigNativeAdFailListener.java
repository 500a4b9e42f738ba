/*
 * Ad listener that only logs an error when a large native ad fails to load; the activity passed to
 * it is not kept.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.elvoro.supervpn.vpnproxy.Country_button_act;

public class BigNativeAdFailListener extends AdListener {

    public BigNativeAdFailListener(Country_button_act activity) {

    }

    @Override
    public void onAdFailedToLoad(int error) {
        Log.e("KKKKKKKKKKKKKK", "StartActivity googal Big native ad load req");
    }
}
