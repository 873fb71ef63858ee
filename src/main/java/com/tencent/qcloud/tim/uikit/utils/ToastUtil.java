/*
 * Shows short or long toasts from any thread by posting them to a handler on the main looper.
 * Resource ids are first turned into text with the application context, and empty or null text
 * shows nothing.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qcloud.tim.uikit.base.TXApplication;

/**
 * Toasts from any thread.
 */
public class ToastUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void toastShortMessage(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void toastShortMessage(int resId) {
        toast(TXApplication.getAppContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void toastLongMessage(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    public static void toastLongMessage(int resId) {
        toast(TXApplication.getAppContext().getString(resId), Toast.LENGTH_LONG);
    }

    private static void toast(final String message, final int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Posting runs the toast on the main thread, which Toast needs for its looper, even when
        // the caller is a worker thread.
        HANDLER.post(() -> Toast.makeText(TXApplication.getAppContext(), message, duration).show());
    }
}
