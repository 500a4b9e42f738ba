package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.ads.vpn.client.ui.listeners.VpnController;

import com.elvoro.supervpn.vpnproxy.modal.SetLocalPreferences;

public class DisconnectClickListener implements View.OnClickListener {

    public final Context appContext;
    public final Dialog shownDialog;
    public final VpnProfileFragment mf;

    public DisconnectClickListener(VpnProfileFragment mf, Context appContext, Dialog dialog) {
        this.mf = mf;
        this.appContext = appContext;
        this.shownDialog = dialog;
    }

    /**
     * Stops the VPN, turns off fast switch, and tells the shared controller (if set) it disconnected.
     * Controller errors are swallowed so the dialog is still dismissed.
     */
    @Override
    public final void onClick(View view) {
        Toast.makeText(this.appContext, "abcdefghijklmn   .........", Toast.LENGTH_SHORT).show();
        mf.stateMonitor.connection.stopVpn();
        new SetLocalPreferences(this.appContext).setFastSwitch(false);
        try {
            VpnController controller = VpnProfileFragment.vpnController;
            if (controller != null) {
                controller.onConnectionChanged(false);
            }
        } catch (Exception e) {}
        this.shownDialog.dismiss();
    }
}
