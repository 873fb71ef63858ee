package com.midaza.timchat.ui.modules.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostedTest;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.Wallets;
import com.midaza.timchat.ui.modules.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

import standin.server.ServerState;

/** The host of the "me" tab's tests, and their steps on its screens. */
abstract class MeScreens extends HostedTest {
    @Override
    @Before
    public void install() {
        // Wallets are prepared before every test on these screens.
        Wallets.prepare();
    }

    /** The main screen of a signed-in account, on its "me" tab once the profile shows. */
    static MainActivity meTab(ServerState.Account account) {
        Accounts.signIn(account);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // The nickname view exists only once the "me" fragment is attached. It is checked for null
        // before its text is read.
        Ui.waitUntil(() -> main.findViewById(R.id.frag_my_user_nickname_txt) != null
                && text(main, R.id.frag_my_user_nickname_txt).length() > 0);
        return main;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view, lets the screen act on it, and returns the activity it started (or null). */
    static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Work the click posted to the main looper runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This takes the started intent off the queue, so each tap returns only what that tap
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }
}
