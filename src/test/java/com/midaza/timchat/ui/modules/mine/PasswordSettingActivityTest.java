/*
 * Tests the login-password form in its two modes, chosen by extra_type_int. In change mode, the
 * screen checks the fields as they are typed before anything reaches the server, and the server
 * then checks the old password. In reset mode, the phone is filled in, an SMS code is requested,
 * and only the code sent to that phone changes the password. Each case ends by reading the
 * account's password on the server.
 */
package com.midaza.timchat.ui.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostSetup;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerState;

/** The login password: changed with the old one, or reset with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSettingActivityTest extends MeScreens {
    private static PasswordSettingActivity form(int type) {
        // extra_type_int picks the mode: 2 changes the password with the old one, 1 resets it with
        // an SMS code.
        return Robolectric.buildActivity(PasswordSettingActivity.class,
                new Intent().putExtra("extra_type_int", type)).setup().get();
    }

    @Test
    public void changingNeedsTheRightOldPasswordAndANewOne() {
        ServerState.Account account = Accounts.register();
        Accounts.signIn(account);
        PasswordSettingActivity form = form(2);
        assertEquals(View.GONE, form.root_forget.getVisibility());
        form.edit_old.setText(Accounts.PASSWORD);
        form.edit_new.setText(Accounts.PASSWORD);
        // Checks run as the text changes: an old and new password that match show the
        // same-password error and disable commit.
        assertEquals(View.VISIBLE, form.txt_error.getVisibility());
        assertEquals("新密码不能与原密码相同", form.txt_error.getText().toString());
        assertFalse(form.btn_commit.isEnabled());

        form.edit_old.setText("wrong123");
        // An old and new password that differ enable commit even though the old one is wrong; only
        // the server can reject it.
        assertTrue(form.btn_commit.isEnabled());
        form.btn_commit.performClick();
        // The server's rejection disables commit again and puts its message in the error line.
        Ui.waitUntil(() -> !form.btn_commit.isEnabled());
        assertEquals("原密码错误", form.txt_error.getText().toString());

        form.edit_old.setText(Accounts.PASSWORD);
        form.edit_new.setText("new12345");
        form.btn_commit.performClick();
        Ui.waitUntil(form::isFinishing);
        assertEquals("new12345", account.password);
    }

    @Test
    public void resettingNeedsTheCodeSentToThePhone() {
        ServerState.Account account = Accounts.register();
        Accounts.signIn(account);
        PasswordSettingActivity form = form(1);
        assertEquals(View.GONE, form.root_modify.getVisibility());
        // The reset form comes filled with the signed-in account's phone.
        assertEquals(account.phone, form.edit_phone.getText().toString());
        tap(form, R.id.act_password_verify_code_get_btn);
        Ui.waitUntil(() -> HostSetup.server().lastSms(account.phone) != null);
        String code = HostSetup.server().lastSms(account.phone);
        form.edit_forget.setText("reset123");
        // The wrong code only has to differ from the one sent: 000000, or 111111 if 000000 is the
        // real code.
        form.edit_vcode.setText("000000".equals(code) ? "111111" : "000000");
        form.btn_commit.performClick();
        Ui.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The rejected reset leaves the password unchanged.
        assertEquals(Accounts.PASSWORD, account.password);

        form.edit_vcode.setText(code);
        form.btn_commit.performClick();
        Ui.waitUntil(form::isFinishing);
        assertEquals("reset123", account.password);
    }
}
