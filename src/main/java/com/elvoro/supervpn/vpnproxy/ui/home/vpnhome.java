/*
 * The home activity. It adds the VpnProfileFragment panel, requests a config file whose answer
 * refreshes the stored base url, loads two native ads and wires the Fast and Normal buttons. A
 * button press shows the panel's connecting dialog and asks the profile API about the saved
 * location. ConnectResponseCallback then leads to connectVpn, onConnectFailed or showResultDialog,
 * each of which clears the static connecting flag. As VpnController it receives the mode name, the
 * flag path and connection changes from the panel. A disconnect launches Dissconnect_activity with
 * the panel's totals, the chosen location and the server.
 */
package com.elvoro.supervpn.vpnproxy.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.elvoro.supervpn.vpnproxy.R;
import com.elvoro.supervpn.vpnproxy.modal.APIService;
import com.elvoro.supervpn.vpnproxy.modal.SetLocalPreferences;
import com.elvoro.supervpn.vpnproxy.modal.application;
import com.elvoro.supervpn.vpnproxy.modal.retrofitCommon;
import com.elvoro.supervpn.vpnproxy.ui.location.LocationAdapter;

import app.ads.vpn.client.ui.listeners.ConnectDialogClickListener;
import app.ads.vpn.client.ui.listeners.ConnectResponseCallback;
import app.ads.vpn.client.ui.listeners.GitBaseUrlCallback;
import app.ads.vpn.client.ui.listeners.HomeNativeAdListener;
import app.ads.vpn.client.ui.listeners.VpnController;
import app.ads.vpn.client.ui.listeners.VpnDismissListener;
import app.ads.vpn.client.ui.listeners.VpnNativeAdListener;
import app.dialogs.VpnProfileFragment;
import app.session.SessionCredentials;

import retrofit2.Retrofit;

/**
 * Home screen. It hosts the connect panel, connects with the mode chosen here, shows the mode and
 * the flag the panel reports and opens the session report when the panel disconnects.
 */
