/*
 * Runs the app from its splash screen until it stops moving on, for a manual look at where a fresh
 * start ends up. The run loop keeps only the newest activity as the current screen. After each
 * pause it idles the main looper and builds whatever activity that screen started, with the
 * starting intent. The loop ends once three seconds pass with no new screen, and print then walks
 * the last screen's view tree. main wraps all of this in JUnitCore so that the Robolectric runner
 * sets up Android before run is called, and its exit code reflects the result.
 */
package com.alroro.bgl_consumer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alroro.bgl_consumer.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;

/**
 * Starts the app as its launcher does: the backend stand-in, then SplashActivity under Robolectric
 * (the host for Android code here). Runs the main looper, following each screen the app opens,
 * until the app settles, then prints the screen it reached and that screen's visible text.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // Calling run directly would skip RobolectricTestRunner, so the Android environment would
        // not exist.
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 when the test passed and 1 when it failed, so scripts can tell the
        // two apart.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BackendStub.start();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The quiet window restarts whenever a new screen opens, so the loop ends only after 3000
        // ms with no new activity.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 3000) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // Only the current screen's started intents are checked; activities started by earlier
            // screens are not followed.
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Intents without a component, such as implicit ones, name no class to build and are
            // skipped.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The intent is passed on so the new screen sees the extras it was started with.
                screen = Robolectric.buildActivity(type, next).setup().get();
                quietSince = System.currentTimeMillis();
            }
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in brackets, so an empty field with the hint
            // Mobile prints as [Mobile].
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + (view instanceof EditText ? "[" + shown + "]" : shown));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
