/*
 * Drives the app end to end and prints what a user would see. run starts the stub server and
 * points HttpFetcher at it, then alternates between act, which performs one step on the current
 * screen or on its showing dialog, and settle, which pumps the main looper until nothing changes
 * and then dumps the view tree. The shared stack below and the map requestCodes let settle follow
 * screens as they open and close, and hand a closing screen's result back to its opener.
 */
package com.dorbeRix.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * Starts the app as its users run it here: the stub server, then the launcher screen under
 * Robolectric, the app's host. It prints each screen it shows, then walks the steps given in the
 * system property app.steps, separated by commas: "ID" taps the view with that id, "ID=TEXT" types
 * TEXT into it, "ID#N" taps row N of a list, "back" presses back, and any other step taps the view
 * showing that text. A screen that closes without opening another gives way to the last one still
 * open, which gets its result when it asked for one. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** The screens opened before the one shown, the last first; the request code each was opened with. */
    private static final Deque<Activity> below = new ArrayDeque<>();
    /**
     * Keyed by the opened screen; a plain startActivity records -1, which settle reads as no
     * result wanted.
     */
    private static final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * Counts the toasts already printed, so each settle prints only new ones; several toasts in
     * one tick print only the latest.
     */
    private static int toastsShown;

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0, Paths.get("stubs/catalogue.tsv"));
        // Set before the first screen starts, so every request the app makes goes to the stub.
        System.setProperty("api.server", server.url());
        try {
            Activity screen = settle(Screens.launch());
            String steps = System.getProperty("app.steps", "");
            // An empty property must give no steps, because "".split(",") would yield one empty
            // step.
            for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
                System.out.println("> " + step);
                act(screen, step.trim());
                screen = settle(screen);
            }
        } finally {
            server.stop();
        }
    }

    private static void act(Activity screen, String step) {
        // While a dialog shows, the step works on the dialog, just as a user's tap would land
        // there and not on the screen behind.
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogShown = dialog != null && dialog.isShowing();
        if (step.equals("back")) {
            if (dialogShown) {
                dialog.onBackPressed();
            } else {
                screen.onBackPressed();
            }
            return;
        }
        // Limit 2 keeps later separators in the value: "edtSearch=a=b" types "a=b".
        String[] parts = step.split("[=#]", 2);
        View root = dialogShown ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        // getIdentifier answers 0 for a name that is no id, which sends the step to text matching.
        int id = screen.getResources().getIdentifier(parts[0], "id", screen.getPackageName());
        View view = root.findViewById(id);
        if (id == 0) {
            view = withText(root, step);
            if (view == null) {
                // Text is looked for in the dialog first, then in the screen behind it.
                view = withText(screen.getWindow().getDecorView(), step);
            }
            // Rows of an AdapterView react through the list's item listener rather than their own
            // click, so they are clicked as items.
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int row = list.getPositionForView(view);
                list.performItemClick(view, row, list.getItemIdAtPosition(row));
                return;
            }
        }
        if (step.contains("=")) {
            ((TextView) view).setText(parts[1]);
        } else if (step.contains("#")) {
            ((RecyclerView) view).getChildAt(Integer.parseInt(parts[1])).performClick();
        } else {
            view.performClick();
        }
    }

    /** The first view shown below view whose text is text, or null. */
    private static View withText(View view, String text) {
        // Hidden views and everything below them are skipped, so only text that is on screen can
        // be tapped.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs the app until it has stood still for two seconds, following the screens it opens and
     * going back below the ones it closes, and prints the toasts it shows.
     */
    private static Activity settle(Activity screen) throws InterruptedException {
        // Counts 10 ms ticks: 200 quiet ticks make the two seconds, and each screen change sets
        // the count back to zero.
        for (int still = 0; still < 200; still++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The real sleep lets background threads, such as network fetches, get ahead while the
            // looper waits.
            Thread.sleep(10);
            if (ShadowToast.shownToastCount() > toastsShown) {
                toastsShown = ShadowToast.shownToastCount();
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            Intent sent = shadowOf(screen).peekNextStartedActivity();
            // An intent with no component goes to another app, so it is only printed;
            // getNextStartedActivity consumes it, so it prints once.
            if (sent != null && sent.getComponent() == null) {
                System.out.println("  sends " + shadowOf(screen).getNextStartedActivity());
            } else if (sent != null) {
                int requestCode = shadowOf(screen).peekNextStartedActivityForResult().requestCode;
                below.push(screen);
                screen = Screens.next(screen);
                requestCodes.put(screen, requestCode);
                still = 0;
            } else if (screen.isFinishing() && below.stream().anyMatch(open -> !open.isFinishing())) {
                // Reached only when this screen is finishing and some screen below is still open;
                // closing the last screen leaves settle on it.
                Activity closed = screen;
                Activity opener = below.peek();
                // Pops past screens below that have finished too.
                while (screen.isFinishing()) {
                    screen = below.pop();
                }
                // The result goes only to the direct opener, and only when it asked for one: if A
                // opens B with code 3 and B finishes, A gets onActivityResult(3, B's result code,
                // B's data).
                if (screen == opener && requestCodes.get(closed) >= 0) {
                    shadowOf(screen).callOnActivityResult(requestCodes.get(closed),
                            shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
                }
                still = 0;
            }
        }
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        return screen;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // App resource ids carry 0x7f in their top byte, as in 0x7f0a0012, which marks views from
        // the app's own layouts.
        boolean ours = view.getId() > 0 && view.getId() >>> 24 == 0x7f;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView || ours) {
            String id = ours ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
            // The text if there is any, else the hint in parentheses, else nothing.
            String text = !(view instanceof TextView) ? "" : ((TextView) view).length() > 0
                    ? ((TextView) view).getText().toString() : ((TextView) view).getHint() == null
                    ? "" : "(" + ((TextView) view).getHint() + ")";
            if (view instanceof TextView && ((TextView) view).getError() != null) {
                text += " ! " + ((TextView) view).getError();
            }
            System.out.println("  [" + view.getClass().getSimpleName() + id + "] " + text);
        }
    }
}
