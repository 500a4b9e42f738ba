/*
 * Runs the location picker under Robolectric against the local test server, first from the home
 * panel's location button through the list, a search and a pick to the connect that follows, then
 * from a cached list with no network through refresh, search and back. setUp clears the static
 * state the screen and the tests share, chiefly SessionCredentials.currentLocations, which holds
 * the cached list and is read again after a search or back. shown and search poll the adapter's
 * item count because the list is filled by asynchronous requests.
 */
package com.elvoro.supervpn.vpnproxy.ui.location;

import static com.elvoro.supervpn.vpnproxy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.elvoro.supervpn.vpnproxy.R;
import com.elvoro.supervpn.vpnproxy.TestSupport;
import com.elvoro.supervpn.vpnproxy.api.grantPermissionsActivity;
import com.elvoro.supervpn.vpnproxy.modal.SetLocalPreferences;
import com.elvoro.supervpn.vpnproxy.ui.home.vpnhome;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ads.InterstitialHelper;
import app.session.SessionCredentials;

/** The location picker job: list from the config answer, cache, search, refresh, pick, back. */
@RunWith(RobolectricTestRunner.class)
public class LocationPickerTest {
    /**
     * The local server's host, expected as both the git base url and the base url once the config
     * answer is stored.
     */
    private String host;

    @Before
    public void setUp() throws Exception {
        host = TestSupport.server().host();
        // A null list means no cache, so the first test has to load its list from the server.
        SessionCredentials.currentLocations = null;
        SessionCredentials.domain = SessionCredentials.username = SessionCredentials.password = null;
        vpnhome.connecting = vpnhome.connected = false;
        InterstitialHelper.loaded = InterstitialHelper.loadFailed = InterstitialHelper.interstitialShowing = false;
    }

    private static int shown(LocationSet screen) {
        // -1 stands for a screen whose adapter is not made yet, which no expected count equals.
        return screen.locationAdapter == null ? -1 : screen.locationAdapter.getItemCount();
    }

    private static void search(LocationSet screen, String text, int expected) {
        // svSearchVideo is static and reached through the class; setting its text filters the
        // list, and the wait covers the time until the adapter shows the expected count.
        LocationSet.svSearchVideo.setText(text);
        waitFor(() -> shown(screen) == expected);
    }

    @Test
    public void panelFlagPicksLocationAndConnectsThere() throws Exception {
        // A stale base URL (refused at once); the config answer replaces it.
        new SetLocalPreferences(RuntimeEnvironment.getApplication()).setBaseUrl("127.0.0.1:1");
        vpnhome home = Robolectric.buildActivity(vpnhome.class).setup().get();
        home.panel.getView().findViewById(R.id.location).performClick();
        // The picker is started for a result, so its result can be handed back to home further
        // down.
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(LocationSet.class.getName(), asked.getComponent().getClassName());
        LocationSet screen = (LocationSet) TestSupport.start(asked);

        // The config answer stores both URLs and loads servers.php from its location host.
        waitFor(() -> shown(screen) == 4);
        SetLocalPreferences prefs = new SetLocalPreferences(screen);
        assertEquals(host, prefs.getGitBaseUrl());
        assertEquals(host, prefs.getBaseUrl());

        // The match ignores case: "gERm" leaves Germany alone. The empty query below brings back
        // all four, and the cached list still holds four.
        search(screen, "gERm", 1);
        assertEquals("Germany", screen.locationAdapter.locationList.get(0).getName());
        search(screen, "", 4);
        assertEquals(4, SessionCredentials.currentLocations.size());
        // Runs pending main thread work so the RecyclerView lays out its rows and position 1 has a
        // view holder.
        shadowOf(Looper.getMainLooper()).idle();
        LocationAdapter.MyViewHolder row = (LocationAdapter.MyViewHolder) screen.recyclerViewLocation.findViewHolderForAdapterPosition(1);
        assertEquals("Germany", row.txtCountryName.getText().toString());
        // Picking the row finishes the picker with RESULT_OK and the code de, and stores de as the
        // user location.
        row.layout_cell.performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("de", result.getStringExtra("result"));
        assertEquals("de", prefs.getUserLocation());

        // Hands the picker's result back to home, which starts the connect to de.
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, result);
        // The panel label reads "Connected", so the request goes out 6 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor(() -> "127.0.0.4".equals(SessionCredentials.domain));
        assertEquals("vpn-de", SessionCredentials.username);
        assertEquals("127.0.0.4", prefs.getUserDomain());
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(grantPermissionsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void cachedListOfflineRefreshAndBack() throws Exception {
        // Seeds the cache with one location, Atlantis (at), so the screen has a list before any
        // request answers.
        SessionCredentials.currentLocations = new Gson().fromJson("{\"locations\":[{\"name\":\"Atlantis\","
                + "\"image\":\"/flags/at.png\",\"location\":\"at\"}]}", LocationMain.class).getData();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later in the test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the screen shows the one cached row, a toast, the refresh button
        // and no search box.
        shadowOf(cm).setActiveNetworkInfo(null);
        LocationSet screen = Robolectric.buildActivity(LocationSet.class).setup().get();

        assertEquals(1, shown(screen));
        assertTrue(ShadowToast.showedToast("No Internet Connection"));
        assertEquals(View.VISIBLE, screen.btnRefersh.getVisibility());
        assertEquals(View.GONE, LocationSet.svSearchVideo.getVisibility());
        // The config still answers, but the location request needs a network.
        waitFor(() -> "please connect to internet".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, shown(screen));
        // Refresh with the network still off only shows a toast.
        screen.btnRefersh.performClick();
        assertEquals("No Internet Connection !!", ShadowToast.getTextOfLatestToast());

        // Once the network is back, refresh hides itself; after the list loads the progress is
        // gone and the search box shows.
        shadowOf(cm).setActiveNetworkInfo(network);
        screen.btnRefersh.performClick();
        assertEquals(View.GONE, screen.btnRefersh.getVisibility());
        waitFor(() -> shown(screen) == 4);
        assertEquals(View.GONE, screen.pr.getVisibility());
        assertEquals(View.VISIBLE, LocationSet.svSearchVideo.getVisibility());

        // Filtering to one row before leaving shows that back clears the search text and leaves
        // all four locations in the cache instead of the filtered one.
        search(screen, "JA", 1);
        // The back layout finishes the screen; onBackPressed is called as well, and the wait
        // confirms the cache ends with all four locations.
        screen.liear_back.performClick();
        assertTrue(screen.isFinishing());
        screen.onBackPressed();
        waitFor(() -> SessionCredentials.currentLocations.size() == 4);
        assertEquals("", LocationSet.svSearchVideo.getText().toString());
    }
}
