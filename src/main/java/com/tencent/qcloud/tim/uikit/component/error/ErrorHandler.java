/*
 * One shared instance logs each error at error level with its code and message, and shows the
 * message as a short toast.
 */
package com.tencent.qcloud.tim.uikit.component.error;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * Reports an IM error: logs it and shows its message.
 */
public class ErrorHandler {
    private static final ErrorHandler INSTANCE = new ErrorHandler();

    public static ErrorHandler instance() {
        return INSTANCE;
    }

    private ErrorHandler() {
    }

    public void handleError(String tag, int errorCode, String errorMsg) {
        Log.e(tag, "code = " + errorCode + ", msg = " + errorMsg);
        // A null or empty message is only logged, with no toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.toastShortMessage(errorMsg);
        }
    }
}
