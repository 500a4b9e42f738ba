/** Stand-in for the Google Play services Tasks API's TaskCompletionSource (not the real library). */
package com.google.android.gms.tasks;

/**
 * Makes a Task and completes it, once, successfully or with an exception; the result itself is
 * not kept, as no caller reads it. Used by the Firebase stand-ins.
 */
public class TaskCompletionSource<TResult> {

    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(null);
    }

    public void setException(Exception exception) {
        task.complete(exception);
    }
}
