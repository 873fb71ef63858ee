package com.tencent.RxRetrofitHttp.callback;

import com.tencent.RxRetrofitHttp.exception.ApiException;

/**
 * A callback that only cares about success; errors are dropped.
 */
public abstract class SingleCallBack<T> extends SimpleCallBack<T> {

    /**
     * HTTP errors and failed connections alike vanish here without any signal.
     */
    @Override
    public void onError(ApiException e) {
    }
}
