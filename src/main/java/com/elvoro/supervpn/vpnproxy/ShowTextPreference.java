package com.elvoro.supervpn.vpnproxy;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * Preference that only displays text; the deprecation warnings come from android.preference.
 */
@SuppressWarnings("deprecation")
public class ShowTextPreference extends DialogPreference {

	public ShowTextPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Stores the value, using an empty string for null
	public void setValue(String value) {
		// Null is stored as an empty string, then dependents are re-evaluated from the new value.
		if (value == null)
			value = "";
		persistString(value);
		notifyDependencyChange(shouldDisableDependents());
	}

		/**
		 * Left empty so that tapping the preference opens no dialog.
		 */
		@Override
    public void onClick() {}

    /**
     * Constructor without attributes.
     *
     * @param context The Context that this Preference is running in.
     */
    public ShowTextPreference(Context context) {
        this(context, null);
    }

    /**
     * Constructor that is called when inflating a Preference from XML.
     *
     * @param context The Context that this Preference is running in.
     * @param attrs   The attributes of the XML tag that is inflating the Preference.
     */
    public ShowTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
