/*
 * Tests two preference classes of the app by putting each into a real PreferenceScreen, hosted by
 * an empty PreferenceFragment in a plain Activity. host builds that fragment before each test.
 * show gives the preference the key "shown", sets the screen and lets the list bind; tap clicks
 * the first row, which is the only preference; closeDialog presses a button on the newest dialog.
 * Every step drains the main looper because the list binding and the dialog buttons act through
 * posted work.
 */
package com.elvoro.supervpn.vpnproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The two preferences in a real preference screen, shown by a PreferenceFragment. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    /**
     * PreferenceFragment is abstract, so an empty subclass hosts the screen.
     */
    public static class Screen extends PreferenceFragment {
    }

    private Activity activity;
    private PreferenceFragment fragment;

    @Before
    public void host() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        fragment = new Screen();
        // commitNow attaches the fragment at once, so its preference manager and view exist before
        // show runs.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** Puts the preference into the fragment's screen and binds the screen's list. */
    private void show(Preference preference) {
        PreferenceScreen screen = fragment.getPreferenceManager().createPreferenceScreen(activity);
        // The key decides which shared preference is written; the text preference test reads its
        // value back under "shown".
        preference.setKey("shown");
        screen.addPreference(preference);
        fragment.setPreferenceScreen(screen);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap() {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Position 0 is the single preference row.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void closeDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clearPasswordBlanksFormDataAndCertsOnlyWhenConfirmed() {
        show(new clearPasswordPreference(activity, null));
        SharedPreferences sp = fragment.getPreferenceManager().getSharedPreferences();
        // Two keys carry the FORMDATA- and ACCEPTED-CERT- prefixes and one carries neither, so the
        // test can tell which keys the clear touches.
        sp.edit().putString("FORMDATA-user", "bob").putString("ACCEPTED-CERT-host", "abc")
                .putString("server", "vpn.example").commit();

        tap();
        // The negative button leaves every value as it was.
        closeDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("bob", sp.getString("FORMDATA-user", null));
        assertEquals("abc", sp.getString("ACCEPTED-CERT-host", null));

        tap();
        closeDialog(DialogInterface.BUTTON_POSITIVE);
        // After confirming, the prefixed values are set to the empty string rather than removed,
        // and the other key keeps its value.
        assertEquals("", sp.getString("FORMDATA-user", null));
        assertEquals("", sp.getString("ACCEPTED-CERT-host", null));
        assertEquals("vpn.example", sp.getString("server", null));
    }

    @Test
    public void showTextStoresValueAndTapOpensNothing() {
        ShowTextPreference preference = new ShowTextPreference(activity);
        show(preference);
        SharedPreferences sp = fragment.getPreferenceManager().getSharedPreferences();

        preference.setValue("1.2.3");
        assertEquals("1.2.3", sp.getString("shown", null));
        // A null value is stored as the empty string.
        preference.setValue(null);
        assertEquals("", sp.getString("shown", null));

        tap();
        // A tap opens no dialog, and the preference holds none.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(preference.getDialog());
    }
}
