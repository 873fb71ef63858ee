/*
 * Wraps the compat helpers for checking one runtime permission and for requesting several.
 */
package com.app.chat.support.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests.
 */
public class PermissionUtils {

    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The answer comes back later in the activity's onRequestPermissionsResult under the same
        // request code.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
