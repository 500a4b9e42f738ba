/*
 * Dialog button handler that cancels the dialog and then finishes the splash activity, closing
 * that screen.
 */
package app.ads.vpn.client.ui.listeners;

import android.content.DialogInterface;

import com.elvoro.supervpn.vpnproxy.ui.home.SplashStartBtnActivity;

public class SplashExitDialogListener implements DialogInterface.OnClickListener {

    public final SplashStartBtnActivity activity;

    public SplashExitDialogListener(SplashStartBtnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        activity.finish();
    }
}
