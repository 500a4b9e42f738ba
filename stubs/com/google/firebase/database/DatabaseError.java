/** Stand-in for Firebase Realtime Database's DatabaseError (not the real SDK). */
package com.google.firebase.database;

/**
 * Why a read failed.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
