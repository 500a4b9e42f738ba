/** Stand-in for the Google Mobile Ads SDK's AppOpenAd (not the real SDK). */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.PlaceholderAds;

/**
 * An app open ad. load answers on the main looper: a valid ad unit id hands a placeholder ad to
 * onAppOpenAdLoaded, any other id calls onAppOpenAdFailedToLoad with
 * AdRequest.ERROR_CODE_INVALID_REQUEST. An ad shows once: show() calls
 * onAdShowedFullScreenContent and then onAdDismissedFullScreenContent on the main looper; a
 * second show() does nothing.
 */
public final class AppOpenAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private boolean loaded = true;

    private AppOpenAd() {
    }

    public static void load(Context context, final String adUnitId, AdRequest request, int orientation,
                            final AppOpenAdLoadCallback callback) {
        PlaceholderAds.post(new Runnable() {
            @Override
            public void run() {
                if (PlaceholderAds.isAdUnitId(adUnitId)) {
                    callback.onAppOpenAdLoaded(new AppOpenAd());
                } else {
                    callback.onAppOpenAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                            "Invalid ad unit id: " + adUnitId));
                }
            }
        });
    }

    public void show(Activity activity, final FullScreenContentCallback callback) {
        if (!loaded) return;
        loaded = false;
        PlaceholderAds.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdShowedFullScreenContent();
            }
        });
        PlaceholderAds.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    /** The answer to load; both methods do nothing unless overridden. */
    public abstract static class AppOpenAdLoadCallback {

        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError error) {
        }
    }
}
