/*
 * Tests the recharge screen against the server's wallet state: a card is bound and the account
 * signed in, the screen is built, an amount is picked and confirmed, and the SMS code is entered
 * in the verify dialog. openWithCard and orderOneHundred must run in that order. The verify dialog
 * from orderOneHundred is what confirm fills in. Each test reads the order back from
 * Wallets.state() to check what the server recorded.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import static com.midaza.timchat.ui.modules.mine.wallet.BankCardTest.waitForDialog;
import static com.midaza.timchat.ui.modules.mine.wallet.BankCardTest.waitForToast;
import static com.midaza.timchat.ui.modules.mine.wallet.WalletActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostSetup;
import com.midaza.timchat.HostedTest;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.Wallets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState.Account;
import standin.server.WalletState;

/** A recharge is a payment: the order stays unpaid and the balance unchanged until the bank pays it. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends HostedTest {
    @Override
    @Before
    public void install() {
        Wallets.prepare();
    }

    /**
     * Binds a card by that number prefix before signing in and building the screen, so the screen
     * finds a payment method when it loads.
     */
    static WalletRechargeActivity openWithCard(Account a) throws Exception {
        Wallets.bindCard(a, "622848");
        Accounts.signIn(a);
        WalletRechargeActivity recharge = Robolectric.buildActivity(WalletRechargeActivity.class).setup().get();
        GridView amounts = recharge.findViewById(R.id.act_recharge_amount_grid_view);
        // The six amounts and the method label arrive after setup, so clicks made before both are
        // shown would find an empty grid.
        Ui.waitUntil(() -> amounts.getCount() == 6 && !text(recharge, R.id.act_recharge_method).isEmpty());
        return recharge;
    }

    /** Picks the second amount (100) and confirms: the verify dialog shows; its "send code" opens the order. */
    static Dialog orderOneHundred(WalletRechargeActivity recharge, Account a) {
        GridView amounts = recharge.findViewById(R.id.act_recharge_amount_grid_view);
        // Position 1 is the grid's second cell; the label asserted next shows that it stands for
        // 100.
        amounts.performItemClick(null, 1, 1);
        assertEquals("100元", text(recharge, R.id.act_recharge_amount_txt));
        // Runs the looper between the two taps, as between real taps, so the confirm click is not
        // blocked by the item click.
        Ui.advance(0);
        recharge.findViewById(R.id.act_recharge_confirm_btn).performClick();
        Dialog verify = waitForDialog(R.id.pay_vcode_send_txt);
        assertEquals("100元", ((TextView) verify.findViewById(R.id.pay_vcode_amount_txt)).getText().toString());
        verify.findViewById(R.id.pay_vcode_send_txt).performClick();
        // the countdown starts once the order's id is back
        Ui.waitUntil(() -> !verify.findViewById(R.id.pay_vcode_send_txt).isEnabled());
        return verify;
    }

    /**
     * Only types the code and clicks; the answer comes back later, so callers wait for a toast
     * before asserting.
     */
    static void confirm(Dialog verify, String code) {
        ((EditText) verify.findViewById(R.id.pay_vcode_input_pwd)).setText(code);
        verify.findViewById(R.id.pay_vcode_confirm_btn).performClick();
    }

    @Test
    public void rechargeStaysUnpaidUntilTheBankPays() throws Exception {
        Account a = Accounts.register();
        WalletRechargeActivity recharge = openWithCard(a);
        // The label shows the bank's name and the bound card's number from index 15 on, in
        // brackets.
        assertEquals("农业银行(" + Wallets.cardNumber(a, "622848").substring(15) + ")", text(recharge, R.id.act_recharge_method));
        Dialog verify = orderOneHundred(recharge, a);
        WalletState.Order order = Wallets.state().lastOrder(a);
        assertEquals(100, order.amount.intValue());

        // Confirms with the code the server last texted to the account's phone, so the code is
        // right and only the unpaid bank step remains.
        confirm(verify, HostSetup.server().lastSms(a.phone));
        waitForToast("银行未确认付款，订单未支付");
        assertTrue(order.confirmed);
        assertFalse(order.paid);
        // Both the account's money and the screen's balance stay at zero while the order is
        // confirmed but not paid.
        assertEquals(0.0, a.money, 0);
        assertEquals("零钱余额 ￥0.00", text(recharge, R.id.act_recharge_amount_cur_amount_txt));

        // Once the server marks the order paid, a freshly built wallet screen shows the 100 as
        // balance.
        Wallets.state().markPaid(order);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        Ui.waitUntil(() -> text(wallet, R.id.wallet_balance_txt).equals("100.00"));
    }

    @Test
    public void rechargeNeedsAnAmountAndTheCodeSentForTheOrder() throws Exception {
        Account a = Accounts.register();
        WalletRechargeActivity recharge = openWithCard(a);
        // Confirming before any amount is picked is refused with a toast, and no order is made.
        recharge.findViewById(R.id.act_recharge_confirm_btn).performClick();
        waitForToast("请选择充值金额");

        Dialog verify = orderOneHundred(recharge, a);
        String code = HostSetup.server().lastSms(a.phone);
        // Picks a code that cannot match: 000001 when the sent code is 000000, otherwise 000000.
        confirm(verify, code.equals("000000") ? "000001" : "000000");
        waitForToast("验证码错误");
        assertFalse(Wallets.state().lastOrder(a).confirmed);
    }
}
