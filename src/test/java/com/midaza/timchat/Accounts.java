package com.midaza.timchat;

import app.core.base.utils.SessionHelper;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.RuntimeEnvironment;
import standin.server.ServerState;

/** Accounts on the stand-in server, and signing the app in as one of them. */
public final class Accounts {
    public static final String PASSWORD = "pass1234";
    private static final AtomicLong PHONES = new AtomicLong(13900000000L + System.nanoTime() % 1000000 * 100);

    private Accounts() {}

    public static String newPhone() {
        return String.valueOf(PHONES.incrementAndGet());
    }

    /** The id this app instance sends as its device. */
    public static String deviceId() {
        return SessionHelper.getDeviceId(RuntimeEnvironment.getApplication());
    }

    /** A new account with the password PASSWORD, this device known to it. */
    public static ServerState.Account register() {
        ServerState state = HostSetup.server().state();
        synchronized (state) {
            ServerState.Account account = state.createAccount(newPhone(), PASSWORD);
            state.device(account, deviceId()).known = true;
            return account;
        }
    }

    /** Signs the app in as that account through its LoginManagerKit, as the login screen does. */
    public static void signIn(ServerState.Account account) {
        LoginManagerKit.instance().login(UserParams.login(account.phone, PASSWORD, deviceId()));
        Ui.waitUntil(() -> account.imId.equals(V2TIMManager.getInstance().getLoginUser())
                && AccountManager.instance().getUserInfo() != null
                && String.valueOf(account.id).equals(AccountManager.instance().getUserId()));
    }
}
