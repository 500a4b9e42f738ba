/** Stand-in for the Google Mobile Ads SDK's InterstitialAd (not the real SDK). */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full screen ad. loadAd answers on the main looper: a valid ad unit id loads a placeholder
 * (onAdLoaded), any other id fails with AdRequest.ERROR_CODE_INVALID_REQUEST. The listener is the
 * one set when the answer arrives. isLoaded() is true from a successful load until show(); show()
 * then calls onAdOpened and onAdClosed on the main looper. Showing an ad that is not loaded does
 * nothing.
 */
public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean valid = PlaceholderAds.isAdUnitId(adUnitId);
        PlaceholderAds.post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    loaded = true;
                    if (adListener != null) adListener.onAdLoaded();
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        PlaceholderAds.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdOpened();
            }
        });
        PlaceholderAds.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdClosed();
            }
        });
    }
}
