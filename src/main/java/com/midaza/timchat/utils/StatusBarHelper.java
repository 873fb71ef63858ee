package com.midaza.timchat.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.midaza.timchat.R;

/**
 * Status bar styles of the screens.
 */
public class StatusBarHelper {

    /**
     * The content goes under a transparent status bar.
     */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // ORed in so that the flags already set, such as light icons, are kept; LAYOUT_STABLE
        // keeps the reported insets from changing when system bars are shown or hidden.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Dark status bar icons, for a light background.
     */
    public static void setLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * A status bar in the app's main color with light icons, over a title bar of that color.
     */
    public static void setStatusBarStyle(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        View decor = window.getDecorView();
        // Clearing the light flag gives light icons on the primary color; the other flags are left
        // as they are.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
