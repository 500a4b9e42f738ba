/*
 * Shows a details screen with download and upload text, country, IP address, a flag image and a
 * stored counter string, all filled once when the activity is created. onCreate also shows an
 * interstitial through InterstitialHelper. Only when a network is connected does it load a native
 * ad, using the native ad unit ID that SplashStartBtnActivity keeps in a static field. It also
 * sizes a spacer from the screen height kept there. The static vpnhome.connecting flag decides
 * between fixed country, flag and address values and the ones passed as intent extras.
 */
package com.elvoro.supervpn.vpnproxy.ui.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.squareup.picasso.Picasso;
import com.elvoro.supervpn.vpnproxy.R;
import com.elvoro.supervpn.vpnproxy.modal.SetLocalPreferences;
import com.elvoro.supervpn.vpnproxy.modal.application;

import app.ads.InterstitialHelper;
import app.ads.vpn.client.ui.listeners.DissconnectAdListener;
import app.ads.vpn.client.ui.listeners.DissconnectNativeAdListener;

public class Dissconnect_activity extends AppCompatActivity {
    public TextView downloadText, uploadText, countryText, ipAddressText, countText;
    /**
     * Intent extras plus the CounterTimer preference, copied in onCreate before the views are
     * filled.
     */
    public String downloadValue, uploadValue, countryName, ipAddress, flagLocation, counterTimer;
    public UnifiedNativeAd nativeAd;
    public FrameLayout adContainer;
    public ImageView flagImage, backButton;
    public Space spacer;
    /**
     * Bound to R.id.fram; the native ad uses a separate local placeholder of the same type.
     */
    public FrameLayout frameLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dissconnect_activity);
        frameLayout = findViewById(R.id.fram);

        // Logs frames 2 to 4 of the current thread's stack, so the stack must be at least five
        // frames deep at this point.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (int i = 2; i < 5; i++) {
            Log.d(">>>>>>>>>>>....thread..", i + " : " + stackTraceElements[i].toString());
        }


        Log.d(">>>>---", "oncreate_Dissconnect_info_act");
        Bundle params = new Bundle();
        application.mFirebaseAnalytics.logEvent("oncreate_Dissconnect_info_act", params);

        InterstitialHelper.showInterstitialAd(this,"dissconect_act");
        adContainer = findViewById(R.id.lytTempBig);

        spacer = findViewById(R.id.space);
        ViewGroup.LayoutParams spacerParams = spacer.getLayoutParams();

        // Static value set in SplashStartBtnActivity.onCreate; it stays 0 if that screen hasn't
        // run in this process, which gives a zero-height spacer.
        int heightPixels = SplashStartBtnActivity.screenHeight;

        // A fifth of the screen: a 1920-pixel display gives a 384-pixel spacer, with integer
        // division dropping any remainder (1921 also gives 384).
        spacerParams.height = heightPixels / 5;
        Log.e("KKKKK", "mheight.bbbbbb.." + SplashStartBtnActivity.screenHeight);
        Log.e("KKKKK", "m params.height  .." + spacerParams.height);

        spacerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        spacer.setLayoutParams(spacerParams);

        // Stays false if the lookup throws, so a failed check skips the ad exactly as being
        // offline does.
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                connected = true;
            }
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        if (connected) {
            // The container is made visible before the request is sent, and only on the online
            // path.
            adContainer.setVisibility(View.VISIBLE);
            AdLoader.Builder builder = new AdLoader.Builder(this, SplashStartBtnActivity.splashNativeAdUnitId);
            // Local placeholder from R.id.fl_adplaceholder, distinct from the frameLayout field;
            // it is handed to the native ad listener.
            FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
            builder.forUnifiedNativeAd(new DissconnectNativeAdListener( this,frameLayout));

            AdLoader adLoader = builder.withAdListener(new DissconnectAdListener(this)).build();
            adLoader.loadAd(new AdRequest.Builder().build());

        }


        downloadText = findViewById(R.id.downlode);
        uploadText = findViewById(R.id.uplode);
        countryText = findViewById(R.id.contryname);
        ipAddressText = findViewById(R.id.ipadress);
        flagImage = findViewById(R.id.image);
        backButton = findViewById(R.id.img_back);
        countText = findViewById(R.id.count);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Dissconnect_activity.this);
        // Empty default, so the count text is blank when the key was never stored.
        counterTimer = sharedPreferences.getString("CounterTimer", "");

        // Extras may be absent; only country and IP get a fallback below, while download and
        // upload are shown as received.
        downloadValue = getIntent().getStringExtra("Downlodetext");
        uploadValue = getIntent().getStringExtra("Uplodetext");
        countryName = getIntent().getStringExtra("contryname");
        ipAddress = getIntent().getStringExtra("ipadress");
        flagLocation = getIntent().getStringExtra("flaglocation");
        Log.e("vvvvvvvvvvvvvv", "down......" + downloadValue);
        Log.e("vvvvvvvvvvvvvv", "upol-......" + uploadValue);

        countText.setText(counterTimer);

        SetLocalPreferences lp = new SetLocalPreferences(this);
        // While vpnhome.connecting is true, the flag, country and address all ignore the extras
        // and use fixed values.
        if (vpnhome.connecting) {
            flagImage.setImageDrawable(getResources().getDrawable(R.drawable.india));
        } else {
            String Baseurl = lp.getBaseUrl();
            // The parts are joined with no separator, so any slash between host and path must come
            // from the base URL or the flag location.
            String LocationUrl = "https://" + Baseurl + "" + flagLocation;
            // Loads asynchronously; the null argument means no success or error callback is run.
            Picasso.get().load(LocationUrl).into(flagImage, null);

        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as the system back key.
                onBackPressed();
            }
        });

        if (vpnhome.connecting) {
            countryText.setText("India");

        } else {
            if (countryName != null) {
                countryText.setText(countryName);

            } else {
                countryText.setText("India");
            }
        }
        downloadText.setText(downloadValue);
        uploadText.setText(uploadValue);
        if (vpnhome.connecting) {
            ipAddressText.setText("203.0.113.10");

        } else {
            if (ipAddress != null) {
                ipAddressText.setText(ipAddress);

            } else {
                ipAddressText.setText("203.0.113.10");
            }
        }


    }

}
