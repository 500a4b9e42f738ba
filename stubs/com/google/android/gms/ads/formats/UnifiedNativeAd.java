/** Stand-in for the Google Mobile Ads SDK's formats.UnifiedNativeAd (not the real SDK). */
package com.google.android.gms.ads.formats;

/**
 * A loaded native ad: its texts and icon. The AdLoader stand-in hands out a placeholder one.
 */
public abstract class UnifiedNativeAd extends NativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract void destroy();

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
