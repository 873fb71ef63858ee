// Stand-in for the log of the Tencent X5 browser kernel (not served by any registry): writes to
// the Android log.
package com.tencent.smtt.utils;

import android.util.Log;

public class TbsLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
