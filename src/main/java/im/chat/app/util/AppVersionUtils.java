package im.chat.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * The installed version of the app.
 */
public final class AppVersionUtils {

    private AppVersionUtils() {
    }

    /**
     * The installed version code, 0 if it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // The long code puts versionCodeMajor in the high 32 bits. The int cast keeps the low
            // 32 bits, which hold the plain versionCode.
            return (int) PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package gives 0.
            return 0;
        }
    }
}
