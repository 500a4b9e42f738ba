/** Stand-in for the Google Mobile Ads SDK's AdError (not the real SDK). */
package com.google.android.gms.ads;

/**
 * An error code with its message.
 */
public class AdError {

    private final int code;
    private final String message;

    /**
     * No domain and no getCode(), unlike the Mobile Ads SDK's AdError.
     */
    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError(" + code + ", " + message + ")";
    }
}
