package com.tencent.qcloud.tim.uikit.utils;

import android.os.SystemClock;

/**
 * A guard against double taps.
 */
public class ScreenUtil {
    /** Taps closer together than this count as one. */
    public static final long FAST_CLICK_INTERVAL = 1000;

    /**
     * 0 means no tap has been accepted yet, so the first tap passes even within a second of boot.
     * One value is shared by every caller.
     */
    private static long lastClickTime;

    private ScreenUtil() {
    }

    /**
     * True when the previous accepted tap was less than a second ago: the caller then ignores
     * this one. A tap that is not ignored starts a new second.
     */
    public static synchronized boolean isFastClick() {
        // Elapsed time since boot, which does not jump when the wall clock is changed.
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
