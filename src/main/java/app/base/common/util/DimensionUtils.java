/*
 * Converts a dimension resource to whole pixels using the application context that TXApplication
 * hands out.
 */
package app.base.common.util;

import androidx.annotation.DimenRes;

import com.tencent.qcloud.tim.uikit.base.TXApplication;

/**
 * Dimension resources in pixels.
 */
public class DimensionUtils {

    public static int getDimen(@DimenRes int id) {
        return TXApplication.getAppContext().getResources().getDimensionPixelSize(id);
    }
}
