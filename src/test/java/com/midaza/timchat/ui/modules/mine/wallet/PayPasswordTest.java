/*
 * Walks the pay-password flows starting from ForgetPayPasswordActivity, whose extra_type_int picks
 * the entry step: 0 and 2 ask for an SMS code, 1 asks for the old password. A passed entry opens
 * PasswordSetFirstActivity and then PasswordSetSecondActivity. enterNewPasswordTwice checks that a
 * five-digit entry and a mismatched repeat are refused before the six digits reach the server
 * wallet. Activities are not chained automatically: each next Intent is taken from the
 * started-activity queue and built by hand. The last test covers the PersonForgetPasswordActivity
 * flow into ModifyPayPassActivity.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import static com.midaza.timchat.ui.modules.mine.wallet.BankCardTest.type;
import static com.midaza.timchat.ui.modules.mine.wallet.BankCardTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostSetup;
import com.midaza.timchat.HostedTest;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.Wallets;
import com.midaza.timchat.ui.modules.mine.ModifyPayPassActivity;
import com.midaza.timchat.ui.modules.mine.PersonForgetPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ServerState.Account;

/** The pay password: set after an SMS code, changed with the old one, reset by SMS; the older set flow. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest extends HostedTest {
    @Override
    @Before
    public void install() {
        Wallets.prepare();
    }

    static Account signedIn(String payPassword) {
        Account a = Accounts.register();
        // The password is put straight into the server's wallet state before sign-in; null means
        // none is set yet.
        Wallets.state().wallet(a).payPassword = payPassword;
        Accounts.signIn(a);
        return a;
    }

    static ForgetPayPasswordActivity entry(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPayPasswordActivity.class).putExtra("extra_type_int", type);
        return Robolectric.buildActivity(ForgetPayPasswordActivity.class, intent).setup().get();
    }

    static void enter(Activity activity, String digits) {
        type(activity, R.id.act_forget_pay_pwd_edit, digits);
        // Runs pending main-thread tasks so the screen has handled the typed text before the
        // click.
        Ui.advance(0);
        activity.findViewById(R.id.act_forget_pay_pwd_confirm_btn).performClick();
    }

    static Intent waitForNext(Activity activity, Class<?> expected) {
        // Peeking leaves the Intent queued; getNextStartedActivity then consumes it, so later
        // checks see only newer starts.
        Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Sends the SMS code from the entry screen and enters it: the first password screen opens. */
    static Intent passSmsCode(ForgetPayPasswordActivity entry, Account a) {
        entry.findViewById(R.id.act_forget_pay_pwd_verify_get_btn).performClick();
        // Sending the code is asynchronous; the server records the last SMS per phone number.
        Ui.waitUntil(() -> HostSetup.server().lastSms(a.phone) != null);
        enter(entry, HostSetup.server().lastSms(a.phone));
        return waitForNext(entry, PasswordSetFirstActivity.class);
    }

    /** The new password twice (each first typed whole, then cut short): the server has it. */
    static void enterNewPasswordTwice(Intent first, Account a, String password, String done) {
        PasswordSetFirstActivity firstScreen = Robolectric.buildActivity(PasswordSetFirstActivity.class, first).setup().get();
        // The field first holds the full password and is then overwritten with a shorter one, so
        // the refusal comes from the length alone.
        type(firstScreen, R.id.act_forget_pay_pwd_edit, password);
        // substring(1) drops the first digit, e.g. "246810" becomes "46810", five digits, which
        // must be refused without opening the next screen.
        enter(firstScreen, password.substring(1));
        waitForToast("请输入6位数字支付密码");
        assertNull(shadowOf(firstScreen).getNextStartedActivity());
        enter(firstScreen, password);
        Intent second = waitForNext(firstScreen, PasswordSetSecondActivity.class);
        PasswordSetSecondActivity secondScreen = Robolectric.buildActivity(PasswordSetSecondActivity.class, second).setup().get();
        type(secondScreen, R.id.act_forget_pay_pwd_edit, password);
        // The five-digit repeat differs from the six-digit first entry, giving the mismatch toast.
        enter(secondScreen, password.substring(1));
        waitForToast("两次输入的密码不一致");
        enter(secondScreen, password);
        waitForToast(done);
        // The password reaches the server only after the second screen accepts a matching repeat.
        assertEquals(password, Wallets.state().wallet(a).payPassword);
    }

    @Test
    public void setTheSameSixDigitsTwiceAfterTheSmsCode() {
        Account a = signedIn(null);
        ForgetPayPasswordActivity entry = entry(0);
        Intent first = passSmsCode(entry, a);
        // The first password screen receives the account's phone from the SMS step.
        assertEquals(a.phone, first.getStringExtra("phone"));
        enterNewPasswordTwice(first, a, "246810", "支付密码设置成功");
    }

    @Test
    public void changeNeedsTheRightOldPassword() {
        Account a = signedIn("135790");
        ForgetPayPasswordActivity entry = entry(1);
        // One digit off from the stored "135790", so the old-password check fails and no screen
        // opens.
        enter(entry, "135791");
        waitForToast("原支付密码错误");
        assertNull(shadowOf(entry).getNextStartedActivity());

        enter(entry, "135790");
        Intent first = waitForNext(entry, PasswordSetFirstActivity.class);
        enterNewPasswordTwice(first, a, "975310", "支付密码修改成功");
    }

    @Test
    public void resetBySmsRefusesAWrongCode() {
        Account a = signedIn("135790");
        ForgetPayPasswordActivity entry = entry(2);
        entry.findViewById(R.id.act_forget_pay_pwd_verify_get_btn).performClick();
        Ui.waitUntil(() -> HostSetup.server().lastSms(a.phone) != null);
        String code = HostSetup.server().lastSms(a.phone);
        // A code that surely differs from the real one: 000001 if the real code is 000000, else
        // 000000.
        enter(entry, code.equals("000000") ? "000001" : "000000");
        waitForToast("验证码错误");
        assertNull(shadowOf(entry).getNextStartedActivity());

        enter(entry, code);
        enterNewPasswordTwice(waitForNext(entry, PasswordSetFirstActivity.class), a, "864200", "支付密码设置成功");
    }

    @Test
    public void olderFlowSetsThePasswordWithTheSmsToken() {
        Account a = signedIn(null);
        // Type 2 on this form leads to the pay-password screen after the SMS code is accepted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonForgetPasswordActivity.class)
                .putExtra("extra_type_int", 2);
        PersonForgetPasswordActivity form = Robolectric.buildActivity(PersonForgetPasswordActivity.class, intent).setup().get();
        type(form, R.id.et_forget_phone, a.phone);
        form.findViewById(R.id.tv_get_code_forget).performClick();
        Ui.waitUntil(() -> HostSetup.server().lastSms(a.phone) != null);
        type(form, R.id.et_forget_verification_code, HostSetup.server().lastSms(a.phone));
        Ui.advance(0);
        form.findViewById(R.id.forget_btn).performClick();

        // Unlike the newer flow, this one goes to a single entry screen with no repeat.
        Intent next = waitForNext(form, ModifyPayPassActivity.class);
        ModifyPayPassActivity modify = Robolectric.buildActivity(ModifyPayPassActivity.class, next).setup().get();
        type(modify, R.id.pwd_et, "112233");
        Ui.advance(0);
        modify.findViewById(R.id.pay_the_password_btn).performClick();
        waitForToast("支付密码设置成功");
        assertEquals("112233", Wallets.state().wallet(a).payPassword);
    }
}
