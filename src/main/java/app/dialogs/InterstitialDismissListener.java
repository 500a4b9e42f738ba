/*
 * Shows the fragment's interstitial ad when a dialog is dismissed, but only if the ad has finished
 * loading; otherwise it just logs and does not retry.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.util.Log;

public class InterstitialDismissListener implements DialogInterface.OnDismissListener {
    public final VpnProfileFragment mf;

    public InterstitialDismissListener(VpnProfileFragment mainFragment) {
        this.mf = mainFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Log.e("Dismiss","Dismiss");
        if (mf.interstitialAd.isLoaded()) {
            mf.interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }
}
