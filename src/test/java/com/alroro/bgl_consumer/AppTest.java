package com.alroro.bgl_consumer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;



import androidx.core.content.FileProvider;

import com.alroro.bgl_consumer.mUtils.PreferenceUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

/**
 * Base of the app's tests: the backend stand-in runs in-process, each test starts logged out with
 * empty preferences, and the helpers drive screens as the app itself joins them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Runs once per test class, before the first test.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /** Static state outlives a test in one sandbox: PreferenceUtil's first context, FileProvider's cached roots. */
    @Before
    public void resetStaticState() throws Exception {
        // Found by private field names. If PreferenceUtil or FileProvider rename these fields,
        // every test fails with NoSuchFieldException.
        Field instance = PreferenceUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the singleton lets the next getInstance bind to this test's application.
        instance.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The first getInstance after the reset creates the instance. Later getInstance(null)
        // calls in the tests rely on it already existing.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setWebsiteUrl(BackendStub.site());
    }

    /** Lets the main looper run until the condition holds, failing after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Ten seconds from the first check.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The condition is checked before any idling, so one that already holds returns at
            // once.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Posted main-thread work, such as replies from the backend, only runs here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the screen starts another one of the given class, and starts it with that intent. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // A one-element array, because the lambda cannot assign a local.
        Intent[] started = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            // getNextStartedActivity consumes intents, so starts of other classes seen while
            // waiting are dropped.
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        // Robolectric records the start but does not launch it, so the screen is built here from
        // that intent.
        return start(screen, started[0]);
    }

    /** Waits for a dialog showing and returns its message. */
    public static String dialogMessage() {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // AlertDialog puts its message in android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
