/*
 * Runs the whole walk from AppStart with its output discarded and checks the four screens it
 * returns. The first screen's application is the manifest's application class, the screen classes
 * follow in order, and the home screen's panel holds the expected fragment.
 */
package com.elvoro.supervpn.vpnproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elvoro.supervpn.vpnproxy.modal.application;
import com.elvoro.supervpn.vpnproxy.ui.home.SplashStartBtnActivity;
import com.elvoro.supervpn.vpnproxy.ui.home.vpnhome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import app.dialogs.VpnProfileFragment;

/** The launch job: splash, start, country and home screens, joined as the manifest joins them. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherReachesHomeScreenWithPanel() throws Exception {
        // Output goes to a buffer that is never read; only the returned list is checked.
        List<Activity> screens = AppStart.walkToHome(new PrintStream(new ByteArrayOutputStream()));

        assertTrue(screens.get(0).getApplication() instanceof application);
        assertEquals(SplashStartBtnActivity.class, screens.get(0).getClass());
        assertEquals(Start_act.class, screens.get(1).getClass());
        assertEquals(Country_button_act.class, screens.get(2).getClass());
        vpnhome home = (vpnhome) screens.get(3);
        // getFragmentManager is the framework fragment manager, so the panel fragment is looked up
        // there.
        assertTrue(home.getFragmentManager().findFragmentById(R.id.home_panel) instanceof VpnProfileFragment);
    }
}
