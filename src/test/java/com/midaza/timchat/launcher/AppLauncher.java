package com.midaza.timchat.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app "as a user would", without a device: Robolectric (driven through JUnit, the only way
 * Robolectric builds its Android sandbox) creates the app's Application, HostSetup plays the phone's and the
 * backend's part, and AppSession starts the manifest's MAIN/LAUNCHER activity and reads commands from stdin
 * (tree, click, longclick, type, enter, push, geo, shot, back, start, quit).
 * Run: scripts/run-app.sh
 */
public final class AppLauncher {
    public static void main(String[] args) {
        // Stdout carries the session's output only, so Robolectric's logging is turned off.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.logging.enabled", "false");
        Result r = new JUnitCore().run(AppSession.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Exits explicitly. The status tells the script the result, and leftover non-daemon
        // threads cannot keep the JVM running.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
