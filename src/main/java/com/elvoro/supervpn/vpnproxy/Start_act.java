/*
 * Entry screen that sets up ads and leads to Country_button_act. onCreate logs an analytics event
 * and places an adaptive banner sized to the screen width. It creates an AppOpenManager when no
 * app open ad is held, sizes a spacer and loads a native ad. It also checks the shared
 * InterstitialHelper state, requesting a new interstitial only after a failed load. Back presses
 * are swallowed, so the start button is the way forward.
 */
package com.elvoro.supervpn.vpnproxy;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.elvoro.supervpn.vpnproxy.modal.application;
import com.elvoro.supervpn.vpnproxy.ui.home.SplashStartBtnActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.InterstitialHelper;
import app.ads.NextActivityAdListener;
import app.ads.StartNativeAdListener;

public class Start_act extends AppCompatActivity {
    public Button startButton;
    public Space spaceView;
    public FrameLayout frameLayout;
    public UnifiedNativeAd nativeAd;
    public FrameLayout tempBigLayout;
    public LinearLayout bannerLayout;
    public AdView adView;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_act);

        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();

        // start at 2 to get to the *real* calling location
        for (int i = 2; i < 5; i++) {
            // Three stack frames, indices 2 to 4, are logged to trace how this screen was
            // launched.
            Log.d(">>>>>>>>>>>....thread..", "" + i + " : " + ste[i].toString());

        }

        // firebase event Start_____Act

        Log.d(">>>>---", "oncreate_start_act" );

        // A fresh empty bundle goes with this event, unlike the shared application.params used by
        // the later events.
        Bundle param = new Bundle();
        application.mFirebaseAnalytics.logEvent("oncreate_start_act",param);

        startButton =findViewById(R.id.star);
        bannerLayout =findViewById(R.id.google_banner);

        // banner ad

        adView = new AdView(this);
        // The unit id is set before the size and the load further down.
        adView.setAdUnitId(SplashStartBtnActivity.bannerAdUnitId);

        bannerLayout.addView(adView);
        // The request also registers one test device id.
        AdRequest adRequest =new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent width, e.g. 1080 px at density 3.0 gives 360, the
        // width the adaptive size call expects.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size for the current screen width.
        AdSize adSize =
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);


        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        // A manager is built only when no app open ad is held; its constructor registers it with
        // the application, so the instance is not kept here.
        if (AppOpenManager.appOpenAd == null) {
            new AppOpenManager(application.app_context);
        }


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Start_act.this, Country_button_act.class));
            }
        });



        frameLayout = findViewById(R.id.fram);
        tempBigLayout = findViewById(R.id.lytTempBig);
        spaceView = findViewById(R.id.space);
        ViewGroup.LayoutParams params = spaceView.getLayoutParams();
        // A fifth of the stored screen height by integer division, as in Country_button_act.
        params.height = SplashStartBtnActivity.screenHeight / 5;
        Log.e("KKKKK","mheight.bbbbbb.."+SplashStartBtnActivity.screenHeight);
        Log.e("KKKKK","m params.height  .."+params.height);

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        spaceView.setLayoutParams(params);

// Create the AdLoader.
        AdLoader adLoaderStart = new AdLoader.Builder(this, SplashStartBtnActivity.splashNativeAdUnitId)
                .forUnifiedNativeAd(new StartNativeAdListener(this, findViewById(R.id.fl_adplaceholder)))
                .withAdListener(new NextActivityAdListener(this))
                .build();

        // Load the AdLoader with an ad request object.
        adLoaderStart.loadAd( new AdRequest.Builder().build() );

        // interstitial state: loaded, failed (reload) or still in progress
        if( InterstitialHelper.loaded ) {


            // Loaded: only logs, leaving the ad for InterstitialHelper.showInterstitialAd, which
            // Country_button_act calls.
            Log.d(">>>>---", "comonInter_next_act_isLoaded" );

            application.mFirebaseAnalytics.logEvent("comonInter_next_act_isLoaded",application.params);
        }
        else if ( InterstitialHelper.loadFailed ) {
            Log.d(">>>>---", "comonInter_next_act_isNoLoad" );
            application.mFirebaseAnalytics.logEvent("comonInter_next_act_isNoLoad",application.params);
            // A failed earlier load is the only case that requests a new interstitial here.
            InterstitialHelper.loadInterstitialAd(this);
        }
        else {
            // Neither flag is set, meaning a load is still pending, so nothing is requested.
            Log.d(">>>>---", "comonInter_next_act_inprogrese" );

            application.mFirebaseAnalytics.logEvent("comonInter_next_act_inprogrese",application.params);

        }



    }
    @Override
    public void onBackPressed() {


        // There is no super call, so the back button does nothing on this screen.
        return;
    }

}
