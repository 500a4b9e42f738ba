/*
 * Extends DialogPreference with no view of its own. All its behaviour sits in onDialogClosed,
 * which acts only on a positive result and changes only keys with two fixed prefixes in the
 * preference manager's SharedPreferences.
 */
package com.elvoro.supervpn.vpnproxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import java.util.Iterator;
import java.util.Map;

public class clearPasswordPreference extends DialogPreference {
    public clearPasswordPreference( Context aContext, AttributeSet attrs )
    {
        super( aContext, attrs );
    }
    
    // Clears stored form data and accepted certificates when the dialog is confirmed
    @Override
	public void onDialogClosed(boolean positiveResult) {
    if (positiveResult) {
        SharedPreferences sp = getPreferenceManager().getSharedPreferences();
        Map<String,?> sps = sp.getAll();
        Iterator<String> spsi = sps.keySet().iterator();
        while (spsi.hasNext()){
          String spsk = spsi.next();
          // The non-short-circuit | evaluates both checks; the outcome matches ||.
          if (spsk.startsWith("FORMDATA-") | spsk.startsWith("ACCEPTED-CERT-")) {
            // The key is kept with an empty value rather than removed, and each match is committed
            // synchronously on its own.
            sp.edit().putString(spsk, "").commit();
          }
        }
    }
    }
	}
