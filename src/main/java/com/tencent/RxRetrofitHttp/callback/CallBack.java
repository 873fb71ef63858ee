package com.tencent.RxRetrofitHttp.callback;

import com.tencent.RxRetrofitHttp.exception.ApiException;

/**
 * Result of a request, delivered on the main thread.
 */
public abstract class CallBack<T> {

    /**
     * The code is the HTTP status, or -1 when no reply came.
     */
    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
