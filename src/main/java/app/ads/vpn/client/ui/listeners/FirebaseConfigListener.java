package app.ads.vpn.client.ui.listeners;

import android.os.Bundle;
import android.util.Log;

import com.elvoro.supervpn.vpnproxy.modal.application;
import com.elvoro.supervpn.vpnproxy.ui.home.SplashStartBtnActivity;

/**
 * When the config fetch completes, new values are activated and ad unit ids are copied into static
 * fields.
 */
public class FirebaseConfigListener implements h.c.b.b.h.d<Void> {

    public final SplashStartBtnActivity activity;

    public FirebaseConfigListener(SplashStartBtnActivity activity) {
        this.activity = activity;
    }

    public void a(h.c.b.b.h.i_2<Void> task) {
        if (task.n()) {
            Log.d(">>>>---", "firebas_task_isSuccessful");
            Bundle bundle = new Bundle();
            application.mFirebaseAnalytics.a("firebas_task_isSuccessful", bundle);

            // activate the fetched remote config values if they differ from the active ones
            h.c.c.x.d remoteConfig = activity.remoteConfig;
            h.c.c.x.n.f fetchedConfig = remoteConfig.c.c();
            if (fetchedConfig != null) {
                h.c.c.x.n.f activeConfig = remoteConfig.d.c();
                // Activation is skipped only when an active config exists and its c equals the
                // fetched one.
                if (!(activeConfig != null && fetchedConfig.c.equals(activeConfig.c))) {
                    h.c.c.x.n.e activeStore = remoteConfig.d;
                    // The store stays locked while its c field is replaced.
                    synchronized (activeStore) {
                        activeStore.c = h.c.b.b.b.a.s(fetchedConfig);
                    }
                    activeStore.e(fetchedConfig, false).f(remoteConfig.b, new h.c.c.x.a(remoteConfig));
                }
            }

            // This is set before the ids are read. On failure neither the flag nor the ids change.
            activity.adEnabledS = true;
            // Concatenating with "" always yields a String. If a lookup returns null, the stored
            // value is the text "null".
            SplashStartBtnActivity.homeNativeAdUnitId = "" + activity.remoteConfig.a("google_native_exite");
            SplashStartBtnActivity.splashNativeAdUnitId = "" + activity.remoteConfig.a("google_native");
            SplashStartBtnActivity.resultNativeAdUnitId = "" + activity.remoteConfig.a("google_small_native");
            SplashStartBtnActivity.bannerAdUnitId = "" + activity.remoteConfig.a("google_banner");
            SplashStartBtnActivity.interstitialAdUnitId = "" + activity.remoteConfig.a("google_inter");
            SplashStartBtnActivity.appOpenAdUnitId = "" + activity.remoteConfig.a("AppOpen_Ad");
            SplashStartBtnActivity.adEnabledFlag = "" + activity.remoteConfig.a("random");
            Log.d(">>>>fi----", "google_native_exite---" + activity.remoteConfig.a("google_native_exite"));
            Log.d(">>>>fi----", "google_native---" + activity.remoteConfig.a("google_native"));
            Log.d(">>>>fi----", "google small native---" + activity.remoteConfig.a("google_small_native"));
            Log.d(">>>>fi----", "google_inter_splash---" + activity.remoteConfig.a("google_inter_splash"));
            Log.d(">>>>fi----", "google_inter---" + activity.remoteConfig.a("google_inter"));
            Log.d(">>>>fi----", "AppOpen_Ad---" + activity.remoteConfig.a("AppOpen_Ad"));
            Log.d(">>>>fi----", "random---" + activity.remoteConfig.a("random"));
            Log.d(">>>>fi----", "google_banner---" + activity.remoteConfig.a("google_banner"));
        } else {
            Log.d(">>>>---", "firebas_task_Faild");
            Bundle bundle = new Bundle();
            application.mFirebaseAnalytics.a("firebas_task_Faild", bundle);
        }
    }
}
