/** Stand-in for the Google Mobile Ads SDK's LoadAdError (not the real SDK). */
package com.google.android.gms.ads;

/**
 * The error a failed load reports.
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
