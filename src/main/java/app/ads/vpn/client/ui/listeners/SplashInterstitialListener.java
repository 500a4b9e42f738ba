package app.ads.vpn.client.ui.listeners;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.elvoro.supervpn.vpnproxy.modal.application;
import com.elvoro.supervpn.vpnproxy.ui.home.SplashStartBtnActivity;

import app.ads.InterstitialHelper;

/**
 * Drives the splash interstitial. A failed load and a closed ad both end in openStartActivity.
 */
public class SplashInterstitialListener extends AdListener {

    public final SplashStartBtnActivity activity;

    public SplashInterstitialListener(SplashStartBtnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // Code to be executed when an ad finishes loading.
        activity.interstitialAd.show();

        Log.d(">>>>---", "splash_inter_load_successfuly");
        application.mFirebaseAnalytics.logEvent("splash_inter_load_successfuly", application.params);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad request fails.
        Log.d(">>>>---", ("splash_inter_failed_error_" + errorCode));
        application.mFirebaseAnalytics.logEvent("splash_inter_failed_error_" + errorCode, application.params);
        // A failed load moves straight on, so the splash screen does not wait on the ad.
        activity.openStartActivity();
    }

    @Override
    public void onAdOpened() {
        // Code to be executed when the ad is displayed.
        activity.adShown = true;
        Log.d(">>>>---", "splash_inter_onAdOpened");
        application.mFirebaseAnalytics.logEvent("splash_inter_onAdOpened", application.params);

        // This stays true until onAdClosed, and the next interstitial is requested while this one
        // is on screen.
        InterstitialHelper.interstitialShowing = true;
        InterstitialHelper.loadInterstitialAd(activity);
    }

    @Override
    public void onAdClosed() {
        // Code to be executed when the interstitial ad is closed.
        InterstitialHelper.interstitialShowing = false;

        Log.d(">>>>---", "splash_inter_onAdClosed");
        application.mFirebaseAnalytics.logEvent("splash_inter_onAdClosed", application.params);
        activity.openStartActivity();
    }
}
