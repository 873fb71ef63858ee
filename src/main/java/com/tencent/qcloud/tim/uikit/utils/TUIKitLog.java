/*
 * Logs info messages under the caller's tag with "TUIKit-" in front, so tag "Chat" logs as
 * "TUIKit-Chat".
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.util.Log;

/**
 * The kit's log.
 */
public class TUIKitLog {
    private static final String PREFIX = "TUIKit-";

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }
}
