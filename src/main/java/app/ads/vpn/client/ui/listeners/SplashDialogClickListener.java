package app.ads.vpn.client.ui.listeners;

import android.content.DialogInterface;

import com.elvoro.supervpn.vpnproxy.ui.home.SplashStartBtnActivity;

public class SplashDialogClickListener implements DialogInterface.OnClickListener {

    public final SplashStartBtnActivity activity;

    public SplashDialogClickListener(SplashStartBtnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // if this button is clicked, just close
        // the dialog box and do nothing
        dialog.dismiss();
        // After dismissing, the activity runs its storage permission check again.
        activity.hasStoragePermissions();
    }
}
