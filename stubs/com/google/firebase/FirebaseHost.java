/** Stand-in helper for the Firebase stand-ins: not part of the real Firebase SDK. */
package com.google.firebase;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads Firebase values from the local server stand-in. The server is named by the Java system
 * property firebase.host (host:port); a read is an HTTPS GET of
 * https://firebase.host/firebase/path on an OkHttp thread. The answer comes on the main looper:
 * the body of a 2xx response, or a failure when the property is not set, the request fails or
 * the status is not 2xx.
 */
public final class FirebaseHost {

    public static final String PROPERTY = "firebase.host";

    public interface Answer {

        void onBody(String body);

        void onFailure(Exception e);
    }

    private FirebaseHost() {
    }

    public static void get(String path, final Answer answer) {
        String host = System.getProperty(PROPERTY);
        if (host == null) {
            fail(answer, new IOException("The " + PROPERTY + " property is not set"));
            return;
        }
        Request request = new Request.Builder().url("https://" + host + "/firebase/" + path).build();
        // A new client per read, so it trusts whatever the default trust store holds now.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(answer, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(answer, new IOException("HTTP " + response.code() + " for " + call.request().url()));
                        return;
                    }
                    final String body = response.body().string();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            answer.onBody(body);
                        }
                    });
                } catch (IOException e) {
                    fail(answer, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Hands the failure to the answer on the main looper. */
    public static void fail(final Answer answer, final Exception e) {
        post(new Runnable() {
            @Override
            public void run() {
                answer.onFailure(e);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
