package com.midaza.timchat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.core.base.utils.SessionHelper;
import com.midaza.timchat.ui.modules.MainActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import standin.server.ServerState;

/** Accounts on the stand-in server, and signing the app in as one of them. */
public final class Accounts {
    public static final String PASSWORD = "pass1234";
    /**
     * Numbers start at 13900000000 plus a clock-derived offset in steps of 100. For example,
     * nanoTime ending in 123456 starts at 13912345600. The atomic counter keeps numbers distinct
     * within one JVM.
     */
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
        // Same lock as the Wallets changes, so the account and its known device appear together to
        // anything else locking the state.
        synchronized (state) {
            ServerState.Account account = state.createAccount(newPhone(), PASSWORD);
            state.device(account, deviceId()).known = true;
            return account;
        }
    }

    /**
     * Signs the app in as that account through its LoginManagerKit, as the login screen does, and waits until the
     * IM is signed in, the profile is loaded and the main screen has been started (that start is taken off the
     * list of started activities).
     */
    public static void signIn(ServerState.Account account) {
        // Only accounts made with PASSWORD, as register() makes them, can sign in this way.
        LoginManagerKit.instance().login(UserParams.login(account.phone, PASSWORD, deviceId()));
        // Signed in means three things at once: the IM's login user is the account's imId, the
        // profile is loaded, and the kit's user id is the account id as text.
        Ui.waitUntil(() -> account.imId.equals(V2TIMManager.getInstance().getLoginUser())
                && AccountManager.instance().getUserInfo() != null
                && String.valueOf(account.id).equals(AccountManager.instance().getUserId()));
        Intent[] main = new Intent[1];
        // Each call takes one intent off Robolectric's list, so starts recorded before
        // MainActivity's are discarded too.
        Ui.waitUntil(() -> (main[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && MainActivity.class.getName().equals(main[0].getComponent().getClassName()));
        ShadowActivity.IntentForResult started;
        // For-result starts sit on a separate list. It is drained up to and including
        // MainActivity's entry, or wholly if that entry is absent.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
        } while (started != null && !MainActivity.class.getName().equals(started.intent.getComponent().getClassName()));
    }
}
