/*
 * On click, builds an ACTION_APPLICATION_DETAILS_SETTINGS intent that names this app and starts it
 * for a result on the given splash activity.
 */
package app.vpn.proxy.ads.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.elvoro.supervpn.vpnproxy.ui.home.SplashStartBtnActivity;

/**
 * Opens this app's page in the system settings, where the permissions can be granted; the
 * splash's onActivityResult hears of the return under request code 101.
 */
public class SettingsClickListener implements DialogInterface.OnClickListener {

    public final SplashStartBtnActivity activity;

    public SettingsClickListener(SplashStartBtnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The settings screen learns which app to show from this package-scheme URI built from
        // getPackageName.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 101);
    }
}
