package common.util;

import com.tencent.qcloud.tim.uikit.base.TXApplication;

/**
 * Dimensions in dp to pixels of the screen.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        // Rounded to the nearest pixel: 10 dp at density 2.75 is 27.5, giving 28 px.
        return Math.round(dp * TXApplication.getAppContext().getResources().getDisplayMetrics().density);
    }
}
