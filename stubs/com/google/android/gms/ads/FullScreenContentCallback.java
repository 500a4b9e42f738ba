/** Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (not the real SDK). */
package com.google.android.gms.ads;

/**
 * Events of a full screen ad being shown; every method does nothing unless overridden.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
