// Stand-in for Tencent's liteav (TRTC) SDK, which needs native libraries and a media server: only
// its API log, written to the Android log.
package com.tencent.liteav.trtc.impl;

import android.util.Log;

public class TRTCCloudImpl {
    private static final String TAG = "TRTCCloud";

    public void apiLog(String log) {
        Log.i(TAG, log);
    }
}
