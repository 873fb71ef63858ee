package com.tencent.qcloud.tim.uikit.component.source;

import androidx.annotation.Nullable;

/**
 * Hears how a load of a DataSource ended, on the main thread.
 */
public interface DataLoadCallback<T> {
    /**
     * data is null when the load ended with a null result.
     */
    void onDataLoaded(T data);

    /**
     * @param code the server's or the IM SDK's error code (-1 when the load itself threw)
     */
    void onLoadFailed(int code, @Nullable String msg, @Nullable Exception e);
}
