/*
 * Base for IM SDK value callbacks whose failure path stops any loading indicator through an event
 * and then passes the code and message to the shared ErrorHandler. @CallSuper makes overrides call
 * this so both steps still run; subclasses supply onSuccess.
 */
package com.tencent.qcloud.tim.uikit.component.error;

import androidx.annotation.CallSuper;

import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;

/**
 * IM错误回调处理
 */
public abstract class V2TIMValueCallback<T> implements com.tencent.imsdk.v2.V2TIMValueCallback<T> {

    /**
     * log tag = SimpleName
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * 回调失败
     */
    @Override
    @CallSuper
    public void onError(int errorCode, String errorMsg) {
        MessageEventHelper.onStopLoading();
        ErrorHandler.instance().handleError(TAG, errorCode, errorMsg);
    }
}
