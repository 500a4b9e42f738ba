/** Stand-in for the Facebook Audience Network SDK's Ad (not the real SDK). */
package com.facebook.ads;

/**
 * An ad that can be loaded.
 */
public interface Ad {

    void loadAd();
}
