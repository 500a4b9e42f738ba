/*
 * Keeps one app-wide interstitial ad in static state, loads it on demand and shows it when it is
 * ready, logging each step to the log and to analytics. loadInterstitialAd resets the loaded and
 * failed flags and starts a fresh request, and that request's listener updates them.
 * showInterstitialAd reads them to decide whether to show the ad, reload after a failure, or wait
 * for a load in progress. Opening an ad starts loading the next one at once, so the static
 * reference is replaced while the current ad is on screen.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.elvoro.supervpn.vpnproxy.modal.application;
import com.elvoro.supervpn.vpnproxy.ui.home.SplashStartBtnActivity;

public class InterstitialHelper {
    public static InterstitialAd interstitialAd;
    /**
     * loaded and loadFailed describe only the most recent request; both false means that request
     * is still in progress.
     */
    public static boolean loaded = false;
    public static boolean loadFailed = false;
    /**
     * True from the moment an ad opens until it closes.
     */
    public static boolean interstitialShowing = false;
    public static boolean enabled = true;

    public static void loadInterstitialAd(Context context) {
        // Flags are reset so they describe the request started here and not an earlier one.
        loaded = false;
        loadFailed = false;
        Log.d(">>>>---", "comonInter_load_mathod_call");
        application.mFirebaseAnalytics.logEvent("comonInter_load_mathod_call", application.params);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(SplashStartBtnActivity.interstitialAdUnitId);
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialAdRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                Log.d(">>>>---", "comonInter_onAdOpened");
                application.mFirebaseAnalytics.logEvent("comonInter_onAdOpened", application.params);
                // The next ad is requested as soon as this one opens, replacing the static
                // instance; the flags then track that new request, which the close handler relies
                // on.
                loadInterstitialAd(context);
                interstitialShowing = true;
            }

            @Override
            public void onAdClosed() {
                interstitialShowing = false;
                Log.d(">>>>---", "comonInter_onAdClosed_mathod_call");
                application.mFirebaseAnalytics.logEvent("comonInter_onAdClosed_mathod_call", application.params);
                // On close the flags refer to the request started in onAdOpened: loaded means the
                // next ad is ready, failed starts another attempt, and otherwise the request is
                // still pending.
                if (loaded) {
                    Log.d(">>>>---", "comonInter_onAdClosed_load_bool_true");
                    application.mFirebaseAnalytics.logEvent("comonInter_onAdClosed_load_bool_true", application.params);
                } else if (loadFailed) {
                    Log.d(">>>>---", "comonInter_onAdClosed_bool_failed");
                    application.mFirebaseAnalytics.logEvent("comonInter_onAdClosed_bool_failed", application.params);
                    loadInterstitialAd(context);
                } else {
                    Log.d(">>>>---", "comonInter_onAdClosed_inprogrese");
                    application.mFirebaseAnalytics.logEvent("comonInter_onAdClosed_inprogrese", application.params);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadFailed = true;
                Log.d(">>>>---", "comonInter_failed_error_" + errorCode);
                // The error code becomes part of the event name, so each code is counted as its
                // own event, e.g. code 3 gives comonInter_failed_error_3.
                application.mFirebaseAnalytics.logEvent("comonInter_failed_error_" + errorCode, application.params);
            }

            @Override
            public void onAdLoaded() {
                loaded = true;
                Log.d(">>>>---", "comonInter_load_successfuly");
                application.mFirebaseAnalytics.logEvent("comonInter_load_successfuly", application.params);
            }
        });
    }

    /**
     * whereFrom names the caller and is built into the event names, giving per-caller counts next
     * to the totals. When the ad is not ready the method returns without showing anything and
     * without waiting.
     */
    public static void showInterstitialAd(Context context, String whereFrom) {
        Log.d(">>>>---", "common_inter_show_mathod_call_" + whereFrom);
        // A new empty Bundle is sent with these events, not the shared application params used
        // elsewhere.
        Bundle bundle = new Bundle();
        application.mFirebaseAnalytics.logEvent("common_inter_show_mathod_call_total", bundle);
        application.mFirebaseAnalytics.logEvent("comIntr_show_math_cal_" + whereFrom, bundle);
        if (interstitialAd != null) {
            // Readiness is taken from the SDK's isLoaded, not from the static loaded flag.
            if (interstitialAd.isLoaded()) {
                Log.d("i----", "req");
                Log.d(">>>>---", "common_inter_showing_in_" + whereFrom);
                application.mFirebaseAnalytics.logEvent("comIntr_showing_in_" + whereFrom, bundle);
                application.mFirebaseAnalytics.logEvent("comIntr_showing_total", bundle);
                interstitialAd.show();
            } else {
                // Only a failed request is retried here; a pending one is left alone so that a
                // second request is not started on top of it.
                if (loadFailed) {
                    application.mFirebaseAnalytics.logEvent("common_inter_no_load_failed", bundle);
                    Log.d(">>>>---", "common_inter_no_load_failed");
                    loadInterstitialAd(context);
                } else {
                    application.mFirebaseAnalytics.logEvent("common_inter_no_load_inprogrese", bundle);
                    Log.d(">>>>---", "common_inter_no_load_inprogrese");
                }
            }
        } else {
            // With no ad created yet, this call only starts the first load and shows nothing.
            application.mFirebaseAnalytics.logEvent("common_inter_null", bundle);
            loadInterstitialAd(context);
            Log.d(">>>>---", "common_inter_null");
        }
    }
}
