/*
 * Runs the VPN connect screen. It shows connection state and traffic from a VpnStateMonitor, opens
 * the connecting, disconnect, error and rating dialogs, and fetches a connection profile before
 * starting grantPermissionsActivity. A connect starts from the connect button or connectWithMode,
 * shows connectDialog, then asks the server at the saved base URL for a profile. A null body,
 * error status, network failure or exception falls to fetchProfileFallback at the git base URL,
 * and from there to fetchBackupProfile, which falls back to saved start credentials. A usable
 * reply writes credentials to SessionCredentials and preferences and then calls onVpnConnected,
 * which dismisses connectDialog and so needs it already set.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ListFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;
import com.elvoro.supervpn.vpnproxy.R;
import com.elvoro.supervpn.vpnproxy.api.grantPermissionsActivity;
import com.elvoro.supervpn.vpnproxy.core.vpnserviceopen;
import com.elvoro.supervpn.vpnproxy.modal.APIService;
import com.elvoro.supervpn.vpnproxy.modal.SetLocalPreferences;
import com.elvoro.supervpn.vpnproxy.modal.VPNProfileModel;
import com.elvoro.supervpn.vpnproxy.modal.application;
import com.elvoro.supervpn.vpnproxy.modal.retrofitCommon;
import com.elvoro.supervpn.vpnproxy.ui.count.TimerStop;
import com.elvoro.supervpn.vpnproxy.ui.home.SplashStartBtnActivity;
import com.elvoro.supervpn.vpnproxy.ui.location.LocationSet;

import app.ads.InterstitialHelper;
import app.ads.ServerProfile;
import app.ads.vpn.client.ui.listeners.VpnController;
import h.c.b.c.NetworkCheck;
import h.f.a.a.u.timer.ConnectTimer;
import app.session.SessionCredentials;
import app.vpn.ProfileRepository;
import app.vpn.VpnStateMonitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A list fragment that also implements VpnController, so the host can hand it flag and mode
 * updates through the same interface the fetch methods use.
 */
public class VpnProfileFragment extends ListFragment implements VpnController {
    /**
     * Main-thread handler made in the constructor and passed to each ConnectTimer started when the
     * connecting dialog closes.
     */
    public Handler handler;
    /**
     * Carries only the delayed profile fetch posted by connectWithMode; onDestroyView clears it so
     * a pending fetch never runs after the view is gone.
     */
    public Handler connectHandler = new Handler();
    public TextView uploadSpeedText;
    public TextView uploadTotalText;
    public TextView downloadSpeedText;
    public TextView downloadTotalText;
    public ConnectTimer connectTimer;
    public Button stateButton;
    public VpnStateMonitor stateMonitor;
    public InterstitialAd interstitialAd;
    /**
     * Static, so it is shared by all instances; the rating prompt is offered only while it is
     * true, and it is set false once the prompt is shown.
     */
    public static boolean showRatingPrompt;
    public SharedPreferences ratingPrefs;
    public SharedPreferences.Editor prefsEditor;
    public RelativeLayout connectButtonLayout;
    public LinearLayout graphLayout;
    public ImageView powerIcon,locationFlag;
    /**
     * Static and set from the host context in onAttach; the fetch callbacks send mode text and
     * flag paths here rather than to this fragment directly.
     */
    public static VpnController vpnController;
    public Dialog connectDialog;
    public AdView topAd,bottomAd;
    public int count = 0;


    /**
     * The handler is created here, so a fragment built on a thread without a Looper would fail.
     */
    public VpnProfileFragment() {
        this.handler = new Handler();
    }

    /**
     * Does nothing here; the fetch code reaches the host's showError through vpnController
     * instead.
     */
    @Override
    public void showError(String error) {
    }

    /**
     * Receives a server flag path and shows it as the location image, or the default location icon
     * when the path is null or empty.
     */
    @Override
    public void showMessage(String message) {
        if (message != null && !message.isEmpty()) {
            Log.e("..location.", ".." + message);
            SetLocalPreferences setLocalPreferences;
            setLocalPreferences = new SetLocalPreferences(getActivity());
            Picasso.get().load("https://" + setLocalPreferences.getBaseUrl() + "" + message).into(locationFlag, null);
        }else {
            locationFlag.setImageResource(R.drawable.location);

        }
    }

    @Override
    public void onConnectionChanged(boolean connectionState) {

    }


    /**
     * Last location chosen in the location screen (result 83); "def" means no specific location
     * and is restored by the connect button.
     */
    public String locationFromDialog = "def";
    /**
     * Last mode returned by request 80; a location result reuses it, and the connect button resets
     * it to "normal".
     */
    public String modeFromDialog = "normal";

