package com.tencent.qcloud.tim.uikit.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread from anywhere: posted, so it runs after the caller's current step
 * even when the caller is on the main thread already.
 */
public class BackgroundTasks {
    private static volatile BackgroundTasks instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private BackgroundTasks() {
    }

    /**
     * Double-checked locking: the volatile field lets later callers on any thread see the built
     * instance without taking the lock.
     */
    public static BackgroundTasks getInstance() {
        if (instance == null) {
            synchronized (BackgroundTasks.class) {
                if (instance == null) {
                    instance = new BackgroundTasks();
                }
            }
        }
        return instance;
    }

    public void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * False when the task could not be queued, as when the main looper is quitting.
     */
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }
}
