/** Stand-in for the Facebook Audience Network SDK's AdOptionsView (not the real SDK). */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The ad choices view of a native ad; the stand-in shows nothing in it.
 */
public class AdOptionsView extends FrameLayout {

    /**
     * nativeAd and nativeAdLayout are ignored, unlike the SDK, which shows the ad's AdChoices
     * icon.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
