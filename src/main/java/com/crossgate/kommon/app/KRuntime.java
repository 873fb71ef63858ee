package com.crossgate.kommon.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.toolkit.core.app.tools.ToolsHelper;
import com.toolkit.core.env.Environment;

/**
 * The app's runtime: its server environment and whether it is a debug build.
 */
public class KRuntime {
    /**
     * One Environment object, shared by the whole process.
     */
    public static final Environment env = new Environment();

    /**
     * True for a debuggable package; needs ToolsHelper.init first.
     */
    public static boolean isDebug() {
        // A null context reads as not debuggable, so this gives false.
        Context context = ToolsHelper.getContext();
        // Tests only the FLAG_DEBUGGABLE bit of the package's flags.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
