package app.common.util;

import android.content.Context;

/**
 * Screen sizes.
 */
public class ScreenUtils {

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        // Follows the current orientation, so in landscape this is the long side.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
