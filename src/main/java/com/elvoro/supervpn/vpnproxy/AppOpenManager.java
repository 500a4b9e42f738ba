/*
 * Shows a full-screen app open ad each time the whole app returns to the foreground. The
 * constructor hooks the manager into two places: the per-activity callbacks keep currentActivity
 * pointing at the latest started or resumed activity, and the process lifecycle's ON_START runs
 * onStart. The loaded ad, its load time and the showing flag are static, so every instance and
 * caller shares one ad. onStart drops an expired ad and shows a held one unless an interstitial
 * was up at the last pause. It then calls loadAd, which requests a new ad only while none is held.
 */
package com.elvoro.supervpn.vpnproxy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.elvoro.supervpn.vpnproxy.modal.application;
import com.elvoro.supervpn.vpnproxy.ui.home.SplashStartBtnActivity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.InterstitialHelper;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

        /**
         * The application object, used as the ad load context and for registering the activity
         * callbacks.
         */
        public  final  application  appContext;

        public  AppOpenAd.AppOpenAdLoadCallback loadCallback ;
        public Activity currentActivity;
        /**
         * Filled by the load callback and cleared after the ad is dismissed or fails to show; null
         * is what lets loadAd request another.
         */
        public static AppOpenAd appOpenAd = null;

        /**
         * True from the moment the ad appears until it is dismissed; a failure to show leaves it
         * unchanged.
         */
        public static boolean isShowingAd = false;
        /**
         * Epoch milliseconds of the last successful load, compared against the four-hour limit in
         * onStart.
         */
        public static long loadTime = 0;


        public AppOpenManager(application myApplication) {
                Log.e("llll____Final","111...AppOpenManager: ");
                this.appContext = myApplication;
                this.appContext.registerActivityLifecycleCallbacks(this);
                // Adding the observer while the process is already started makes the lifecycle
                // library deliver ON_START to it at once, so onStart and its loadAd run straight
                // away.
                ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        }

        public void loadAd(){
                Log.e("llll.....",  "........appOpenAd ::: "+appOpenAd);
                // A held ad blocks a new request; the field is filled only when the asynchronous
                // load completes.
                if (appOpenAd == null) {
                        loadCallback = new AppOpenLoadCallback();
                    AdRequest request = new AdRequest.Builder().build();
                      // Loads a portrait ad for the unit id kept on SplashStartBtnActivity; the
                      // result arrives in AppOpenLoadCallback.
                      AppOpenAd.load(appContext, SplashStartBtnActivity.appOpenAdUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);

        }
        }

        public class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

                @Override
                public void onAppOpenAdLoaded(AppOpenAd ad) {
                        Log.e("llll............", "onAppOpenAdLoaded: ");
                        appOpenAd = ad;
                        // Stamps the load time so onStart can tell when this ad has passed four
                        // hours.
                        loadTime = new Date().getTime();
                }

            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError error) {
                // A failed load only logs; appOpenAd stays null, so the next onStart tries again.
                Log.e("llll____",  "loadAdError :::: "+error.getMessage());
                Log.e("llll____",  "loadAdError----hhhhhhhhhhh :::: "+error);
            }
        }


        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
                // Both start and resume record the activity, so show() has a host when the process
                // comes to the foreground.
                currentActivity = activity;
        }


        @Override
        public void onActivityResumed(Activity activity) {
                currentActivity = activity;
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
                // Any destroyed activity clears the reference, even one that is not the stored
                // activity.
                currentActivity = null;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
                Log.e("llll.....",  "...onStart......::: "+isShowingAd);
                Log.e("llll.....",  "...onStart......appOpenAd ::: "+appOpenAd);
                // An app open ad expires four hours after it loads: drop it so a fresh one is fetched.
                if (appOpenAd != null && new Date().getTime() - loadTime > 4 * 3600000L) appOpenAd = null;
                // For example, an ad loaded 14,400,001 ms ago was dropped just above, so this
                // check fails and only a fresh load follows.
                if (!isShowingAd && appOpenAd != null) {
                        Log.e("llll=======AppOpen", "Will show ad.");
                        // Skip the app open ad when an interstitial was on screen as the app went to background
                        if (!InterstitialHelper.enabled) {
                                // Shows on the activity recorded by the activity callbacks.
                                appOpenAd.show(currentActivity, new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.e("llll.....",  "show.......onAdDismissedFullScreenContent......");
                                        // Clearing the ad before loadAd lets that call pass its
                                        // null check and fetch the next ad.
                                        appOpenAd = null;
                                        isShowingAd = false;
                                        loadAd();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        Log.e("llll.....", "show.......adError......::: " + adError.getMessage());
                                        // Dropping the failed ad lets loadAd fetch a new one.
                                        appOpenAd = null;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        Log.e("llll.....", "show.......onAdShowedFullScreenContent......");
                                        // Blocks another show from onStart while this ad is on
                                        // screen.
                                        isShowingAd = true;
                                    }
                                });
                            }
                        Log.e("llll..App_onstart", "onStart");
                }
                // Reached after either branch, so loadAd runs on every ON_START; it does nothing
                // while an ad is still held.
                Log.e("llll=======AppOpen", "Can not show ad.");
                loadAd();
                Log.e("llll...App_onstart", "onStart");
    }

        // Remember whether an interstitial was showing when the app went to background
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause(){
              Log.e("llll...App_onstart","onPause..."+"ads_load ::: "+InterstitialHelper.interstitialShowing);
              // enabled ends up equal to interstitialShowing at pause time, and onStart reads it
              // on the next foreground to decide whether to skip the ad.
              if( !InterstitialHelper.interstitialShowing ) InterstitialHelper.enabled = false;else  InterstitialHelper.enabled = true;
        }
      @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
      public void onResume(){

          Log.e("llll...App_onstart","onResume");
      }
}
