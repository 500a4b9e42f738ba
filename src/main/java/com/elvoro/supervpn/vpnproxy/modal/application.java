/*
 * An Application subclass that, at process start, publishes itself, the analytics instance and one
 * shared Bundle through static fields for other classes to use.
 */
package com.elvoro.supervpn.vpnproxy.modal;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's Application: holds the app context, the analytics instance and the shared event
 * params that every screen logs with.
 */
public class application extends Application {
    public static application app_context;
    public static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * One Bundle shared by every event logged with it, so a value one screen puts in is also sent
     * with later events.
     */
    public static Bundle params;

    @Override
    public void onCreate() {
        super.onCreate();
        app_context = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        params = new Bundle();
    }
}
