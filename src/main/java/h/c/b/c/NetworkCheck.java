/*
 * Answers one yes-or-no connectivity question through a static method, asking the platform
 * ConnectivityManager for the active network on each call.
 */
package h.c.b.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkCheck {

    /**
     * Same test as LocationSet.isConnected(): true when the active network is available and
     * connected; false if there is none or the lookup throws.
     */
    public static boolean isConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // The null check comes first, so when there is no active network the other two calls
            // never run.
            return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
