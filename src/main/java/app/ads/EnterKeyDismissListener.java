/*
 * Closes a form dialog when the keyboard's Done action or an Enter key press arrives, marking the
 * form as submitted first.
 */
package app.ads;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class EnterKeyDismissListener implements TextView.OnEditorActionListener {
    public final FormDialog owner;

    public EnterKeyDismissListener(FormDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The event can be null for editor actions, so it is checked before its key code is read;
        // only ACTION_DOWN counts, so one Enter press dismisses once, and true consumes it.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
            owner.submitted = true;
            owner.dialog.dismiss();
            return true;
        }
        return false;
    }
}
