/** Stand-in helper for the Google Mobile Ads SDK stand-ins: not part of the real SDK. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * The rule every ad stand-in shares: an ad unit id of the form ca-app-pub-digits/digits loads a
 * placeholder ad, any other id (null included) fails. Answers go to the main looper.
 */
public final class PlaceholderAds {

    private PlaceholderAds() {
    }

    public static boolean isAdUnitId(String adUnitId) {
        return adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+");
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
