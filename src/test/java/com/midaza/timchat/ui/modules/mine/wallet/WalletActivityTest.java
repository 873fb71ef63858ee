/*
 * Tests the wallet hub and the two older wallet screens: each shows the balance of a funded
 * account, and each of their rows opens its own activity. Two helpers here are also imported by
 * the other wallet tests: text reads a label, and clickOpens taps a view and checks which activity
 * it started. The pay-password rows depend on the server's wallet state, and the hub reads that
 * state again only after a pause and resume.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostedTest;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.Wallets;
import com.midaza.timchat.ui.modules.mine.PaymentActivity;
import com.midaza.timchat.ui.modules.mine.old.MyWalletActivity;
import com.midaza.timchat.ui.modules.mine.old.WithdrawalOldActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.ServerState.Account;

/** The wallet hub and the two older wallet screens: the balance and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest extends HostedTest {
    @Override
    @Before
    public void install() {
        Wallets.prepare();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the activity's layout.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns the intent of the activity it started. The looper runs after the
     * click, as between taps: a bound click blocks all bound clicks until then.
     */
    static Intent clickOpens(Activity activity, int id, Class<?> expected) {
        activity.findViewById(id).performClick();
        Ui.advance(0);
        // Robolectric takes the intent out of its queue, so successive calls each see their own
        // intent; if nothing started, next is null and the next line throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Binds a card, recharges and then signs in; the tests that use it expect a balance of 100.00.
     */
    static Account fundedAccount() throws Exception {
        Account a = Accounts.register();
        Wallets.bindCard(a, "622202");
        Wallets.recharge(a, 2);
        Accounts.signIn(a);
        return a;
    }

    @Test
    public void walletShowsTheBalanceAndOpensItsScreens() throws Exception {
        Account a = fundedAccount();
        // Keeps the controller so the test can pause and resume the same screen later.
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class).setup();
        WalletActivity wallet = controller.get();
        Ui.waitUntil(() -> text(wallet, R.id.wallet_balance_txt).equals("100.00"));

        clickOpens(wallet, R.id.wallet_recharge_btn, WalletRechargeActivity.class);
        clickOpens(wallet, R.id.wallet_withdraw_btn, WithdrawActivity.class);
        clickOpens(wallet, R.id.wallet_bill_root, MyBillActivity.class);
        // The -1 default makes a missing extra fail the check instead of reading as 0.
        assertEquals(0, clickOpens(wallet, R.id.wallet_bank_card_root, MyBankActivity.class).getIntExtra("extra_type_int", -1));
        clickOpens(wallet, R.id.wallet_packet_records_root, RedPacketRecordsActivity.class);
        // With no pay password, the pay-password row opens the password screen with type 0 and the
        // forget row stays hidden.
        assertEquals(0, clickOpens(wallet, R.id.wallet_pay_pwd_root, ForgetPayPasswordActivity.class).getIntExtra("extra_type_int", -1));
        assertEquals(View.GONE, wallet.findViewById(R.id.wallet_forget_pay_pwd_root).getVisibility());

        // with a pay password the row changes it, and the forget row resets it
        Wallets.state().wallet(a).payPassword = "135790";
        // The new password shows only after a pause and resume, as when the user comes back to the
        // screen.
        controller.pause().resume();
        Ui.waitUntil(() -> wallet.findViewById(R.id.wallet_forget_pay_pwd_root).getVisibility() == View.VISIBLE);
        assertEquals(1, clickOpens(wallet, R.id.wallet_pay_pwd_root, ForgetPayPasswordActivity.class).getIntExtra("extra_type_int", -1));
        assertEquals(2, clickOpens(wallet, R.id.wallet_forget_pay_pwd_root, ForgetPayPasswordActivity.class).getIntExtra("extra_type_int", -1));
    }

    @Test
    public void olderWalletScreensShowTheBalanceAndOpenTheirScreens() throws Exception {
        fundedAccount();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // This screen shows the balance right after setup, while the older wallet screen below
        // needs a wait.
        assertEquals("100.00", text(payment, R.id.payment_tv_wallet_balance));
        clickOpens(payment, R.id.payment_tv_recharge, WalletRechargeActivity.class);
        clickOpens(payment, R.id.payment_tv_withdrawl, WithdrawalOldActivity.class);
        clickOpens(payment, R.id.payment_tv_packet_records, RedPacketRecordsActivity.class);

        MyWalletActivity old = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        Ui.waitUntil(() -> text(old, R.id.tv_wallet_money).equals("￥100.00"));
        clickOpens(old, R.id.ll_wallet_recharge, WalletRechargeActivity.class);
        clickOpens(old, R.id.ll_withdrawal, WithdrawalOldActivity.class);
        clickOpens(old, R.id.ll_red_packet, RedPacketRecordsActivity.class);
    }
}
