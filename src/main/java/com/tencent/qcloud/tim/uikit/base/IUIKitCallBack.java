package com.tencent.qcloud.tim.uikit.base;

/**
 * Result of a kit operation.
 */
public interface IUIKitCallBack {
    void onSuccess(Object data);

    /**
     * A failure, with its code and message; module says where it came from.
     */
    void onError(String module, int errCode, String errMsg);
}
