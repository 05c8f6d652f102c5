/*
 * Helpers that play the Android host's part in the tests: activities are built through
 * Robolectric's full lifecycle, taps run the main looper at once, and next() turns the last intent
 * a screen started into a live activity. All waiting happens on the main looper. holdTasks and
 * idleUntil let tests hold back or wait out AsyncTask work, which runs on real background threads.
 */
package com.dorbeRix.free;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** Does the host's part in the tests: starts screens as the app starts them, taps and waits. */
final class Screens {

    private Screens() {
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the screen is
        // fully shown when returned; a null intent gets Robolectric's default one.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The launcher screen, once its "Loading..." wait for the ads has ended. */
    static MainActivity launch() {
        MainActivity main = start(MainActivity.class, null);
        // Needs launch to have shown a dialog, the Loading wait, as the latest one; otherwise
        // getLatestDialog gives null here.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    /** Starts the screen that from asked for last. */
    static Activity next(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // built once; the class its component names is started with that same intent, extras
        // included.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /** Keeps background tasks waiting their turn until the latch returned is counted down. */
    static CountDownLatch holdTasks() {
        CountDownLatch held = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time, so this blocking task makes every AsyncTask
        // queued after it wait; a test that never counts the latch down leaves them waiting.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return held;
    }

    static void idle() {
        // Runs only the tasks already due on the main looper; it neither advances the clock nor
        // waits for background threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, background tasks going on meanwhile, until done holds (at most 20 s). */
    static void idleUntil(BooleanSupplier done) {
        // Each round advances the looper clock by 10 ms and sleeps 10 ms of real time so
        // background threads can post their results; 2000 rounds cap the wait near 20 s.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checks once more, so a condition that came true in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
