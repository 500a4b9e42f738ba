/*
 * An activity that reads a start value and two flags from its intent and adds a
 * FileBrowserFragment, which reads them back from the public fields. saveInlineData returns a
 * result marked with the inline prefix and closes the activity.
 */
package com.elvoro.supervpn.vpnproxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import app.dialogs.FileBrowserFragment;

/**
 * Hosts FileBrowserFragment. The fragment reads data, base64Encode and showClear, and returns
 * either a path (RESULT_PATH) or inline data through saveInlineData (RESULT_DATA).
 */
public class fileSelect extends Activity {
    public static final String START_DATA = "START_DATA";
    public static final String BASE64ENCODE = "BASE64ENCODE";
    public static final String SHOW_CLEAR = "SHOW_CLEAR";

    // The current value: a path, or inline data starting with "[[INLINE]]".
    public String data;
    public boolean base64Encode;
    public boolean showClear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = getIntent().getStringExtra(START_DATA);
        if (data == null) {
            // With no start value, browsing begins at the external storage root path.
            data = Environment.getExternalStorageDirectory().getPath();
        }
        base64Encode = getIntent().getBooleanExtra(BASE64ENCODE, false);
        showClear = getIntent().getBooleanExtra(SHOW_CLEAR, false);

        // A recreated activity gets back the browser it had from Android.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new FileBrowserFragment()).commit();
        }
    }

    public void saveInlineData(String data) {
        Intent intent = new Intent();
        // The prefix lets the caller tell inline data from a path: "abc" comes back as
        // "[[INLINE]]abc".
        intent.putExtra("RESULT_DATA", "[[INLINE]]" + data);
        setResult(RESULT_OK, intent);
        finish();
    }
}
