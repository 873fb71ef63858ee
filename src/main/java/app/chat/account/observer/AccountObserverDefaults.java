/*
 * Static empty defaults for the login and logout callbacks; each method takes an AccountObserver,
 * ignores it and does nothing.
 */
package app.chat.account.observer;

import com.tencent.qcloud.tim.uikit.component.account.AccountObserver;

/**
 * Package app.chat.account.observer.
 * 接口默认实现
 */
public final class AccountObserverDefaults {

    public static void onLogin(AccountObserver observer) {
        // 默认空实现
    }

    public static void onLogout(AccountObserver observer) {
        // 默认空实现
    }
}
