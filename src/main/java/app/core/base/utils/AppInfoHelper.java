/*
 * Reads the app's label, its version name and its CHANNEL manifest meta-data through the package
 * manager, giving "" when the package lookup fails.
 */
package app.core.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The app's name, version and distribution channel.
 */
public class AppInfoHelper {
    private static final String CHANNEL_KEY = "CHANNEL";

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The manifest's versionName, or "" if the package manager cannot find this app's own package.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The channel named by the manifest's CHANNEL meta-data, or "" without one.
     */
    public static String getBuildChannel(Context context) {
        try {
            // Without GET_META_DATA, metaData stays null.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The value is read as an Object because a number-like meta-data value is stored as a
            // number, not as a string.
            Object channel = info.metaData == null ? null : info.metaData.get(CHANNEL_KEY);
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
