/*
 * Forwards a spinner selection for one form option to the owning dialog's selectOption.
 */
package app.ads;

import android.view.View;
import android.widget.AdapterView;

import org.infradead.libopenconnect.LibOpenConnect;

public class FormOptionSelectListener implements AdapterView.OnItemSelectedListener {
    public final FormDialog owner;
    public final LibOpenConnect.FormOpt option;

    public FormOptionSelectListener(FormDialog owner, LibOpenConnect.FormOpt option) {
        this.owner = owner;
        this.option = option;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The row id, not the position, is passed, narrowed from long to int; for adapters whose
        // ids equal positions the two are the same.
        owner.selectOption(option, (int) id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
