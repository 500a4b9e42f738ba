/** Stand-in for Firebase Realtime Database's DataSnapshot (not the real SDK). */
package com.google.firebase.database;

import com.google.gson.Gson;

/**
 * The JSON value read at a path.
 */
public class DataSnapshot {

    private final String json;

    DataSnapshot(String json) {
        this.json = json;
    }

    /** The value converted to the given class with Gson; null when the value is JSON null. */
    public <T> T getValue(Class<T> valueType) {
        return new Gson().fromJson(json, valueType);
    }
}
