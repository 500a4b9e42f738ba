/** Stand-in for Firebase Remote Config's FirebaseRemoteConfig (not the real SDK). */
package com.google.firebase.remoteconfig;

import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseHost;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Remote config values from the local server stand-in (see FirebaseHost): fetch() reads the JSON
 * object of string values at https://firebase.host/firebase/remoteconfig.json, activate() makes
 * the fetched values the active ones and getString reads an active value. A fetch within the
 * minimum fetch interval of the last successful one succeeds without going to the server. A
 * failed fetch leaves the fetched and active values as they were.
 */
public class FirebaseRemoteConfig {

    static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 12 * 60 * 60;

    /** The shared instance; set it to null for a fresh one (e.g. between tests). */
    public static FirebaseRemoteConfig instance;

    private long minimumFetchIntervalInSeconds = DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;
    private long lastFetchTime = -1;
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        minimumFetchIntervalInSeconds = settings.getMinimumFetchIntervalInSeconds();
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public Task<Void> fetch() {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (lastFetchTime >= 0
                && SystemClock.elapsedRealtime() - lastFetchTime < minimumFetchIntervalInSeconds * 1000) {
            source.setResult(null);
            return source.getTask();
        }
        FirebaseHost.get("remoteconfig.json", new FirebaseHost.Answer() {
            @Override
            public void onBody(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    Map<String, String> values = new HashMap<>();
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        values.put(key, json.optString(key));
                    }
                    fetched = values;
                    lastFetchTime = SystemClock.elapsedRealtime();
                    source.setResult(null);
                } catch (JSONException e) {
                    source.setException(e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /** Completes with true when fetched values differing from the active ones replaced them. */
    public Task<Boolean> activate() {
        boolean replaced = fetched != null && !fetched.equals(active);
        if (replaced) active = fetched;
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        source.setResult(replaced);
        return source.getTask();
    }

    /** The active value of the key, or "" when there is none. */
    public String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