    /**
     * Request 80 returns a mode and reconnects with the remembered location; request 83 returns a
     * location and reconnects with the remembered mode; other codes, cancelled results and null
     * data do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 80 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // A missing extras bundle throws here and is swallowed, so that result is ignored;
                // the 83 branch has no such catch.
                String mode = data.getExtras().getString("result");
                if (mode != null) {
                    // The connect starts before the field is updated, but connectWithMode gets the
                    // mode as an argument, so the order does not change which mode is used.
                    connectWithMode(locationFromDialog, mode);
                    modeFromDialog = mode;
                } else {
                    connectWithMode(locationFromDialog, "normal");
                    modeFromDialog = "normal";
                }
            } catch (Exception e) {
            }
        } else if (requestCode == 83 && resultCode == Activity.RESULT_OK && data != null) {
            // A null location falls back to "def", the same value the connect button uses.
            String location = data.getExtras().getString("result");
            if (location != null) {
                connectWithMode(location, modeFromDialog);
                locationFromDialog = location;
            } else {
                connectWithMode("def", modeFromDialog);
                locationFromDialog = "def";
            }
        }

    }

    /**
     * If the host does not implement VpnController the cast fails silently and the static
     * vpnController keeps whatever it held before.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            vpnController = (VpnController) context;
        } catch (Exception e) {
        }
    }


    @Override
    public void onCreate(Bundle inSavedInstanceState) {
        super.onCreate(inSavedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inLayoutInflater, ViewGroup inViewGroup, Bundle inSavedInstanceState) {
        // Inflates the settings layout without attaching it; the parent is used only for layout
        // parameters.
        View view = inLayoutInflater.inflate(R.layout.frag_settings_profile, inViewGroup, false);


        stateButton = view.findViewById(R.id.btn_state);
        locationFlag = view.findViewById(R.id.location);

        // Tapping the flag opens LocationSet for request 83, whose result onActivityResult turns
        // into a new connect.
        locationFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getActivity(), LocationSet.class), 83);
            }
        });


        connectButtonLayout = view.findViewById(R.id.coonectbutton);
        powerIcon = view.findViewById(R.id.power);
        uploadSpeedText = view.findViewById(R.id.txt_upload_1);
        uploadTotalText = view.findViewById(R.id.txt_upload_2);
        downloadSpeedText = view.findViewById(R.id.txt_download_1);
        downloadTotalText = view.findViewById(R.id.txt_download_2);
        ImageView webBrowser = view.findViewById(R.id.img_connect);
        graphLayout = view.findViewById(R.id.linear_graph);

        // Ads load only when the saved global ad switch is on; the interstitial also needs its own
        // switch, while the two medium-rectangle banners load whenever the global switch is on.
        interstitialAd = new InterstitialAd(getActivity());
        final SetLocalPreferences setLocalPreferences = new SetLocalPreferences(getActivity());
        final boolean addEnableStatus = setLocalPreferences.getAddEnable();
        if (addEnableStatus) {
            if (setLocalPreferences.getInterstitialAddEnable()) {
                interstitialAd.setAdUnitId("_ca-app-pub-0000000000000000/1111111111_");
                AdRequest adRequest2 = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest2);
                // Loading again on close keeps an interstitial ready for the next show without a
                // later request.
                interstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        // Load the next interstitial.
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                });
            }
            // topAd and bottomAd belong to this fragment and are replaced on every view creation.
            // They stay null if ads were disabled every time.
            topAd = new AdView(getActivity());
            topAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
            topAd.setAdUnitId("_ca-app-pub-0000000000000000/2222222222_");
            AdRequest adRequestR_one = new AdRequest.Builder().build();
            topAd.loadAd(adRequestR_one);

            bottomAd = new AdView(getActivity());
            bottomAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
            bottomAd.setAdUnitId("_ca-app-pub-0000000000000000/3333333333_");
            AdRequest adRequestR = new AdRequest.Builder().build();
            bottomAd.loadAd(adRequestR);
        }

        // The label decides the action: "Connected" starts a new normal-mode connect, and any
        // other label opens the full-screen disconnect dialog.
        connectButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The state monitor writes "Connected" when the VPN reports disconnected, so this
                // branch is the one taken while no tunnel is up.
                if (stateButton.getText().toString().equalsIgnoreCase("Connected")) {

                    // A button connect always drops the previously picked location and mode back
                    // to their defaults.
                    locationFromDialog = "def";
                    modeFromDialog = "normal";
                    // The dialog is shown before the request so connectDialog is set before any
                    // reply can reach onVpnConnected; without a network the dialog still appears
                    // and only the toast follows.
                    showConnectingDialog(getActivity(), "Connecting with Normal Mode");

                    Activity mActivity = getActivity();
                    if (NetworkCheck.isConnected(mActivity)) {
                        // The reply to getMyIP is handled by a MyIpCallback that holds this
                        // fragment and the activity.
                        retrofitCommon.getAPIService(new SetLocalPreferences(mActivity).getBaseUrl()).getMyIP()
                                .enqueue(new MyIpCallback(VpnProfileFragment.this, mActivity));
                    } else {
                        Toast.makeText(mActivity, "please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Builds a full-screen, untitled dialog with the app's status bar color on
                    // Lollipop and later, the same setup used by the error and connecting dialogs.
                    Activity mActivity = getActivity();
                    final Dialog btnDialog = new Dialog(mActivity);
                    btnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    btnDialog.setContentView(R.layout.dialog_disconnect);
                    btnDialog.setCanceledOnTouchOutside(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        btnDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        btnDialog.getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, R.color.colorStatus));
                    }
                    btnDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.drawable.dialog_bg));
                    btnDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


                    final Button cancelButton = btnDialog.findViewById(R.id.btnCancel);
                    final Button reconnectButton = btnDialog.findViewById(R.id.btnReconnect);
                    // Closing the dialog in any way, including a tap outside, goes through
                    // InterstitialDismissListener; the two buttons have their own listeners
                    // holding this fragment and the dialog.
                    btnDialog.setOnDismissListener(new InterstitialDismissListener(VpnProfileFragment.this));
                    cancelButton.setOnClickListener(new DismissClickListener(VpnProfileFragment.this, btnDialog));
                    reconnectButton.setOnClickListener(new DisconnectClickListener(VpnProfileFragment.this, mActivity, btnDialog));
                    btnDialog.show();
                }
            }
        });

        stateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }

        });


        graphLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // Created with false as its second argument and stopped in onDestroyView; each state
        // change updates the label, background, icon and traffic text.
        this.stateMonitor = new VpnStateMonitor(this.getActivity(), false) {
            @Override
            public void onStateChanged(vpnserviceopen serviceState) {

                // Updates happen only when the service reports a non-null status; states other
                // than connected and disconnected leave the label and icons as they are.
                if (serviceState.getStatus() != null) {
                    // The label is read from the monitor's own state, while the traffic block
                    // below checks the state passed in, so the two checks can differ if those
                    // objects disagree.
                    if (stateMonitor.state.getState() == vpnserviceopen.STATE_CONNECTED) {
                        stateButton.setText("Disconnected");
                        connectButtonLayout.setBackground(getResources().getDrawable(R.drawable.disconnected_bg));
                        powerIcon.setBackground(getResources().getDrawable(R.drawable.ic_disconnected));
                        stateButton.setTextColor(getResources().getColor(R.color.black));
                    } else if (stateMonitor.state.getState() == vpnserviceopen.STATE_DISCONNECTED) {
                        stateButton.setText("Connected");
                        stateButton.setTextColor(getResources().getColor(R.color.design));
                        downloadSpeedText.setText("0.0 KB");
                        downloadTotalText.setText("0.0 KB");
                        uploadSpeedText.setText("0.0 bit");
                        uploadTotalText.setText("0.0 bit");
                        connectButtonLayout.setBackgroundResource(R.drawable.connected_bg);
                        powerIcon.setBackgroundResource(R.drawable.ic_connected);
                    }
                    // traffic summary arrives as "download-downloadTotal-upload-uploadTotal"
                    synchronized (VpnProfileFragment.this) {
                        // Locking on the fragment keeps the four fields from being written by two
                        // updates at once when other code also locks on it.
                        if (serviceState.getState() == vpnserviceopen.STATE_CONNECTED) {
                            String[] traffic = ("" + stateMonitor.getTrafficSummary()).split("-");
                            // A summary with fewer than four parts leaves the previous numbers on
                            // screen; for example "1.2 KB-3.4 MB-0.5 KB-1.1 MB" fills download
                            // speed, download total, upload speed and upload total in that order.
                            if (traffic.length >= 4) {
                                downloadSpeedText.setText(traffic[0]);
                                downloadTotalText.setText(traffic[1]);
                                uploadSpeedText.setText(traffic[2]);
                                uploadTotalText.setText(traffic[3]);
                            }
                        }
                    }
                }
            }
        };
        return view;
    }


    /**
     * Stops the monitor and drops the pending delayed fetch before the view is released, so
     * neither can touch views or getActivity() afterwards.
     */
    @Override
    public void onDestroyView() {
        this.stateMonitor.stop();
        connectHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        super.onPause();
        h.c.b.b.c.m.m_2.p("VPNProfileList", "mDialogEntry", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        List<ServerProfile> mAvailableProfiles = new ArrayList<>(ProfileRepository.getProfiles());
        Collections.sort(mAvailableProfiles);

    }


    /*-----error....update dialog....---*/
    public static void showResultDialog(final VpnProfileFragment homeActivity, final Context mActivity, final boolean isRedirect, String errorlog, String url) {

        // Static, so the callbacks can build it from any context; the fragment is passed only to
        // the button listener.
        final Dialog btnDialog = new Dialog(mActivity);
        btnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        btnDialog.setContentView(R.layout.dialog_error_install);
        btnDialog.setCanceledOnTouchOutside(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btnDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            btnDialog.getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, R.color.colorStatus));
        }
        btnDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.drawable.dialog_bg));
        btnDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        final Button buttonresultDialog = btnDialog.findViewById(R.id.btnReconnect);
        TextView errorLogtextView = btnDialog.findViewById(R.id.txt_center);
        errorLogtextView.setText(errorlog);
        // The same button reads "Install" for a redirect reply and "Connect" for an error reply.
        if (isRedirect) {
            buttonresultDialog.setText("Install");
        } else {
            buttonresultDialog.setText("Connect");
        }

        // For error replies the URL is an empty string, so the listener receives isRedirect to
        // tell the two cases apart.
        buttonresultDialog.setOnClickListener(new OpenUrlClickListener(homeActivity, isRedirect, url, btnDialog));
        btnDialog.show();

    }

    /*-----connected successfully....---*/
    @SuppressLint("LongLogTag")
    public final void onVpnConnected() {

        // Deselects every stored profile first so that only the one started below ends up in use.
        List<ServerProfile> mAvailableProfiles = new ArrayList<>(ProfileRepository.getProfiles());
        Collections.sort(mAvailableProfiles);
        for (int i = 0; i < mAvailableProfiles.size(); i++) {
            ServerProfile profile = mAvailableProfiles.get(i);
            // Profiles are deselected by their id text; the sort before the loop fixes the order
            // but does not change the result.
            ProfileRepository.deselect(profile.profileId.toString());
        }

        // Whitespace is removed from the domain before use, so a value of only spaces counts as
        // empty and takes the failure branch.
        String username = SessionCredentials.domain;
        username = username.replaceAll("\\s", "");
        // Both branches dismiss connectDialog, so showConnectingDialog must have run first;
        // dismissing also starts the connect timer through its dismiss listener.
        if (!username.equals("")) {
            // The stripped domain is used as the profile name to look up; the profile's id is sent
            // to grantPermissionsActivity below.
            ServerProfile connectprofile = ProfileRepository.getProfile(username);
            connectDialog.dismiss();
            int max = 2;
            int min = 0;
            Random rand = new Random();
            // With max 2 and min 0 this is nextInt(2), so ratingDraw is 0 or 1 and the rating
            // prompt is considered on about half of successful connects.
            int ratingDraw = rand.nextInt(max - min) + min;
            Log.e("KKKKKKKKKKKKK", "i1 .." + ratingDraw);
            Log.e("KKKKKKKKKKKKK", "ratingonetime.............. .." + showRatingPrompt);
            if (ratingDraw == 0) {
                if (showRatingPrompt) {
                    ratingPrefs = getActivity().getSharedPreferences("rating_pref", Context.MODE_PRIVATE);
                    // A stored "rating" of 1 or more suppresses the prompt for good; a missing key
                    // reads as 0, so the prompt can still show.
                    int RateValue = ratingPrefs.getInt("rating", 0);
                    if (RateValue < 1) {

                        Dialog ratingDialog = new Dialog(getActivity());
                        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        ratingDialog.setContentView(R.layout.rate_us);
                        ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        ratingDialog.findViewById(R.id.cancle).setOnClickListener(new CloseClickListener(this, ratingDialog));
                        ratingDialog.findViewById(R.id.Rate).setOnClickListener(new RatingClickListener(this, ratingDialog));
                        // The flag is cleared before the dialog shows, so a second connect in the
                        // same process does not offer it again, whichever button is pressed.
                        showRatingPrompt = false;
                        ratingDialog.show();
                    }
                }
            }


            Random random = new Random();
            // nextInt needs a positive bound, so adEnabledFlag must parse to an int of at least 1,
            // or this line throws. With "3", adDraw is 0, 1 or 2, so the interstitial shows on about
            // one connect in three. With "1", it shows every time.
            int adDraw = random.nextInt(Integer.parseInt(SplashStartBtnActivity.adEnabledFlag));
            if (adDraw == 0) {
                InterstitialHelper.showInterstitialAd(getActivity(), "vpnConnect_1");
            }

            Log.d(">>>>---", "vpnConnected_Successfully_1");
            Bundle params = new Bundle();
            application.mFirebaseAnalytics.logEvent("vpnConnected_Successfully_1", params);
            Toast.makeText(getActivity(), "Connected Successfully !!", Toast.LENGTH_SHORT).show();

            // The profile id travels under a key made from the package name plus ".UUID";
            // ACTION_MAIN is set on the explicit intent before it starts.
            Intent connectProfileIntent = new Intent(getActivity(), grantPermissionsActivity.class);
            connectProfileIntent.putExtra(getActivity().getPackageName() + ".UUID", connectprofile.profileId.toString());
            connectProfileIntent.setAction(Intent.ACTION_MAIN);
            startActivity(connectProfileIntent);
        } else {
            // An empty domain counts as a failed connect: the dialog is dismissed, a failure event
            // is logged to analytics, and a toast is shown.
            connectDialog.dismiss();
            Log.d(">>>>---", "vpn_Dissconnect_1");
            Bundle params = new Bundle();
            application.mFirebaseAnalytics.logEvent("vpn_Dissconnect_1", params);
            Toast.makeText(getActivity(), "Connection Failed !!", Toast.LENGTH_SHORT).show();
        }
        Log.e("vvvvvvvvvvvvvvv...............", "TURBO_PROFILE.............." + SessionCredentials.domain);

    }

    /* VPN call for....normal or fast mode ....*/
    public void fetchProfileFromServer(final String locationToConnect, final String mode, final Context mActivity) {
        // Without a network only a toast is shown; the fallback stages are not tried.
        if (NetworkCheck.isConnected(mActivity)) {
            SetLocalPreferences setLocalPreferences;
            setLocalPreferences = new SetLocalPreferences(mActivity);
            // The profile request sends the location, the mode, a fixed "IND2" value and the saved
            // log data value to the saved base URL.
            retrofitCommon.getAPIService(setLocalPreferences.getBaseUrl())
                    .getProfile(locationToConnect, mode, "IND2", setLocalPreferences.getLogDataValue()).enqueue(new Callback<VPNProfileModel>() {
                @Override
                public void onResponse(Call<VPNProfileModel> call, Response<VPNProfileModel> response) {
                    Log.e("TAG", "getApiProfile: " + (response.body() != null ? response.body().getMyip() : null));
                    Log.e("TAG", "responce ............." + response);
                    // A non-2xx status, a null body, a network failure and any exception thrown
                    // while handling the body all go to the same git-based fallback.
                    if (response.isSuccessful()) {
                        if (response.body() == null) {
                            fetchProfileFallback(locationToConnect, mode, mActivity);
                        } else {
                            try {

                                SetLocalPreferences setLocalPreferences = new SetLocalPreferences(mActivity);
                                // Username and password are each derived by
                                // retrofitCommon.getDetails from a body field together with the
                                // session id and the isDname flag, then saved to preferences and
                                // reused for SessionCredentials below.
                                setLocalPreferences.setUserName(retrofitCommon.getDetails(response.body().getModel(), response.body().getSessionid(), response.body().isDname()));
                                setLocalPreferences.setUserPassword(retrofitCommon.getDetails(response.body().getDeviceid(), response.body().getSessionid(), response.body().isDname()));
                                setLocalPreferences.setProfileLocation(response.body().getServer());
                                // The mode text is compared without case, so "FAST" and "Fast"
                                // also turn the fast switch on; any other mode turns it off.
                                if (mode.equalsIgnoreCase("fast")) {
                                    setLocalPreferences.setFastSwitch(true);
                                } else {
                                    setLocalPreferences.setFastSwitch(false);
                                }
                                try {
                                    // Errors while reporting to the controller are caught here, so
                                    // they never reach the outer catch or trigger the fallback.
                                    if (vpnController != null) {
                                        Log.e("..location.1111", ".." + response.body().getFlag());
                                        if (mode.equalsIgnoreCase("fast")) {
                                            vpnController.showError("Fast");
                                        } else {
                                            vpnController.showError("Normal");
                                        }

                                        // Only a non-empty flag is forwarded, so an empty flag
                                        // leaves the current location image unchanged.
                                        if (response.body().getFlag() != null && !response.body().getFlag().isEmpty()) {
                                            Log.e("..location.2222", ".." + response.body().getFlag());
                                            vpnController.showMessage(response.body().getFlag());
                                            Log.e("..location.2222", "..getServer" + response.body().getServer());
                                            Log.e("..location.2222", "..isDname" + response.body().isDname());
                                            Log.e("..location.2222", "..getBranch" + response.body().getBranch());
                                            Log.e("..location.2222", "..getAppList" + response.body().getAppList());
                                            Log.e("..location.2222", "..getAppList" + response.body().getAppList());
                                            Log.e("..location.2222", "..getAppList" + response.body().getMessage());
                                            Log.e("..location.2222", "..getAppList" + response.body().getModel());
                                            Log.e("..location.2222", "..getAppList" + response.body().getUrl());
                                        }

                                    }
                                } catch (Exception e) {
                                    Log.e("..locationererrrr.", ".ffffffffffffff." + response.body().getFlag());
                                }
                                // The domain comes from retrofitCommon.getItoLog on the branch
                                // field and is saved as the user domain; onVpnConnected later uses
                                // it, stripped of whitespace, as the profile name.
                                SessionCredentials.domain = retrofitCommon.getItoLog(response.body().getBranch(), response.body().getSessionid(), response.body().isDname());
                                setLocalPreferences.setUserDomain(SessionCredentials.domain);
                                SessionCredentials.username = retrofitCommon.getDetails(response.body().getModel(), response.body().getSessionid(), response.body().isDname());
                                SessionCredentials.password = retrofitCommon.getDetails(response.body().getDeviceid(), response.body().getSessionid(), response.body().isDname());

                                Log.e("TAG", "onResponse:PROFILE_USERNAME:: ");
                                Log.e("TAG", "onResponse::PROFILE_PASSWORD: ");

                                // A redirect takes priority over an error, and either one shows
                                // the result dialog instead of connecting; only a reply with
                                // neither calls onVpnConnected.
                                if (response.body().getRedirect()) {
                                    showResultDialog(VpnProfileFragment.this, mActivity, true, response.body().getMessage(), response.body().getUrl());
                                } else if (response.body().getError()) {
                                    showResultDialog(VpnProfileFragment.this, mActivity, false, response.body().getErrorLog(), "");
                                } else {
                                    onVpnConnected();
                                }
                            } catch (Exception ex) {
                                // This catch also covers exceptions thrown inside onVpnConnected,
                                // so a failure there starts the fallback request as well.
                                fetchProfileFallback(locationToConnect, mode, mActivity);
                            }
                        }

                    } else {
                        fetchProfileFallback(locationToConnect, mode, mActivity);
                    }
                }

                @Override
                public void onFailure(Call<VPNProfileModel> call, Throwable t) {
                    fetchProfileFallback(locationToConnect, mode, mActivity);
                }
            });
        } else {
            // Reached only when there is no network at the start; the delayed path in
            // connectWithMode can land here six seconds after the dialog opened.
            Toast.makeText(mActivity, "please connect to internet", Toast.LENGTH_SHORT).show();

        }


    }

    public void fetchProfileFallback(final String locationToConnect, final String mode, final Context mActivity) {
        // Network state is checked against getActivity() here and against the passed context
        // below; when both report connected, the configuration read and the git request run side
        // by side.
        if (NetworkCheck.isConnected(getActivity())) {
            try {
                Log.e("gitfirebase----", "gitfirebase---");
                // A single read of the "nameawsgate" database reference, handled by
                // ConfigCallback; failures to start it are ignored and do not stop the git
                // request.
                FirebaseDatabase.getInstance().getReference("nameawsgate").addListenerForSingleValueEvent(new ConfigCallback(VpnProfileFragment.this));
            } catch (Exception e) {
            }
        }

        // Same request as fetchProfileFromServer but sent to the saved git base URL; every failure
        // here goes on to fetchBackupProfile.
        if (NetworkCheck.isConnected(mActivity)) {
            SetLocalPreferences setLocalPreferences;
            setLocalPreferences = new SetLocalPreferences(mActivity);
            retrofitCommon.getAPIService(setLocalPreferences.getGitBaseUrl())
                    .getProfile(locationToConnect, mode, "IND2", setLocalPreferences.getLogDataValue()).enqueue(new Callback<VPNProfileModel>() {
                @Override
                public void onResponse(Call<VPNProfileModel> call, Response<VPNProfileModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body() == null) {
                            // A null body skips credential handling and goes straight to the last
                            // stage.
                            fetchBackupProfile(VpnProfileFragment.this, locationToConnect, mode, mActivity);
                        } else {
                            try {
                                SetLocalPreferences setLocalPreferences = new SetLocalPreferences(mActivity);
                                setLocalPreferences.setUserName(retrofitCommon.getDetails(response.body().getModel(), response.body().getSessionid(), response.body().isDname()));
                                setLocalPreferences.setUserPassword(retrofitCommon.getDetails(response.body().getDeviceid(), response.body().getSessionid(), response.body().isDname()));
                                setLocalPreferences.setProfileLocation(response.body().getServer());
                                if (mode.equalsIgnoreCase("fast")) {
                                    setLocalPreferences.setFastSwitch(true);
                                } else {
                                    setLocalPreferences.setFastSwitch(false);
                                }
                                try {
                                    if (vpnController != null) {
                                        Log.e("..location.1111", ".." + response.body().getFlag());


                                        if (mode.equalsIgnoreCase("fast")) {
                                            vpnController.showError("Fast");
                                        } else {
                                            vpnController.showError("Normal");
                                        }


                                        if (response.body().getFlag() != null && !response.body().getFlag().isEmpty()) {
                                            Log.e("..location.2222", ".." + response.body().getFlag());
                                            vpnController.showMessage(response.body().getFlag());

                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e("..locationererrrr.", ".." + response.body().getFlag());
                                }
                                Log.e("..location.1111", ".ConnectOneValue:response:.2::" + response);
                                // These values replace those written by the first stage, since
                                // this reply arrives later.
                                SessionCredentials.domain = retrofitCommon.getItoLog(response.body().getBranch(), response.body().getSessionid(), response.body().isDname());
                                setLocalPreferences.setUserDomain(SessionCredentials.domain);
                                SessionCredentials.username = retrofitCommon.getDetails(response.body().getModel(), response.body().getSessionid(), response.body().isDname());
                                SessionCredentials.password = retrofitCommon.getDetails(response.body().getDeviceid(), response.body().getSessionid(), response.body().isDname());

                                // The same redirect, then error, then connect order as the first
                                // stage applies to this reply.
                                if (response.body().getRedirect()) {
                                    Log.e("vvvvvvvvvvvvv", ".getRedirect" + response);

                                    showResultDialog(VpnProfileFragment.this, mActivity, true, response.body().getMessage(), response.body().getUrl());
                                } else if (response.body().getError()) {
                                    Log.e("vvvvvvvvvvvvv", ".context............" + response);

                                    showResultDialog(VpnProfileFragment.this, mActivity, false, response.body().getErrorLog(), "");
                                } else {
                                    Log.e("vvvvvvvvvvvvv", ".context........ConnectData...." + response);

                                    onVpnConnected();
                                }
                            } catch (Exception ex) {
                                // As in the first stage, an exception from onVpnConnected also
                                // lands here and starts the backup stage.
                                fetchBackupProfile(VpnProfileFragment.this, locationToConnect, mode, mActivity);
                            }
                        }

                    } else {
                        fetchBackupProfile(VpnProfileFragment.this, locationToConnect, mode, mActivity);
                    }
                }

                @Override
                public void onFailure(Call<VPNProfileModel> call, Throwable t) {
                    // A network failure and a non-2xx status both continue to the backup stage
                    // with the same location and mode.
                    fetchBackupProfile(VpnProfileFragment.this, locationToConnect, mode, mActivity);
                }
            });
        } else {
            Toast.makeText(mActivity, "please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds and shows the full-screen connecting dialog with the given heading; onVpnConnected
     * dismisses it, and that dismissal starts the connect timer.
     */
    public void showConnectingDialog(Context mActivity, String btnActionType) {

        connectDialog = new Dialog(mActivity);
        connectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        connectDialog.setContentView(R.layout.dialog_connect);
        // Taps outside do not close it, so it stays until onVpnConnected dismisses it.
        connectDialog.setCanceledOnTouchOutside(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            connectDialog.getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, R.color.colorStatus));
        }
        connectDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.drawable.dialog_bg));
        connectDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The heading is set after show(), since the dialog's views are looked up only after it is
        // shown.
        connectDialog.show();
        TextView head = connectDialog.findViewById(R.id.txt_head);
        head.setText(btnActionType);
        // The listener runs on every dismissal, successful or failed connect alike, so the timer
        // and the TimerStop service start in both cases.
        connectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                Log.e("Dismiss", "Dismiss");

                // A fresh timer starting at 0 supplies the elapsed time and state saved below;
                // they are read back at once from the same preferences.
                connectTimer = new ConnectTimer(handler, 0, getActivity());
                SharedPreferences timer = getActivity().getSharedPreferences("stopwatch", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = timer.edit();
                // Values go in as strings, and the read-back below parses them with
                // Long.parseLong, so the two must stay strings of digits.
                long remtime = connectTimer.elapsedTime;
                String remstate = connectTimer.state;
                editor.putString("rememberedTime", Long.toString(remtime));
                editor.putString("rememberedState", remstate);
                editor.putString("closingMoment", Long.toString(System.currentTimeMillis()));
                editor.apply();

                Log.d("uuuu", "TimeConected. :: " + connectTimer);
                long time;
                String state;
                long closingMoment;
                SharedPreferences timer1 = getActivity().getSharedPreferences("stopwatch", Context.MODE_PRIVATE);
                time = Long.parseLong(timer1.getString("rememberedTime", ""));
                state = timer1.getString("rememberedState", "");
                closingMoment = Long.parseLong(timer1.getString("closingMoment", ""));
                // A "started" state adds the gap since closingMoment; for example 5000 ms saved
                // and read back 3 ms later gives 5003 ms.
                if (state.equals("started")) {
                    time += System.currentTimeMillis() - closingMoment;
                } else if (state.equals("paused")) {
                    ConnectTimer.formatTime(time);
                }
                // The timer is built with the combined time, marked "started" only for the start()
                // call, then given back the saved state.
                connectTimer = new ConnectTimer(handler, time, getActivity());
                connectTimer.state = "started";
                connectTimer.start();
                connectTimer.state = state;

                // Starts the TimerStop service on every dismissal, alongside the new timer.
                Intent stopTimerIntent = new Intent(getActivity(), TimerStop.class);
                getActivity().startService(stopTimerIntent);

            }
        });

    }

    /**
     * Last stage of the chain. The request below is asynchronous, so the saved start credentials
     * are applied and onVpnConnected may run before GitBaseUrlCallback is called.
     */
    public static void fetchBackupProfile(final VpnProfileFragment vpnProfileFragment, final String locationToConnect, final String mode, final Context mActivity) {

        try {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl("https://" + SessionCredentials.baseUrl);
            builder.build().create(APIService.class).getMainBase("/example-user/example-repo/master/configdata/indialocation.json")
                    .enqueue(new GitBaseUrlCallback(vpnProfileFragment));

        } catch (Exception e) {
            e.printStackTrace();

        }

        // Overwrites all three session fields with the saved start values, replacing anything the
        // failed stages wrote.
        SetLocalPreferences setLocalPreferences = new SetLocalPreferences(mActivity);

        SessionCredentials.domain = setLocalPreferences.getStartUserDomain();
        SessionCredentials.username = setLocalPreferences.getStartUserName();
        SessionCredentials.password = setLocalPreferences.getStartUserPass();
        // With no saved start domain the chain ends here without dismissing connectDialog, so the
        // connecting dialog stays open.
        if (SessionCredentials.domain != null && !SessionCredentials.domain.isEmpty()) {
            vpnProfileFragment.onVpnConnected();
        }
    }

    /**
     * Starts a connect with the given location and mode and shows the matching connecting dialog;
     * fast mode is matched without case.
     */
    public void connectWithMode(final String locationToConnect, final String mode) {
        // Any label other than "Connect", ignoring case, takes the delayed path; an exact
        // "Connect" fetches at once.
        if (!stateButton.getText().toString().equalsIgnoreCase("Connect")) {
            try {
                // Resetting the monitor's state first clears the old connection state before the
                // delayed request runs.
                stateMonitor.state.reset();
                // The fetch waits 6000 ms while the dialog shows at once; an exception anywhere in
                // this branch is swallowed, so neither may happen.
                connectHandler.postDelayed(new Runnable() {
                    public void run() {
                        Log.e("dialogConnect", "dialogConnect");
                        // getActivity() is read when the runnable fires, six seconds after
                        // posting; onDestroyView cancels it before the activity goes.
                        fetchProfileFromServer(locationToConnect, mode, getActivity());
                    }

                }, 6000);
                // The dialog heading says "Fast Mode" only for a mode equal to "fast", ignoring
                // case; any other mode text shows "Normal Mode".
                if (mode.equalsIgnoreCase("fast")) {

                    showConnectingDialog(getActivity(), "Connecting with Fast Mode");

                } else {
                    showConnectingDialog(getActivity(), "Connecting with Normal Mode");
                }


            } catch (Exception e) {

            }
        } else {
            // The request is only queued here; its reply comes back on the main thread after this
            // method returns, so connectDialog is set before onVpnConnected can use it.
            fetchProfileFromServer(locationToConnect, mode, getActivity());
            if (mode.equalsIgnoreCase("fast")) {

                showConnectingDialog(getActivity(), "Connecting with Fast Mode");

            } else {
                showConnectingDialog(getActivity(), "Connecting with Normal Mode");
            }

        }


    }

    /**
     * Reuses saved credentials when all three are present, otherwise asks the server for a new
     * default profile; in both cases connectDialog must already exist for onVpnConnected.
     */
    public static void reconnectWithSavedProfile(VpnProfileFragment vpnProfileFragment) {

        SetLocalPreferences setLocalPreferences;
        setLocalPreferences = new SetLocalPreferences(vpnProfileFragment.getActivity());
        Log.e("..location.1111", ".ConnectOneValue:setLocalPreferences:.2::" + setLocalPreferences);


        // Each of domain, username and password must be non-null and non-empty; one missing value
        // sends the request to the server instead.
        if (setLocalPreferences.getUserDomain() != null && !setLocalPreferences.getUserDomain().isEmpty() &&
                setLocalPreferences.getUserName() != null && !setLocalPreferences.getUserName().isEmpty()
                && setLocalPreferences.getUserPassword() != null && !setLocalPreferences.getUserPassword().isEmpty()) {
            Log.e("api--", "old");
            Log.e("vvvvvvvvvvvvvv", ".ConnectOneValue::getUserPassword1." + setLocalPreferences.getUserDomain());
            Log.e("vvvvvvvvvvvvvv", ".ConnectOneValue:getUserPassword:.2::");
            Log.e("vvvvvvvvvvvvvv", ".ConnectOneValue::getUserPassword.3::");

            // Loading the saved values into SessionCredentials is needed because onVpnConnected
            // reads only the session domain.
            SessionCredentials.domain = setLocalPreferences.getUserDomain();
            SessionCredentials.username = setLocalPreferences.getUserName();
            SessionCredentials.password = setLocalPreferences.getUserPassword();
            vpnProfileFragment.onVpnConnected();
        } else {

            Log.e("api--", "new");
            // A fresh request always uses the default location "def" and "normal" mode, not the
            // last choices kept in the fields.
            vpnProfileFragment.fetchProfileFromServer("def", "normal", vpnProfileFragment.getActivity());
        }

    }

}
