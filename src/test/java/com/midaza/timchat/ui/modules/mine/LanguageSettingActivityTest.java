/*
 * Tests switching the app's language from Chinese to English and back. choose taps a language
 * button and waits for the restart the screen queues. It checks that the restart targets the main
 * screen with the clear-task flag, then builds that screen. After each switch, the test reads the
 * language code the server stored for the account and the main screen's "me" tab label in the new
 * language.
 */
package com.midaza.timchat.ui.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostSetup;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.ui.modules.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;

/** Choosing the app's language: the server is told, and the app starts again on the main screen in it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingActivityTest extends MeScreens {
    /** Chooses the language on the setting screen; returns the main screen it restarts on. */
    private static MainActivity choose(int button) {
        LanguageSettingActivity setting = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        setting.findViewById(button).performClick();
        // The restart is queued only after the server call, so the test peeks until an activity
        // start exists and then takes it.
        Ui.waitUntil(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent restart = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The clear-task flag means the restart replaces the whole back stack, so no screen in the
        // old language remains.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        return Robolectric.buildActivity(MainActivity.class, restart).setup().get();
    }

    @Test
    public void englishAndBackToChinese() {
        ServerState.Account account = Accounts.register();
        Accounts.signIn(account);
        LanguageSettingActivity setting = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        assertEquals(R.id.rb_language_zh, setting.mLanguageGroup.getCheckedRadioButtonId());

        MainActivity english = choose(R.id.rb_language_en);
        // The server stores the choice as a number: 2 after English, 1 after Chinese.
        assertEquals(2, HostSetup.server().state().me.profile(account).language);
        assertEquals("Me", text(english, R.id.main_tab_mine));
        // A freshly built setting screen reads the saved choice back, so English is now checked.
        LanguageSettingActivity again = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        assertEquals(R.id.rb_language_en, again.mLanguageGroup.getCheckedRadioButtonId());

        MainActivity chinese = choose(R.id.rb_language_zh);
        assertEquals(1, HostSetup.server().state().me.profile(account).language);
        assertEquals("我的", text(chinese, R.id.main_tab_mine));
    }
}
