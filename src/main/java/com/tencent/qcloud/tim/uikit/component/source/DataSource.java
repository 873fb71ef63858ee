package com.tencent.qcloud.tim.uikit.component.source;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Something loaded on request: subscribe(callback) starts a load (onSubscription, written by the
 * subclass), which ends with setResult or setFailure; the callback then hears it on the main
 * thread. A subscribe while a load runs does not start another: its callback hears the running
 * one. The last result stays readable (getResult) after the load.
 */
public abstract class DataSource<T> {
    /**
     * Whether a load is running.
     */
    public static class Status {
        /**
         * Written under the source's lock but read by getLoading from any thread, hence volatile.
         */
        private volatile boolean loading;

        public boolean getLoading() {
            return loading;
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Status status = new Status();
    private final List<DataLoadCallback<T>> callbacks = new ArrayList<>();
    private volatile T result;

    /**
     * Starts the load; it must end in setResult or setFailure (from any thread).
     */
    protected abstract void onSubscription();

    public void subscribe(@Nullable DataLoadCallback<T> callback) {
        boolean start;
        synchronized (this) {
            if (callback != null) {
                // The callback is queued before the check, so a load already running delivers to
                // it too.
                callbacks.add(callback);
            }
            // Only the subscriber that finds no load running starts one.
            start = !status.loading;
            status.loading = true;
        }
        if (start) {
            try {
                // Runs outside the lock, so a load ending on another thread can take it in
                // setResult.
                onSubscription();
            } catch (RuntimeException e) {
                // A throw ends the load as a failure, or loading would stay true and no later
                // subscribe would start a load.
                setFailure(-1, e.getMessage(), e);
            }
        }
    }

    public Status getStatus() {
        return status;
    }

    /**
     * The result of the last load that succeeded, or null.
     */
    @Nullable
    public T getResult() {
        return result;
    }

    public void setResult(@Nullable T result) {
        final List<DataLoadCallback<T>> waiting;
        synchronized (this) {
            this.result = result;
            // The result and the end of loading change under one lock. A subscribe racing with it
            // is either handed this result or starts a new load.
            waiting = finish();
        }
        deliver(() -> {
            for (DataLoadCallback<T> callback : waiting) {
                // Hands over the parameter, not the field, so a later load cannot change what
                // these callbacks hear.
                callback.onDataLoaded(result);
            }
        });
    }

    public void setFailure(int code, @Nullable String msg) {
        setFailure(code, msg, null);
    }

    public void setFailure(int code, @Nullable String msg, @Nullable Exception e) {
        final List<DataLoadCallback<T>> waiting;
        synchronized (this) {
            waiting = finish();
        }
        deliver(() -> {
            for (DataLoadCallback<T> callback : waiting) {
                callback.onLoadFailed(code, msg, e);
            }
        });
    }

    /**
     * The caller holds the lock. Callbacks added after this wait for the next load.
     */
    private List<DataLoadCallback<T>> finish() {
        status.loading = false;
        List<DataLoadCallback<T>> waiting = new ArrayList<>(callbacks);
        callbacks.clear();
        return waiting;
    }

    private static void deliver(Runnable r) {
        // On the main thread the callbacks run before setResult or setFailure returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
