/*
 * Shared setup for every test and for the start walk. server starts the local server on its first
 * call and repeats the per-test setup on each call. waitFor drains the main looper until a
 * condition set from another thread holds. next and start turn the intent that one screen started
 * into the next built screen, and the static server field keeps one server for the whole test
 * process.
 */
package com.elvoro.supervpn.vpnproxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.elvoro.supervpn.vpnproxy.ui.count.TimerStop;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import retrofit2.Retrofit;

/** Helpers shared by the tests and the start: the local server stand-in, waiting, screens. */
public final class TestSupport {
    /**
     * Null until the first call to server(); after that, one instance serves every test in the
     * process.
     */
    public static LocalServer server;

    /**
     * Starts the local server stand-in once and points the app's settings at it. Also does what
     * Android does and Robolectric doesn't: Retrofit answers on the main looper, as it does when
     * it finds itself on Android (it looks at java.vm.name once), and the manifest's two
     * providers are created. Android runs each start in a new process; the tests share one, so
     * the process lifecycle starts over before its provider attaches it to this test's
     * application.
     */
    public static LocalServer server() throws Exception {
        if (server == null) {
            server = LocalServer.start();
        }
        // Runs on every call, because each test gets a new application whose settings must point
        // at the server again.
        server.useForApp();
        String vm = System.getProperty("java.vm.name");
        // The name reads Dalvik only while the builder is created, and is restored at once.
        System.setProperty("java.vm.name", "Dalvik");
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        Robolectric.setupContentProvider(PicassoProvider.class);
        LifecycleOwner process = ProcessLifecycleOwner.get();
        // The counters and flags are set to their values in a new process, so this test's first
        // started activity counts as the process coming to the foreground.
        ReflectionHelpers.setField(process, "mStartedCounter", 0);
        ReflectionHelpers.setField(process, "mResumedCounter", 0);
        ReflectionHelpers.setField(process, "mPauseSent", true);
        ReflectionHelpers.setField(process, "mStopSent", true);
        ReflectionHelpers.setField(process, "mRegistry", new LifecycleRegistry(process));
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Each connect of an earlier test started a connection timer thread that posts every 10 ms.
        TimerStop.stopTimers(true);
        return server;
    }

    /** Runs the main looper until the condition holds; answers come from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // Bounded at 15 seconds; each pass idles, sleeps 20 ms and checks again, so a condition
        // that never holds fails instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle so work posted together with the answer runs before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity that the given one starts, and starts it as Android would. */
    public static Activity next(Activity from) throws Exception {
        // peek leaves the intent in place, so the get on the next line still finds it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return start(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // The class comes from the intent's component, so the intent must name an activity
        // explicitly; setup then runs create through resume.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
