/** Stand-in for the Google Play services Tasks API's OnCompleteListener (not the real library). */
package com.google.android.gms.tasks;

/**
 * Called on the main looper once a task is complete.
 */
public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
