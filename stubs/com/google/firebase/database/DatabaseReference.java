/** Stand-in for Firebase Realtime Database's DatabaseReference (not the real SDK). */
package com.google.firebase.database;

import com.google.firebase.FirebaseHost;

/**
 * A path in the database. A read is a GET of https://firebase.host/firebase/database/path.json
 * from the local server stand-in (see FirebaseHost).
 */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Reads the value once: onDataChange with it, or onCancelled when the database is offline or
     * the read fails.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        FirebaseHost.Answer answer = new FirebaseHost.Answer() {
            @Override
            public void onBody(String body) {
                listener.onDataChange(new DataSnapshot(body));
            }

            @Override
            public void onFailure(Exception e) {
                listener.onCancelled(new DatabaseError(e.getMessage()));
            }
        };
        if (database.offline) {
            FirebaseHost.fail(answer, new IllegalStateException("The database is offline"));
        } else {
            FirebaseHost.get("database/" + path + ".json", answer);
        }
    }
}
