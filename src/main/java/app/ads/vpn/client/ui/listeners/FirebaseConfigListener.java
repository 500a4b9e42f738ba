/*
 * Handles the end of a Firebase Remote Config fetch for the splash screen. On success it logs an
 * analytics event, activates the config and marks activity.configFetched. It also copies the ad
 * unit IDs and the "random" value into static fields of SplashStartBtnActivity. On failure it only
 * logs an event, so those fields keep whatever values they had.
 */
package app.ads.vpn.client.ui.listeners;

import android.os.Bundle;
import android.util.Log;

import com.elvoro.supervpn.vpnproxy.modal.application;
import com.elvoro.supervpn.vpnproxy.ui.home.SplashStartBtnActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class FirebaseConfigListener implements OnCompleteListener<Void> {

    public final SplashStartBtnActivity activity;

    public FirebaseConfigListener(SplashStartBtnActivity activity) {
        this.activity = activity;
    }

    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            Log.d(">>>>---", "firebas_task_isSuccessful");
            Bundle bundle = new Bundle();
            application.mFirebaseAnalytics.logEvent("firebas_task_isSuccessful", bundle);

            // activate the fetched remote config values if they differ from the active ones
            activity.remoteConfig.activate();

            // Means only that the fetch succeeded; a key absent from the config still yields its
            // default string below.
            activity.configFetched = true;
            // Keys do not match field names one to one: "google_native_exite" feeds the home
            // native ID and "random" feeds adEnabledFlag.
            SplashStartBtnActivity.homeNativeAdUnitId = "" + activity.remoteConfig.getString("google_native_exite");
            SplashStartBtnActivity.splashNativeAdUnitId = "" + activity.remoteConfig.getString("google_native");
            SplashStartBtnActivity.resultNativeAdUnitId = "" + activity.remoteConfig.getString("google_small_native");
            SplashStartBtnActivity.bannerAdUnitId = "" + activity.remoteConfig.getString("google_banner");
            SplashStartBtnActivity.interstitialAdUnitId = "" + activity.remoteConfig.getString("google_inter");
            SplashStartBtnActivity.appOpenAdUnitId = "" + activity.remoteConfig.getString("AppOpen_Ad");
            SplashStartBtnActivity.adEnabledFlag = "" + activity.remoteConfig.getString("random");
            Log.d(">>>>fi----", "google_native_exite---" + activity.remoteConfig.getString("google_native_exite"));
            Log.d(">>>>fi----", "google_native---" + activity.remoteConfig.getString("google_native"));
            Log.d(">>>>fi----", "google small native---" + activity.remoteConfig.getString("google_small_native"));
            // google_inter_splash is logged here but not copied into any field.
            Log.d(">>>>fi----", "google_inter_splash---" + activity.remoteConfig.getString("google_inter_splash"));
            Log.d(">>>>fi----", "google_inter---" + activity.remoteConfig.getString("google_inter"));
            Log.d(">>>>fi----", "AppOpen_Ad---" + activity.remoteConfig.getString("AppOpen_Ad"));
            Log.d(">>>>fi----", "random---" + activity.remoteConfig.getString("random"));
            Log.d(">>>>fi----", "google_banner---" + activity.remoteConfig.getString("google_banner"));
        } else {
            // Nothing is copied and configFetched is not set on this path.
            Log.d(">>>>---", "firebas_task_Faild");
            Bundle bundle = new Bundle();
            application.mFirebaseAnalytics.logEvent("firebas_task_Faild", bundle);
        }
    }
}
