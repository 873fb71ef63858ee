/*
 * Reads sizes, colors and drawables through the application context that TXApplication holds, so
 * callers pass no context. The screen height is the exception and uses the context it is given.
 */
package common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tim.uikit.base.TXApplication;

/**
 * Sizes, colors and drawables from the application's resources.
 */
public class ResourceHelper {

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which rounds to 28.
        return Math.round(dp * TXApplication.getAppContext().getResources().getDisplayMetrics().density);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(TXApplication.getAppContext(), id);
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(TXApplication.getAppContext(), id);
    }

    /**
     * The screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
