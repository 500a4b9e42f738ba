/*
 * Click handler for a dialog button that either opens url in a browser through an ACTION_VIEW
 * intent or starts the VPN through home.connectVpn, chosen by openBrowser; the dialog is dismissed
 * afterwards in both cases.
 */
package app.ads.vpn.client.ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elvoro.supervpn.vpnproxy.ui.home.vpnhome;

public class ConnectDialogClickListener implements View.OnClickListener {
    public final vpnhome home;
    public final boolean openBrowser;
    public  final  String url;
    public final Dialog dialog;
    public  ConnectDialogClickListener(vpnhome home,
                                       boolean openBrowser,
                                       String url,
                                       Dialog dialog ){
        this.home = home;
        this.url = url;
        this.openBrowser = openBrowser;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        if (openBrowser) {
            // If no app can handle the URL, startActivity throws ActivityNotFoundException before
            // dismiss runs, leaving the dialog open.
            home.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            dialog.dismiss();
        }else
        {
            home.connectVpn();
            dialog.dismiss();
        }
    }

}
