/*
 * Middle screen between the start screen and vpnhome. On creation it logs an analytics event and
 * asks InterstitialHelper to show an interstitial tagged with this screen. It then sizes a spacer
 * to a fifth of the screen height and loads a native ad whose listeners receive this activity and
 * the placeholder frame. The select button opens vpnhome.
 */
package com.elvoro.supervpn.vpnproxy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Space;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.elvoro.supervpn.vpnproxy.modal.application;
import com.elvoro.supervpn.vpnproxy.ui.home.SplashStartBtnActivity;
import com.elvoro.supervpn.vpnproxy.ui.home.vpnhome;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.BigNativeAdFailListener;
import app.ads.CountryNativeAdListener;
import app.ads.InterstitialHelper;

public class  Country_button_act extends AppCompatActivity {
    public Button selectCountryButton;
    public Space spaceView;
    public FrameLayout frameLayout;
    public UnifiedNativeAd nativeAd;
  public FrameLayout tempBigLayout;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_button_act);

        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();

        // start at 2 to get to the *real* calling location
        for (int i = 2; i < 5; i++) {
            // Logs frames 2, 3 and 4 of the current stack; the array needs at least five entries
            // or the indexing throws.
            Log.d(">>>>>>>>>>>....thread..", "" + i + " : " + ste[i].toString());

        }

        Log.d(">>>>---", "oncreate_counrty_abt_act" );

        // Sends the shared params bundle held on application rather than a new one.
        application.mFirebaseAnalytics.logEvent("oncreate_counrty_abt_act",application.params);
         // Runs before the views are looked up; the tag string identifies this screen to the
         // helper.
         InterstitialHelper.showInterstitialAd(this,"country_btnAact");

        selectCountryButton =findViewById(R.id.select_co);
        frameLayout = findViewById(R.id.fram);
        tempBigLayout=findViewById(R.id.lytTempBig);

        spaceView = findViewById(R.id.space);
        ViewGroup.LayoutParams params = spaceView.getLayoutParams();
        // Integer division of the height stored by SplashStartBtnActivity, e.g. 1920 px gives a
        // 384 px spacer.
        params.height = SplashStartBtnActivity.screenHeight / 5;
        Log.e("KKKKK","mheight.bbbbbb.."+SplashStartBtnActivity.screenHeight);
        Log.e("KKKKK","m params.height  .."+params.height);

        // Width fills the parent while the height keeps the computed value.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        spaceView.setLayoutParams(params);

// Create the AdLoader.
        AdLoader adLoader = new AdLoader.Builder(this, SplashStartBtnActivity.splashNativeAdUnitId)
                .forUnifiedNativeAd(new CountryNativeAdListener(Country_button_act.this, findViewById(R.id.fl_adplaceholder)))
                .withAdListener(new BigNativeAdFailListener(Country_button_act.this))
                .build();




        // Load the AdLoader with an ad request object.
        adLoader.loadAd(new AdRequest.Builder().build());



        selectCountryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new vpnhome activity without finishing this one, so back
                // returns here.
                startActivity(new Intent(Country_button_act.this , vpnhome.class));

            }
        });

    }





}
