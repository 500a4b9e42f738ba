/*
 * Dialog dismiss listener that only writes a log entry; the stored home reference is not used
 * here.
 */
package app.ads.vpn.client.ui.listeners;

import android.content.DialogInterface;
import android.util.Log;

import com.elvoro.supervpn.vpnproxy.ui.home.vpnhome;

public class VpnDismissListener implements DialogInterface.OnDismissListener  {
    public final vpnhome home;
    public VpnDismissListener(vpnhome home) {
        this.home= home;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.e("Dismiss","Dismiss");
    }
}
