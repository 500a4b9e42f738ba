/*
 * Handles a dialog button that either opens a URL in an external viewer or reports the VPN as
 * connected to the fragment, and closes the dialog in both cases.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class OpenUrlClickListener implements View.OnClickListener {
    public final VpnProfileFragment mf;
    public final boolean browse;
    public final String urlText;
    public final Dialog dialogRef;

    public OpenUrlClickListener(VpnProfileFragment mf, boolean isBrowse, String urlText, Dialog dialog) {
        this.mf = mf;
        this.browse = isBrowse;
        this.urlText = urlText;
        this.dialogRef = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (browse) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlText));
            mf.startActivity(i);
            dialogRef.dismiss();
            // Returning here keeps browse mode from also calling onVpnConnected.
            return;
        }
        mf.onVpnConnected();
        dialogRef.dismiss();
    }
}
