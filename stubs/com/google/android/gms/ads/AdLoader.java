/** Stand-in for the Google Mobile Ads SDK's AdLoader (not the real SDK). */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads native ads. loadAd answers on the main looper: a valid ad unit id hands a placeholder
 * native ad to the native listener and then calls the AdListener's onAdLoaded; any other id calls
 * onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST).
 */
public class AdLoader {

    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    /**
     * The request is ignored and nothing is sent, whereas the Mobile Ads SDK sends it to the ad
     * service.
     */
    public void loadAd(AdRequest request) {
        PlaceholderAds.post(new Runnable() {
            @Override
            public void run() {
                if (PlaceholderAds.isAdUnitId(adUnitId)) {
                    if (nativeListener != null) nativeListener.onUnifiedNativeAdLoaded(new PlaceholderNativeAd());
                    if (adListener != null) adListener.onAdLoaded();
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public static class Builder {

        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    /** The placeholder a successful load hands out: fixed texts and a plain colour icon. */
    private static final class PlaceholderNativeAd extends UnifiedNativeAd {

        private final NativeAd.Image icon = new NativeAd.Image() {
            private final Drawable drawable = new ColorDrawable(0xFF3F51B5);

            @Override
            public Drawable getDrawable() {
                return drawable;
            }
        };

        @Override
        public String getHeadline() {
            return "Placeholder ad";
        }

        @Override
        public String getBody() {
            return "An ad would be shown here.";
        }

        @Override
        public String getCallToAction() {
            return "Open";
        }

        @Override
        public NativeAd.Image getIcon() {
            return icon;
        }

        /**
         * Does nothing, while the SDK's destroy releases the ad's resources.
         */
        @Override
        public void destroy() {
        }
    }
}
