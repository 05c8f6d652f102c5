package com.dorbeRix.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Starts the app as its users run it here: the stub server, then the launcher screen under
 * Robolectric, the app's host. It prints each screen it shows, then walks the steps given in the
 * system property app.steps, separated by commas: "ID" taps the view with that id, "ID=TEXT" types
 * TEXT into it, "ID#N" taps row N of a list, "back" presses back. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0, Paths.get("stubs/catalogue.tsv"));
        System.setProperty("api.server", server.url());
        try {
            Activity screen = settle(Screens.launch());
            String steps = System.getProperty("app.steps", "");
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
        if (step.equals("back")) {
            screen.onBackPressed();
            return;
        }
        String[] parts = step.split("[=#]", 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        View view = root.findViewById(screen.getResources().getIdentifier(parts[0], "id", screen.getPackageName()));
        if (step.contains("=")) {
            ((TextView) view).setText(parts[1]);
        } else if (step.contains("#")) {
            ((RecyclerView) view).getChildAt(Integer.parseInt(parts[1])).performClick();
        } else {
            view.performClick();
        }
    }

    /** Runs the app until it has stood still for two seconds, following the screens it opens. */
    private static Activity settle(Activity screen) throws InterruptedException {
        for (int still = 0; still < 200; still++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            Intent sent = shadowOf(screen).peekNextStartedActivity();
            if (sent != null && sent.getComponent() == null) {
                System.out.println("  sends " + shadowOf(screen).getNextStartedActivity());
            } else if (sent != null) {
                screen = Screens.next(screen);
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
        boolean ours = view.getId() > 0 && view.getId() >>> 24 == 0x7f;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView || ours) {
            String id = ours ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
            String text = !(view instanceof TextView) ? "" : ((TextView) view).length() > 0
                    ? ((TextView) view).getText().toString() : "(" + ((TextView) view).getHint() + ")";
            System.out.println("  [" + view.getClass().getSimpleName() + id + "] " + text);
        }
    }
}
