/*
 * Moves each upload progress report from the thread writing the request onto the main looper.
 * There, onUIResponseProgress may touch views.
 */
package com.tencent.RxRetrofitHttp.body;

import android.os.Handler;
import android.os.Looper;

import com.tencent.RxRetrofitHttp.callback.ProgressResponseCallBack;

/**
 * Hands upload progress to {@link #onUIResponseProgress} on the main thread.
 */
public abstract class UIProgressResponseCallBack implements ProgressResponseCallBack {

    @Override
    public void onResponseProgress(final long bytesWritten, final long contentLength, final boolean done) {
        // A fresh Handler is made for each report. Posts without delay run in the order they were
        // made, so the done=true call comes last.
        new Handler(Looper.getMainLooper()).post(() -> onUIResponseProgress(bytesWritten, contentLength, done));
    }

    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);
}
