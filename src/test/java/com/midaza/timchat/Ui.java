package com.midaza.timchat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowToast;

/** Waiting in tests for what the app does on the main looper, after replies of the stand-in server. */
public final class Ui {
    private Ui() {}

    /**
     * Runs the main looper, letting app time pass in step with real time, until the condition holds (replies of
     * the server come on other threads).
     */
    public static void waitUntil(BooleanSupplier condition) {
        // Wall-clock deadline of 10 s, not app time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Each round moves app time 10 ms and sleeps 10 ms of real time, so delayed messages
            // and the server's reply threads keep pace. For example, 100 rounds is about 1 s of
            // each.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the view as a finger does (pressed while clicked) and runs what the tap posts. */
    public static void tap(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        // Zero runs only what is already due. Messages posted with a delay stay queued.
        advance(0);
    }

    /** The text of the latest toast, once what was posted has run. */
    public static String toast() {
        // Lets messages posted with a small delay, such as a toast after a click, run first.
        advance(10);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The label fits the height the screen gives its view (not cut). */
    public static boolean readsWhole(TextView label) {
        // Needs a laid-out label: getLayout() is null before layout.
        return label.getLayout().getHeight() <= label.getHeight() - label.getCompoundPaddingTop() - label.getCompoundPaddingBottom();
    }

    /** Lets app time pass on the main looper (delayed messages run). */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
