/*
 * Runs the launch screen: it shows a Lottie animation, starts loading an interstitial, fetches
 * remote config, logs connectivity and lifecycle events to Firebase Analytics, and asks for
 * storage read and write permissions. Navigation to Start_act depends on two flags: delayElapsed,
 * set five seconds after onCreate, and paused, cleared in onResume and set in onPause. The first
 * onResume after onCreate comes before that delay, so the ad or the move to Start_act only happens
 * on a later resume. openStartActivity launches Start_act at most once and finishes this screen.
 * Static fields hold ad unit IDs and the screen height for other screens.
 */
package com.elvoro.supervpn.vpnproxy.ui.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.elvoro.supervpn.vpnproxy.R;
import com.elvoro.supervpn.vpnproxy.Start_act;
import com.elvoro.supervpn.vpnproxy.modal.application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import app.ads.InterstitialHelper;
import app.dialogs.VpnProfileFragment;
import app.ads.vpn.client.ui.listeners.SplashExitDialogListener;
import app.ads.vpn.client.ui.listeners.FirebaseConfigListener;
import app.ads.vpn.client.ui.listeners.SplashInterstitialListener;
import app.ads.vpn.client.ui.listeners.SplashDialogClickListener;
import app.vpn.proxy.ads.ui.home.SettingsClickListener;

import java.util.Timer;

public class SplashStartBtnActivity extends AppCompatActivity {

    public LottieAnimationView splashAnimation;
    /**
     * Read by onPause to pick which analytics event to log when the main screen hasn't been
     * launched.
     */
    public boolean adShown;

    /**
     * Public static settings read directly by other classes, as the disconnect screen does with
     * splashNativeAdUnitId; of these, this class itself uses only interstitialAdUnitId.
     */
    public static String adEnabledFlag = "1";
    public static String appOpenAdUnitId = "YOUR_APP_OPEN_AD_UNIT_ID";
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String homeNativeAdUnitId = "YOUR_NATIVE_AD_UNIT_ID";
    public static String splashNativeAdUnitId = "YOUR_NATIVE_AD_UNIT_ID";
    public static String resultNativeAdUnitId = "YOUR_NATIVE_AD_UNIT_ID";
    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    public static String appName;
    public InterstitialAd interstitialAd;
    public Dialog adDialog;
    public Button startButton;

    public RelativeLayout animationContainer;
    /**
     * Display height in pixels, set in onCreate and 0 until then; the disconnect screen reads it
     * to size its spacer.
     */
    public static int screenHeight;
    private Handler handler = new Handler();
    /**
     * Guards openStartActivity so Start_act is started at most once per instance.
     */
    public boolean navigated = false;
    public FirebaseRemoteConfig remoteConfig;
    public boolean configFetched;
    /**
     * Cancelled and purged in every onPause; a cancelled java.util.Timer accepts no new tasks, and
     * the field is not replaced afterwards.
     */
    public Timer timer = new Timer();

    /**
     * Lifecycle state flags
     */
    public boolean paused = false;
    /**
     * Set by the runnable that onCreate posts for 5000 ms; until then onResume returns right after
     * clearing paused.
     */
    public boolean delayElapsed = false;

