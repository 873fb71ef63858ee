package com.tencent.qcloud.tim.uikit.component.account;

/**
 * Told by LoginManagerKit when the user has signed in or out.
 */
public interface AccountObserver {

    /**
     * Both default to doing nothing, so an observer overrides only the event it needs.
     */
    default void onLogin() {
    }

    default void onLogout() {
    }
}
