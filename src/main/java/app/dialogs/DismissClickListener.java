/*
 * Dismisses the given dialog on click; the fragment argument is ignored, so only the dialog
 * reference is kept.
 */
package app.dialogs;

import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(VpnProfileFragment mf, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