    /**
     * Shows the animation and its container, then five seconds later hides only the animation
     * view, leaving the container visible. When permissions are already held, onCreate calls this
     * twice, posting two hide runnables almost together.
     */
    public void startAnimation() {
        Log.e("eeeeeeeeeeeeeeeeeeeee", ":.....start btn ......Animatino_start........ ");
        splashAnimation.setVisibility(View.VISIBLE);
        animationContainer.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splashAnimation.setVisibility(View.GONE);
                AnimationUtils.loadAnimation
                        (getApplicationContext(), R.anim.anim);
                splashAnimation.clearAnimation();
            }
        }, 5000);
    }
    public void openStartActivity() {
        // Skipped while paused so nothing launches from the background, and after the first call
        // so repeated triggers don't start Start_act again.
        if (paused || navigated) return;
        navigated = true;
        // Undoes the true set at the start of onCreate.
        InterstitialHelper.interstitialShowing = false;
        // Set before startActivity so the onPause that follows logs the navigation event.
        launchedMain = true;
        startActivity(new Intent(SplashStartBtnActivity.this, Start_act.class));
        // finish() removes the splash from the back stack, so backing out of Start_act doesn't
        // return here.
        finish();
    }

    /**
     * Both read and write must be granted; one alone returns false, and then both are asked for
     * with request code 1 (answered in onRequestPermissionsResult).
     */
    public final boolean hasStoragePermissions() {
        int readCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean granted = readCheck == PackageManager.PERMISSION_GRANTED && writeCheck == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        return granted;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 101 re-checks storage access; if either permission is still
        // missing, the check itself asks for both again with code 1 instead of starting the
        // animation.
        if (requestCode == 101 && hasStoragePermissions()) {
            startAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Logs frames 2 to 4 of the current stack, which must be at least five frames deep here.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (int i = 2; i < 5; i++) {
            Log.d(">>>>>>>>>>>....thread..", i + " : " + stackTraceElements[i].toString());
        }
        Log.d(">>>>---", "oncreate_splash_act");


        Bundle params = new Bundle();
        application.mFirebaseAnalytics.logEvent("oncreate_splash_act", params);

        // Stays true for the whole splash phase and is cleared only in openStartActivity.
        InterstitialHelper.interstitialShowing = true;
        appName = getResources().getString(R.string.app);
        // Prepared as a non-cancelable, untitled dialog with a transparent window, but not shown
        // in onCreate.
        adDialog = new Dialog(SplashStartBtnActivity.this);
        VpnProfileFragment.showRatingPrompt = true;
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.setCancelable(false);
        adDialog.setContentView(R.layout.ads_dailog);
        ProgressBar progressBar = adDialog.findViewById(R.id.progress);
        adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Log.e("kkkkkkkkkk", "onCreate.name......" + appName);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Stored early so screens opened later can read it.
        screenHeight = displayMetrics.heightPixels;

        splashAnimation = findViewById(R.id.lotii);
        startButton = findViewById(R.id.start);
        animationContainer = findViewById(R.id.anc);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim);

        Log.d(">>>>---", "splash_inter_load_mathod_call");
        application.mFirebaseAnalytics.logEvent("splash_inter_load_mathod_call", application.params);


        // Loading starts at once so the ad can be ready by the resume that follows the five-second
        // delay.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(interstitialAdUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new SplashInterstitialListener(this ));


        // Remote config: apply settings, then fetch honoring the minimum fetch interval they set
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // A minimum fetch interval of 0 means every start fetches fresh values.
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build();
        remoteConfig.setConfigSettingsAsync(settings);
        // fetch() alone doesn't activate the values; passing this activity ties the completion
        // listener to its lifecycle.
        remoteConfig.fetch().addOnCompleteListener(this, new FirebaseConfigListener( this ));



        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean connected;
        // Used only to choose which analytics event to log; nothing else here depends on being
        // online.
        connected = networkInfo != null && networkInfo.isConnected();

        if (connected) {
            Log.d(">>>>---", "net_connect_online");
            Bundle params1 = new Bundle();
            application.mFirebaseAnalytics.logEvent("net_connect_online", params1);
        } else {
            Log.d(">>>>---", "net_Notconnect_oFline");
            Bundle params1 = new Bundle();
            application.mFirebaseAnalytics.logEvent("net_Notconnect_oFline", params1);
        }


        // Runs whether or not storage permissions are held.
        startAnimation();


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Local handler, separate from the handler field, that flips delayElapsed after five
        // seconds.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                delayElapsed = true;
            }
        }, 5000);

        // Without both permissions onCreate stops here; the request just made is answered in
        // onRequestPermissionsResult, which starts the animation on success.
        if (!hasStoragePermissions()) {
            return;
        }
        startAnimation();

    }






    @Override
    public void onBackPressed() {
        // do nothing (no one can go back from the splash screen)
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public boolean launchedMain = false;
    @Override
    public void onPause() {
        Log.e(">>>>-splash", "onPause:...................... ");
        super.onPause();
        // Stops the timer before marking paused; as noted on the field, it can't be reused after
        // this.
        timer.cancel();
        timer.purge();

        // Blocks openStartActivity until onResume clears the flag.
        paused = true;
        // Event priority: navigation first, then a shown ad, otherwise a plain pause.
        if (launchedMain) {
            Log.d(">>>>---", "splash_onpause_intent_act");
            application.mFirebaseAnalytics.logEvent("splash_onpause_intent_act", application.params);

        } else if (adShown) {
            Log.d(">>>>---", "splash_onpause_ads_show");
            application.mFirebaseAnalytics.logEvent("splash_onpause_ads_show", application.params);


        } else {
            Log.d(">>>>---", "splash_onpause_");
            application.mFirebaseAnalytics.logEvent("splash_onpause_", application.params);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {

            case 1:
                // Only the first result decides success, which is the read permission in the order
                // hasStoragePermissions asks; an empty array, as on a cancelled request, counts as
                // a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startAnimation();
                } else {
                    boolean showRationaleWRITE_EXTERNAL_STORAGE = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    boolean showRationaleREAD_EXTERNAL_STORAGE = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                    // When neither permission needs a rationale after a denial, the user has
                    // chosen not to be asked again, so the second dialog sends them to app
                    // settings instead.
                    if (showRationaleWRITE_EXTERNAL_STORAGE || showRationaleREAD_EXTERNAL_STORAGE) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(SplashStartBtnActivity.this);
                        alertBuilder.setTitle("Required Permission");
                        alertBuilder.setMessage("Give permission to access storage audio file");
                        alertBuilder.setCancelable(false);
                        alertBuilder.setPositiveButton("OK", new SplashDialogClickListener(SplashStartBtnActivity.this) );
                        AlertDialog alert = alertBuilder.create();
                        alert.setTitle("Required Permission");
                        alert.show();
                        // Buttons exist only after show(), so their colors are set afterwards.
                        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
                    } else {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(SplashStartBtnActivity.this);
                        alertBuilder.setTitle("Required Permissions");
                        alertBuilder.setMessage("This app require permission to use awesome feature. Grant them in app settings.");
                        alertBuilder.setPositiveButton("Take Me To SETTINGS", new SettingsClickListener( SplashStartBtnActivity.this ));
                        alertBuilder.setNegativeButton("Cancle", new SplashExitDialogListener( SplashStartBtnActivity.this )  );
                        AlertDialog alert = alertBuilder.create();
                        alert.show();
                        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
                    }
                }
                break;
        }
    }


    @Override
    public void onResume() {
        Log.e(">>>>-splash", "onResume:...................... ");
        super.onResume();
        // Cleared first so the guard in openStartActivity can pass in the else branch below.
        paused = false;
        if (!delayElapsed) return;

        // Once the delay has passed, a loaded interstitial is shown instead of navigating;
        // otherwise Start_act opens straight away.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();

            Log.d(">>>>---", "splash_inter_show_inResume");
            application.mFirebaseAnalytics.logEvent("splash_inter_show_inResume", application.params);
        } else {
            Log.e(">>>>-splash", "onResume:.  intent...... ");
            openStartActivity();
        }

    }
}
