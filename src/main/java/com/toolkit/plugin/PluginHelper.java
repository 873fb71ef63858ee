package com.toolkit.plugin;

import android.app.Application;
import android.os.StrictMode;

import com.crossgate.kommon.app.KRuntime;

/**
 * The development plugins: in a debug build, StrictMode logs disk and network work on the main
 * thread and leaked resources.
 */
public class PluginHelper {

    public static void init(Application application) {
        // Outside debug builds no policy is set.
        if (!KRuntime.isDebug()) {
            return;
        }
        // penaltyLog only logs, so a violation never stops the app.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }
}
