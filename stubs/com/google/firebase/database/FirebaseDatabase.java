/** Stand-in for Firebase Realtime Database's FirebaseDatabase (not the real SDK). */
package com.google.firebase.database;

/**
 * The database of the local server stand-in. After goOffline() every read of this instance fails
 * with onCancelled.
 */
public class FirebaseDatabase {

    /** The shared instance; set it to null for a fresh, online one (e.g. between tests). */
    public static FirebaseDatabase instance;

    boolean offline;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    public void goOffline() {
        offline = true;
    }
}
