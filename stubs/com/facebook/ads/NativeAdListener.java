/** Stand-in for the Facebook Audience Network SDK's NativeAdListener (not the real SDK). */
package com.facebook.ads;

/**
 * Events of a native ad, called on the main looper.
 */
public interface NativeAdListener {

    void onMediaDownloaded(Ad ad);

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
