/*
 * Walks the app from its launcher activity to the home screen under Robolectric and prints each
 * screen's visible texts. walkToHome starts the local server first and takes the launch intent
 * from the package manager. It then alternates TestSupport.next, which waits for the activity the
 * current screen started and builds it, with show, which records that screen and prints its texts.
 * The taps on the start and country buttons are what make those screens start the next one, so the
 * clicks and next calls must keep this order. LaunchTest checks the returned list.
 */
package com.elvoro.supervpn.vpnproxy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (mvn -B -q test -Pstart): the app under Robolectric as Android starts it, the
 * application class and the launcher activity from the manifest, with the local server stand-in
 * running. It goes from the splash screen through the start and country screens to the home
 * screen as a user would, and prints each screen it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        walkToHome(System.out);
    }

    /** Returns the screens shown, in order. */
    public static List<Activity> walkToHome(PrintStream out) throws Exception {
        // The server and the app's settings must be ready before the application's first activity
        // is built.
        TestSupport.server();
        List<Activity> screens = new ArrayList<>();
        android.app.Application app = RuntimeEnvironment.getApplication();
        out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = TestSupport.start(launch);
        show(out, screens, screen);
        // The splash screen starts the next screen by itself, so no tap comes before this wait.
        screen = TestSupport.next(screen);
        show(out, screens, screen);
        out.println("  tap \"Start\"");
        screen.findViewById(R.id.star).performClick();
        screen = TestSupport.next(screen);
        show(out, screens, screen);
        out.println("  tap \"Select Country\"");
        screen.findViewById(R.id.select_co).performClick();
        screen = TestSupport.next(screen);
        show(out, screens, screen);
        return screens;
    }

    static void show(PrintStream out, List<Activity> screens, Activity screen) {
        // The screen is added before its texts are collected, so the returned list keeps the order
        // the screens appeared in.
        screens.add(screen);
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        out.println("Screen: " + screen.getClass().getSimpleName() + " " + texts);
    }

    static void collect(View view, List<String> texts) {
        // A hidden view is skipped together with all its children, so texts inside a gone layout
        // never print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button extends TextView, so this check must come first; a button prints in brackets, for
        // example [Start], even with empty text, while a TextView with empty text is dropped.
        if (view instanceof Button) {
            texts.add("[" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
