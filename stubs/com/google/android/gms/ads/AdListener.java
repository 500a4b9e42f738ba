/** Stand-in for the Google Mobile Ads SDK's AdListener (not the real SDK). */
package com.google.android.gms.ads;

/**
 * Ad events; every method does nothing unless overridden. Called on the main looper.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
