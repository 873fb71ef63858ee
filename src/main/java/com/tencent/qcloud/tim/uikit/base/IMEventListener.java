package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * IM events that the kit hands on to the app (see TUIKit.addIMEventListener).
 */
public abstract class IMEventListener {

    /**
     * The account signed in on another device.
     */
    public void onForceOffline() {
    }

    /**
     * The user signature expired; the user must sign in again.
     */
    public void onUserSigExpired() {
    }

    /**
     * Does nothing by default; a subclass overrides only the events it needs.
     */
    public void onNewMessage(V2TIMMessage msg) {
    }
}
