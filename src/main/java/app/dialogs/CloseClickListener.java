/*
 * Dismisses the dialog it was built with on click; the fragment argument is accepted but never
 * stored or used.
 */
package app.dialogs;

import android.app.Dialog;
import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public CloseClickListener(VpnProfileFragment mf, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
