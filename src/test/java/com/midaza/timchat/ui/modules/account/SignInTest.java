/*
 * Drives every sign-in path through the real screens against the server whose state the tests read
 * and change: registering in the login screen's tab or its own screen, phone and password, SMS
 * verification for an unknown device, sign-in by SMS code, resetting a forgotten password, the
 * stored token on a later start, and being forced offline by another device. The helpers fill
 * fields, tap buttons, fetch the code the server sent by SMS and wait for started screens. A
 * sign-in counts as done only when the main screen has started and the IM login user is the
 * account's IM id.
 */
package com.midaza.timchat.ui.modules.account;

import static com.midaza.timchat.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostSetup;
import com.midaza.timchat.HostedTest;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.ui.modules.MainActivity;
import com.midaza.timchat.ui.modules.SplashActivity;
import com.midaza.timchat.ui.modules.mine.PersonForgetPasswordActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerState;

/** Every way in: register, password, a new device, an SMS code, a forgotten password, the stored token. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends HostedTest {
    private static ServerState state() {
        return HostSetup.server().state();
    }

    /** The next activity started from anywhere in the app, waiting for the server's replies. */
    static Intent nextStarted() {
        // A one-element array lets the lambda store the intent it polls, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // Asks the application, not one activity, so screens started by any activity or by a
        // callback are seen; each call consumes the intent it returns.
        Ui.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static void assertStarted(Class<? extends Activity> screen) {
        Intent next = nextStarted();
        // Intents for other screens started along the way are consumed and skipped until one for
        // the wanted screen comes up.
        while (!screen.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted();
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static LoginActivity loginScreen() {
        // The agreement box is ticked because sign-in with it unticked is refused with a prompt,
        // as the refusal test shows.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.act_login_read_check_box)).setChecked(true);
        return login;
    }

    /** Taps the view and runs what the tap posts. */

    private static void signInWith(LoginActivity login, String phone, String password) {
        // Empty strings are typed as given, which is how the refusal test reaches the empty-phone
        // and empty-password prompts.
        type(login, R.id.frag_login_phone_edit, phone);
        type(login, R.id.frag_login_password_edit, password);
        tap(login.findViewById(R.id.frag_login_commit_btn));
    }

    private static void assertSignedInAs(String phone) {
        assertStarted(MainActivity.class);
        // Compares with the account's IM id, not its phone, since that is the name the IM SDK
        // signs in with.
        assertEquals(state().accountByPhone(phone).imId, V2TIMManager.getInstance().getLoginUser());
    }

    /** Sends the code for that phone by tapping the button, and gives the code the server sent. */
    private static String codeFrom(View sendButton, String phone) {
        // The last code sent before the tap is kept so that a code from an earlier send is not
        // taken for the new one; the wait ends only when a different code has arrived.
        String before = HostSetup.server().lastSms(phone);
        tap(sendButton);
        String[] code = new String[1];
        Ui.waitUntil(() -> (code[0] = HostSetup.server().lastSms(phone)) != null && !code[0].equals(before));
        return code[0];
    }

    @Test
    public void registerInTheRegisterTab() {
        LoginActivity login = loginScreen();
        tap(login.findViewById(R.id.act_login_bar_register_root));
        String phone = Accounts.newPhone();
        type(login, R.id.frag_register_phone_edit, phone);
        // The code has to be fetched after the phone is typed, since the send button sends to the
        // phone in the field.
        type(login, R.id.frag_register_code_edit, codeFrom(login.findViewById(R.id.frag_register_code_get_btn), phone));
        type(login, R.id.frag_register_password_edit, "first-pass");
        tap(login.findViewById(R.id.frag_register_commit_btn));

        assertSignedInAs(phone);
        // The server keeps the password typed in the tab, so the register form's password field
        // reaches the server unchanged.
        assertEquals("first-pass", state().accountByPhone(phone).password);
    }

    @Test
    public void registerActivityRegistersAndReturnsToSignIn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = Accounts.newPhone();
        type(register, R.id.et_register_phone, phone);
        type(register, R.id.et_register_verification_code, codeFrom(register.findViewById(R.id.tv_get_code), phone));
        type(register, R.id.et_register_password, "second-pass");
        tap(register.findViewById(R.id.register_btn));

        // Registering from its own screen leads back to sign-in, not into the app, so the account
        // exists but no one is signed in.
        assertStarted(LoginActivity.class);
        assertNotNull(state().accountByPhone(phone));
    }

    @Test
    public void signInWithPhoneAndPasswordSendsTheDevicesPlace() {
        ServerState.Account account = Accounts.register();
        // The fixed position comes with a province and a city; the server records the device's
        // login site as both joined by a bullet, as the last assertion expects.
        HostSetup.geoFix(30.25, 120.16, "浙江省", "杭州市");
        LoginActivity login = loginScreen();
        signInWith(login, account.phone, Accounts.PASSWORD);

        assertSignedInAs(account.phone);
        // The account's numeric id, not its IM id, is the user id the account manager keeps once
        // the login screen has closed.
        Ui.waitUntil(() -> login.isFinishing() && String.valueOf(account.id).equals(AccountManager.instance().getUserId()));
        assertEquals("浙江省•杭州市", account.devices.get(Accounts.deviceId()).loginSite);
    }

    @Test
    public void signInRefusalsShowTheirMessages() {
        ServerState.Account account = Accounts.register();
        LoginActivity login = loginScreen();

        // The empty phone and empty password are refused before any request, so their toasts are
        // there at once; the wrong password and the unknown phone need the server's reply and are
        // awaited.
        signInWith(login, "", Accounts.PASSWORD);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        signInWith(login, account.phone, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        signInWith(login, account.phone, "wrong");
        Ui.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        signInWith(login, Accounts.newPhone(), Accounts.PASSWORD);
        Ui.waitUntil(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        ((CheckBox) login.findViewById(R.id.act_login_read_check_box)).setChecked(false);
        signInWith(login, account.phone, Accounts.PASSWORD);
        assertEquals(login.getString(R.string.login_check_error_prompt), ShadowToast.getTextOfLatestToast());
        assertNotEquals(account.imId, V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void aNewDeviceSignsInWithAnSmsCode() {
        // The account is made directly in the server's state, so this device is not yet known to
        // it and sign-in asks for SMS verification in a popup.
        ServerState.Account account = state().createAccount(Accounts.newPhone(), Accounts.PASSWORD);
        LoginActivity login = loginScreen();
        signInWith(login, account.phone, Accounts.PASSWORD);

        PopupWindow[] popup = new PopupWindow[1];
        Ui.waitUntil(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        View verify = popup[0].getContentView();
        // The popup arrives with the phone already filled in from the sign-in form.
        assertEquals(account.phone, ((TextView) verify.findViewById(R.id.verify_et_phone)).getText().toString());
        String code = codeFrom(verify.findViewById(R.id.verify_tv_send_code), account.phone);
        ((EditText) verify.findViewById(R.id.verify_et_code)).setText(code);
        tap(verify.findViewById(R.id.verify_tv_submit));

        assertSignedInAs(account.phone);
        // A verified sign-in makes the server mark this device as known for the account.
        assertTrue(state().device(account, Accounts.deviceId()).known);
    }

    @Test
    public void signInWithAnSmsCode() {
        ServerState.Account account = Accounts.register();
        LoginVerifyActivity verify = Robolectric.buildActivity(LoginVerifyActivity.class).setup().get();
        type(verify, R.id.act_login_verify_phone_edit, account.phone);
        TextView send = verify.findViewById(R.id.act_login_verify_code_get_btn);
        String code = codeFrom(send, account.phone);
        // The send button is disabled once a code has been sent.
        Ui.waitUntil(() -> !send.isEnabled());
        type(verify, R.id.act_login_verify_code_edit, code);
        ((CheckBox) verify.findViewById(R.id.act_login_verify_read_check_box)).setChecked(true);
        tap(verify.findViewById(R.id.act_login_verify_commit_btn));

        assertSignedInAs(account.phone);
    }

    @Test
    public void aForgottenPasswordIsResetBySms() {
        ServerState.Account account = Accounts.register();
        LoginActivity login = loginScreen();
        tap(login.findViewById(R.id.frag_login_forget_password_btn));
        Intent forget = nextStarted();
        assertEquals(PersonForgetPasswordActivity.class.getName(), forget.getComponent().getClassName());
        // The forget-password screen is started with a type extra of 1; building it from the same
        // intent keeps that extra.
        assertEquals(1, forget.getIntExtra("extra_type_int", 0));

        PersonForgetPasswordActivity reset = Robolectric.buildActivity(PersonForgetPasswordActivity.class, forget).setup().get();
        type(reset, R.id.act_forget_password_phone_edit, account.phone);
        String code = codeFrom(reset.findViewById(R.id.act_forget_password_verify_code_get_btn), account.phone);
        type(reset, R.id.act_forget_password_verify_code_edit, code);
        type(reset, R.id.act_forget_password_edit, "new-pass");
        tap(reset.findViewById(R.id.act_forget_password_commit_btn));
        // The reset screen finishes once the server has taken the new password, so signing in
        // afterwards uses the changed account.
        Ui.waitUntil(reset::isFinishing);

        // The original password is now refused and only the new one signs in.
        signInWith(login, account.phone, Accounts.PASSWORD);
        Ui.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        signInWith(login, account.phone, "new-pass");
        assertSignedInAs(account.phone);
    }

    @Test
    public void aLaterStartWithTheStoredTokenGoesStraightToTheMainScreen() {
        ServerState.Account account = Accounts.register();
        // Signing in beforehand leaves a stored token, so the splash shows no agreement and goes
        // straight to the main screen.
        Accounts.signIn(account);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertSignedInAs(account.phone);
        Ui.waitUntil(splash::isFinishing);
    }

    @Test
    public void signingInOnAnotherDeviceForcesThisOneOffline() {
        ServerState.Account account = Accounts.register();
        Accounts.signIn(account);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The server issues a signature for another device, which this signed-in device learns
        // about while the main screen runs.
        state().issueUserSig(account, "another-device");

        Dialog[] notice = new Dialog[1];
        // The wait needs a dialog that is showing, not only one that was created.
        Ui.waitUntil(() -> (notice[0] = ShadowDialog.getLatestDialog()) != null && notice[0].isShowing());
        assertTrue(((TextView) notice[0].findViewById(R.id.dialog_title)).getText().toString().startsWith("下线通知"));
        // Confirming the offline notice opens the login screen, clears the stored token and signs
        // the IM SDK out.
        tap(notice[0].findViewById(R.id.dialog_positive));

        assertStarted(LoginActivity.class);
        assertTrue(AccountManager.instance().getUserToken() == null);
        assertNull(V2TIMManager.getInstance().getLoginUser());
    }
}
