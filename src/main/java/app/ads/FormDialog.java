/*
 * Turns a LibOpenConnect auth form into an Android dialog and passes the answer back to a worker
 * thread that is blocked waiting for it. A worker posts the instance to the main thread. There,
 * run builds one EditText per text or password option and one Spinner per select option. Spinner
 * changes go straight into the option through selectOption, while typed text is copied into the
 * options only when the dialog is dismissed. onClick marks a submit. onDismiss follows both OK and
 * Cancel; it sets answered under the object's lock and wakes waitForAnswer, which turns submitted
 * into the library's OK or CANCELLED result.
 */
package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.infradead.libopenconnect.LibOpenConnect;

import java.util.ArrayList;

/**
 * Shows one auth form on an activity and hands the answer to the session that waits for it:
 * the VPN service's worker posts this to the main thread, then blocks in waitForAnswer.
 */
public class FormDialog implements Runnable, DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    public final Activity activity;
    public final LibOpenConnect.AuthForm form;
    // Text and password options, with the field that edits each.
    public final ArrayList<LibOpenConnect.FormOpt> textOpts = new ArrayList<>();
    /**
     * Kept index-aligned with textOpts because run always adds to both in the same step; onDismiss
     * pairs them by position.
     */
    public final ArrayList<EditText> fields = new ArrayList<>();
    public AlertDialog dialog;
    /**
     * Written on the main thread by onClick without a lock, but before onDismiss takes the lock,
     * so the worker sees it once it reads answered under the same lock.
     */
    public boolean submitted;
    /**
     * Guarded by this object's monitor; it becomes true only in onDismiss, and waitForAnswer
     * returns once it is true.
     */
    public boolean answered;

    public FormDialog(Activity activity, LibOpenConnect.AuthForm form) {
        this.activity = activity;
        this.form = form;
    }

    /**
     * Builds and shows the dialog: a text field per text or password option, a spinner per
     * select option. Runs on the main thread.
     */
    @Override
    public void run() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (LibOpenConnect.FormOpt opt : form.opts) {
            if (opt.type == LibOpenConnect.OC_FORM_OPT_SELECT) {
                ArrayList<String> labels = new ArrayList<>();
                // Falls back to the first choice when no choice name equals the current value; for
                // names a, b, c and value "b" the loop selects index 1.
                int selected = 0;
                for (int i = 0; i < opt.choices.size(); i++) {
                    labels.add(opt.choices.get(i).label);
                    if (opt.choices.get(i).name.equals(opt.value)) {
                        selected = i;
                    }
                }
                TextView label = new TextView(activity);
                label.setText(opt.label);
                Spinner spinner = new Spinner(activity);
                // Labels are added in the same order as choices, so a spinner position is also an
                // index into opt.choices.
                spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, labels));
                spinner.setSelection(selected);
                spinner.setOnItemSelectedListener(new FormOptionSelectListener(this, opt));
                layout.addView(label);
                layout.addView(spinner);
            } else {
                EditText field = new EditText(activity);
                field.setHint(opt.label);
                // Prefills the field with the option's current value, which onProcessAuthForm may
                // already have set from the stored credentials.
                field.setText(opt.value);
                if (opt.type == LibOpenConnect.OC_FORM_OPT_PASSWORD) {
                    field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    field.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                field.setOnEditorActionListener(new EnterKeyDismissListener(this));
                textOpts.add(opt);
                fields.add(field);
                layout.addView(field);
            }
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(form.message)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(this)
                .create();
        dialog.show();
    }

    /**
     * Sets the option's value to the name of the choice at this index.
     */
    public void selectOption(LibOpenConnect.FormOpt option, int index) {
        // Stores the choice's name, not the label the spinner shows, because the name is what gets
        // matched against opt.value in run.
        option.value = option.choices.get(index).name;
    }

    /**
     * The OK button submits; the dialog then dismisses itself.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        submitted = true;
    }

    /**
     * Copies the texts into their options and wakes the waiting session. A dismiss without a
     * submit (Cancel, back) answers "cancelled".
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs before answered is set, so the woken worker reads the final text values.
        for (int i = 0; i < fields.size(); i++) {
            textOpts.get(i).value = fields.get(i).getText().toString();
        }
        // notifyAll under the same lock that waitForAnswer waits on; answered is set first so the
        // waiter's loop condition sees it.
        synchronized (this) {
            answered = true;
            notifyAll();
        }
    }

    /**
     * Blocks the calling (worker) thread until the dialog is dismissed.
     */
    public synchronized int waitForAnswer() {
        // The loop absorbs spurious wakeups, and if onDismiss has already run before the worker
        // gets here, answered is already true and it returns at once.
        while (!answered) {
            try {
                wait();
            } catch (InterruptedException e) {
                // An interrupted worker stops waiting and reports the form as cancelled.
                return LibOpenConnect.OC_FORM_RESULT_CANCELLED;
            }
        }
        return submitted ? LibOpenConnect.OC_FORM_RESULT_OK : LibOpenConnect.OC_FORM_RESULT_CANCELLED;
    }
}
