/** Stand-in for the Google Mobile Ads SDK's AdRequest (not the real SDK). */
package com.google.android.gms.ads;

/**
 * An ad request. The stand-in sends nothing anywhere, so a request carries no data.
 */
public final class AdRequest {

    /** The code a load fails with when its ad unit id is not a valid one. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {

        /** Test devices only matter to a real ad service; the stand-in ignores them. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
