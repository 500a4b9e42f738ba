/** Stand-in for the Google Mobile Ads SDK's formats.NativeAd (not the real SDK). */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * Base of the native ad formats.
 */
public abstract class NativeAd {

    /** An image of a native ad, such as its icon. */
    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
