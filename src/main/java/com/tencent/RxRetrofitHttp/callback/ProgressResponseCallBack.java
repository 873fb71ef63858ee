package com.tencent.RxRetrofitHttp.callback;

/**
 * Progress of a file part being uploaded, called on the thread that writes the request.
 */
public interface ProgressResponseCallBack {

    /**
     * done is true once bytesWritten equals contentLength, so an unknown length (-1) never ends
     * done.
     */
    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
