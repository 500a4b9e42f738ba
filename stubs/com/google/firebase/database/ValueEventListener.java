/** Stand-in for Firebase Realtime Database's ValueEventListener (not the real SDK). */
package com.google.firebase.database;

/**
 * The answer to a read, called on the main looper.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
