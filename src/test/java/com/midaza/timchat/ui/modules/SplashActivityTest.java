/*
 * Checks the splash screen's first-run agreement dialog, its two links, its agree and decline
 * buttons, and that a later start skips the dialog. The static helpers here read the latest
 * dialog, tap a link span by its text and check the timed move to the login screen; the offline
 * test in the same package reuses them.
 */
package com.midaza.timchat.ui.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.midaza.timchat.HostedTest;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.ui.modules.account.LoginActivity;
import com.midaza.timchat.ui.modules.chat.SystemMessageActivity;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The program's start: the first-run agreement, a later start, and the links. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends HostedTest {
    /**
     * The agreement's text with its link spans sits in the dialog's title view; the dialog must
     * still be showing, so a dialog closed by an earlier step fails here.
     */
    static TextView agreementText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.dialog_title);
    }

    /** Taps the link of the agreement text that covers exactly that text. */
    static void tapLink(TextView text, String link) {
        // The text is cast to Spanned, so this only works while the title holds styled text with
        // its spans attached.
        Spanned spanned = (Spanned) text.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            // A span matches only when the text it covers equals the link text exactly, including
            // the book-title brackets; the first match is clicked and no other.
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(link)) {
                span.onClick(text);
                return;
            }
        }
        throw new AssertionError("no link " + link);
    }

    /**
     * The two steps bracket the one-second delay: after 900 nothing has been started, and after
     * 200 more, 1100 in all, the login screen has been started and the splash is finishing.
     */
    static void assertLoginAfterOneSecond(SplashActivity splash) {
        Ui.advance(900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Ui.advance(200);
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // checked once.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartShowsTheAgreementWhoseLinksOpenTheServerTexts() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The links need the config from the server, so the taps wait until the splash holds one;
        // without it they start nothing.
        Ui.waitUntil(() -> SplashActivity.getConfig(splash) != null);

        tapLink(agreementText(), "《用户协议》");
        // A link opens the system message screen with the link's name as title and the server's
        // text, which begins with the same name as a heading, as its data.
        Intent agreement = shadowOf(splash).getNextStartedActivity();
        assertEquals(SystemMessageActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("extra_title"));
        assertTrue(agreement.getStringExtra("extra_data").startsWith("<h3>用户协议</h3>"));

        tapLink(agreementText(), "《隐私政策》");
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals("隐私政策", privacy.getStringExtra("extra_title"));
        assertTrue(privacy.getStringExtra("extra_data").startsWith("<h3>隐私政策</h3>"));
    }

    @Test
    public void agreeingIsRememberedAndOpensLoginAfterOneSecond() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();

        assertLoginAfterOneSecond(splash);
        // The flag lives in preferences named after the SDK app id with "-null_login" appended, so
        // an app id of 1400000001 gives "1400000001-null_login"; agreeing sets "isFirst" to false
        // there, and the default true marks a first start.
        String prefs = TUIKitConfigs.getConfigs().getGeneralConfig().getSDKAppId() + "-null_login";
        assertFalse(TUIKit.getAppContext().getSharedPreferences(prefs, Context.MODE_PRIVATE).getBoolean("isFirst", true));
    }

    /** Back leaves the agreement up: only its two buttons answer it. */
    @Test
    public void notInUseClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.onBackPressed();
        assertTrue(agreement.isShowing());
        // Declining finishes the splash at once.
        agreement.findViewById(R.id.dialog_negative).performClick();

        assertTrue(splash.isFinishing());
        // Two seconds is well past the one-second delay, so the login launch must have been
        // dropped when the user declined, not just delayed.
        Ui.advance(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aLaterStartSkipsTheAgreement() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertLoginAfterOneSecond(first);
        // Resetting the dialog record makes the null check below prove that the second start
        // showed no dialog rather than finding the first one.
        ShadowDialog.reset();

        // The agreement given by the first start is remembered, so this start goes to the login
        // screen on the same schedule without asking again.
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertLoginAfterOneSecond(later);
    }
}