public class vpnhome extends AppCompatActivity implements VpnController {
    // connecting is true from a mode choice until connectVpn, onConnectFailed or its result dialog
    // (showResultDialog); connected is true after connectVpn until onConnectionChanged(false).
    public static boolean connecting, connected;
    public FrameLayout homeAdLayout, homeAdPlaceholder;
    public UnifiedNativeAd homeNativeAd;
    public FrameLayout vpnAdLayout, vpnAdPlaceholder;
    public UnifiedNativeAd vpnNativeAd;
    /**
     * Created once in onCreate; the connect methods assume it exists and read its connectDialog.
     */
    public VpnProfileFragment panel;
    // The last flag path passed to showMessage, handed to the report screen.
    public String flagLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpnhome);

        Log.d(">>>>---", "oncreate_vpnhome");
        // Logs the creation event with the shared params bundle from application.
        application.mFirebaseAnalytics.logEvent("oncreate_vpnhome", application.params);

        // The panel's onAttach takes this activity as its VpnController.
        panel = new VpnProfileFragment();
        // commit runs asynchronously, so the panel attaches and builds its views after this line,
        // not during it.
        getFragmentManager().beginTransaction().add(R.id.home_panel, panel).commit();

        homeAdLayout = findViewById(R.id.home_ad_layout);
        homeAdPlaceholder = findViewById(R.id.home_ad_placeholder);
        vpnAdLayout = findViewById(R.id.vpn_ad_layout);
        vpnAdPlaceholder = findViewById(R.id.vpn_ad_placeholder);

        // Same config file as VpnProfileFragment.fetchBackupProfile; the answer refreshes the
        // stored git base url.
        new Retrofit.Builder().baseUrl("https://" + SessionCredentials.baseUrl).build().create(APIService.class)
                .getMainBase("/example-user/example-repo/master/configdata/indialocation.json")
                .enqueue(new GitBaseUrlCallback(this));

        // Two independent ad loads using unit ids held on the splash activity; each listener is
        // given the container view it belongs to.
        new AdLoader.Builder(this, SplashStartBtnActivity.homeNativeAdUnitId)
                .forUnifiedNativeAd(new HomeNativeAdListener(this, findViewById(R.id.home_ad_container)))
                .build().loadAd(new AdRequest.Builder().build());
        new AdLoader.Builder(this, SplashStartBtnActivity.splashNativeAdUnitId)
                .forUnifiedNativeAd(new VpnNativeAdListener(this, findViewById(R.id.vpn_ad_container)))
                .build().loadAd(new AdRequest.Builder().build());

        findViewById(R.id.btn_fast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectWithMode("fast");
            }
        });
        findViewById(R.id.btn_normal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectWithMode("normal");
            }
        });
    }

    /**
     * Requests a profile for the saved location ("def" when none is saved) with the given mode from
     * the git base url (stored by onCreate's config request, as the panel's own connect uses it);
     * ConnectResponseCallback connects or fails the attempt.
     */
    public void connectWithMode(String mode) {
        // Set before the request so the flag covers the whole round trip; every callback outcome
        // clears it.
        connecting = true;
        if (mode.equals("fast")) {
            panel.showConnectingDialog(this, "Connecting with Fast Mode");
        } else {
            panel.showConnectingDialog(this, "Connecting with Normal Mode");
        }
        SetLocalPreferences prefs = new SetLocalPreferences(this);
        String location = prefs.getUserLocation();
        // Only a null saved location falls back to "def"; an empty string is sent as it is.
        if (location == null) {
            location = "def";
        }
        // The Retrofit service is built from the stored base url; the request carries the
        // location, the mode, a fixed string and the log data value.
        retrofitCommon.getAPIService(prefs.getGitBaseUrl())
                .getProfile(location, mode, "IND2", prefs.getLogDataValue())
                .enqueue(new ConnectResponseCallback(this, location, mode, this));
    }

    /**
     * Starts the VPN for SessionCredentials through the panel. onVpnConnected dismisses the
     * panel's connecting dialog, so one is made first when none exists.
     */
    public void connectVpn() {
        connecting = false;
        connected = true;
        if (panel.connectDialog == null) {
            panel.showConnectingDialog(this, "Connecting with Normal Mode");
        }
        panel.onVpnConnected();
    }

    public void onConnectFailed(Context context) {
        connecting = false;
        // isShowing keeps dismiss to a dialog that is still on screen.
        if (panel.connectDialog != null && panel.connectDialog.isShowing()) {
            panel.connectDialog.dismiss();
        }
        Toast.makeText(context, "Failed To Connect !!!", Toast.LENGTH_SHORT).show();
    }

    /*-----error....update dialog....---*/
    public static void showResultDialog(vpnhome home, Context context, boolean isRedirect, String message, String url) {
        // Clears connecting for both result kinds before the dialog is built.
        connecting = false;
        final Dialog btnDialog = new Dialog(context);
        btnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        btnDialog.setContentView(R.layout.dialog_error_install);
        btnDialog.setCanceledOnTouchOutside(true);
        // The status bar colour calls exist only from Lollipop on, so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btnDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            btnDialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.colorStatus));
        }
        btnDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dialog_bg));
        // Applied after setContentView so the dialog window fills the screen.
        btnDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        Button resultButton = btnDialog.findViewById(R.id.btnReconnect);
        TextView messageText = btnDialog.findViewById(R.id.txt_center);
        messageText.setText(message);
        // A redirect shows "Install" and opens url; otherwise "Connect" goes on with the session.
        if (isRedirect) {
            resultButton.setText("Install");
        } else {
            resultButton.setText("Connect");
        }
        // The listener is handed the same flag and url that chose the label, plus the dialog
        // itself.
        resultButton.setOnClickListener(new ConnectDialogClickListener(home, isRedirect, url, btnDialog));
        btnDialog.setOnDismissListener(new VpnDismissListener(home));
        btnDialog.show();
    }

    /**
     * The panel passes the connection mode name here ("Fast" or "Normal").
     */
    @Override
    public void showError(String message) {
        ((TextView) findViewById(R.id.txt_mode)).setText(message);
    }

    /**
     * The message is the location's flag path; the panel loads it into its flag view.
     */
    @Override
    public void showMessage(String message) {
        // Saved before passing it on, so the report screen later gets the flag of the last
        // location shown.
        flagLocation = message;
        panel.showMessage(message);
    }

    /**
     * false (from the disconnect dialog) opens the report of the session that ended.
     */
    @Override
    public void onConnectionChanged(boolean connectionState) {
        // A true value is ignored; connected was already set by connectVpn.
        if (!connectionState) {
            connected = false;
            Intent intent = new Intent(this, Dissconnect_activity.class);
            // The totals are read from the panel's text views, so the report shows what the screen
            // displayed at the moment of disconnect.
            intent.putExtra("Downlodetext", panel.downloadTotalText.getText().toString());
            intent.putExtra("Uplodetext", panel.uploadTotalText.getText().toString());
            // The location name comes from LocationAdapter's static selection and the server from
            // SessionCredentials.domain.
            intent.putExtra("contryname", LocationAdapter.selectedName);
            intent.putExtra("ipadress", SessionCredentials.domain);
            intent.putExtra("flaglocation", flagLocation);
            startActivity(intent);
        }
    }
}
