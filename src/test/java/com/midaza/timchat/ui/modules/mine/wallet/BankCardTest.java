/*
 * Exercises binding and unbinding a bank card against the wallet server state that Wallets.prepare
 * sets up before each test. Binding takes two steps: submitCard fills and submits the form, which
 * opens the verify dialog, and entering the server's last SMS code for the phone binds the card.
 * It also records the user's real name and ID. Helpers are static so other wallet tests reuse
 * them, and swipeLeft fakes the touch sequence that opens a SwipeListView row's right-hand action.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import static com.midaza.timchat.ui.modules.mine.wallet.WalletActivityTest.clickOpens;
import static com.midaza.timchat.ui.modules.mine.wallet.WalletActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostSetup;
import com.midaza.timchat.HostedTest;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.Wallets;
import com.midaza.timchat.ui.widget.SwipeListView;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerState.Account;

/** Binding a bank card (form, then the SMS code), which verifies the user, and unbinding it by a swipe. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest extends HostedTest {
    @Override
    @Before
    public void install() {
        // Each test here starts from the wallet setup rather than only the base hosted setup.
        Wallets.prepare();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The latest dialog showing that has the view (a loading dialog may show over it). */
    static Dialog waitForDialog(int viewId) {
        // A one-element array lets the lambda store its match, since a local captured by a lambda
        // cannot be reassigned.
        Dialog[] found = new Dialog[1];
        Ui.waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Dismissed dialogs stay in the shown list, so isShowing filters them out; later
                // matches overwrite earlier ones, so the newest wins.
                if (d.isShowing() && d.findViewById(viewId) != null) {
                    found[0] = d;
                }
            }
            // Keeps waiting while no showing dialog contains the view.
            return found[0] != null;
        });
        return found[0];
    }

    static void waitForToast(String text) {
        Ui.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Starts at 80% of the list width on the row's vertical centre; all events share one down time
     * and are spaced 10 ms apart.
     */
    static void swipeLeft(SwipeListView list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() * 0.8f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves each a quarter of the right view's width, e.g. with width 200 the pointer
            // goes to x−50, −100 … −250, past the full width.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * list.getRightViewWidth() / 4f, y, 0));
        }
        // Lifting at 1.25 widths left is past the open point, so the row should settle exactly
        // open, as the test later asserts.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - list.getRightViewWidth() * 1.25f, y, 0));
    }

    /** Fills the binding form and submits it: the verify dialog (type 1) shows. */
    static Dialog submitCard(BindingBankCardActivity bind, Account a) {
        type(bind, R.id.act_bind_bank_owner_edit, Wallets.NAME);
        type(bind, R.id.act_bind_bank_license_edit, Wallets.ID_CARD);
        // The card number is built for this account from the given prefix; the list later shows
        // the bank name for this prefix.
        type(bind, R.id.act_bind_bank_no_edit, Wallets.cardNumber(a, "622202"));
        type(bind, R.id.act_bind_bank_phone_edit, a.phone);
        bind.findViewById(R.id.binding_bank_card_btn).performClick();
        // A loading dialog can show over the verify dialog, so it is found by its confirm button
        // rather than as the latest dialog.
        return waitForDialog(R.id.pay_vcode_confirm_btn);
    }

    @Test
    public void boundCardIsListedAndVerifiesTheUserThenASwipeUnbindsIt() {
        Account a = Accounts.register();
        Accounts.signIn(a);
        MyBankActivity bank = Robolectric.buildActivity(MyBankActivity.class).setup().get();
        Intent toBind = clickOpens(bank, R.id.act_my_bank_add_root, BindingBankCardActivity.class);
        BindingBankCardActivity bind = Robolectric.buildActivity(BindingBankCardActivity.class, toBind).setup().get();
        Dialog verify = submitCard(bind, a);

        // the code was sent with step one: in this dialog "send code" starts no recharge
        assertEquals(View.GONE, verify.findViewById(R.id.pay_vcode_middle_one_layout).getVisibility());
        verify.findViewById(R.id.pay_vcode_send_txt).performClick();
        // No recharge order exists for the account, so pressing send here did not start one.
        assertNull(Wallets.state().lastOrder(a));

        ((EditText) verify.findViewById(R.id.pay_vcode_input_pwd)).setText(HostSetup.server().lastSms(a.phone));
        // Confirming with the right code finishes the form with RESULT_OK, and the server account
        // now carries the name and ID from the form.
        verify.findViewById(R.id.pay_vcode_confirm_btn).performClick();
        Ui.waitUntil(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(Wallets.NAME, a.realName);
        assertEquals(Wallets.ID_CARD, a.idCardNum);

        // The bank list reloads on an OK result; no data is needed.
        shadowOf(bank).receiveResult(toBind, Activity.RESULT_OK, null);
        SwipeListView list = bank.findViewById(R.id.act_my_bank_list_view);
        Ui.waitUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("工商银行", ((android.widget.TextView) row.findViewById(R.id.item_bank_name_txt)).getText().toString());

        swipeLeft(list, row);
        // A scroll equal to the right view's width means the row is fully open.
        assertEquals(list.getRightViewWidth(), row.getScrollX());
        row.findViewById(R.id.item_right).performClick();
        // Unbinding asks for confirmation first; the positive button sends the request.
        waitForDialog(R.id.dialog_positive).findViewById(R.id.dialog_positive).performClick();
        Ui.waitUntil(() -> list.getAdapter().getCount() == 0);
        assertTrue(Wallets.state().wallet(a).cards.isEmpty());
        // Once its card is removed, the row view is scrolled closed again.
        assertEquals(0, row.getScrollX());
    }

    @Test
    public void aWrongCodeBindsNothingAndAVerifiedUserBindsOnlyInTheirName() throws Exception {
        Account a = Accounts.register();
        Accounts.signIn(a);
        BindingBankCardActivity bind = Robolectric.buildActivity(BindingBankCardActivity.class).setup().get();
        Dialog verify = submitCard(bind, a);
        // Picks a code that surely differs from the real one: 000001 if the real code is 000000,
        // else 000000.
        String code = HostSetup.server().lastSms(a.phone);
        ((EditText) verify.findViewById(R.id.pay_vcode_input_pwd)).setText(code.equals("000000") ? "000001" : "000000");
        verify.findViewById(R.id.pay_vcode_confirm_btn).performClick();
        waitForToast("验证码错误");
        assertFalse(bind.isFinishing());
        assertTrue(Wallets.state().wallet(a).cards.isEmpty());
        // A failed verification leaves the real name as an empty string, not null.
        assertEquals("", a.realName);

        // Binds directly on the server; updateUserInfo refreshes the cached user info, which is
        // awaited until it reports the user as verified.
        Wallets.bindCard(a, "622848");
        AccountManager.instance().updateUserInfo();
        Ui.waitUntil(() -> AccountManager.instance().getUserInfo().isVerified());
        BindingBankCardActivity second = Robolectric.buildActivity(BindingBankCardActivity.class).setup().get();
        // A verified user's form is prefilled with their name and the ID field is disabled, so a
        // card can only be bound in their own name.
        assertEquals(Wallets.NAME, text(second, R.id.act_bind_bank_owner_edit));
        assertFalse(second.findViewById(R.id.act_bind_bank_license_edit).isEnabled());
    }
}
