package com.toolkit.core.app.tools;

import android.content.Context;

/**
 * Holds the application context for the toolkit's helpers while the app runs.
 */
public class ToolsHelper {
    private static Context sContext;

    public static void init(Context context) {
        // Keeps the application context rather than the one passed, so no activity outlives its
        // screen.
        sContext = context.getApplicationContext();
    }

    public static void release(Context context) {
        // After this, getContext returns null until init runs again.
        sContext = null;
    }

    public static Context getContext() {
        return sContext;
    }
}
