/*
 * Tests withdrawing from a funded account with two bound cards. The newer screen first loads the
 * cards and balance, lets a card be picked through the card list, then asks for the pay password
 * in a dialog. The checks cover a successful withdrawal, each refusal that leaves the money
 * untouched, and the older screen's fee preview. funded fixes the card order, which the assertions
 * rely on when they read cards by index. withdraw is the step shared by both screens.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import static com.midaza.timchat.ui.modules.mine.wallet.BankCardTest.type;
import static com.midaza.timchat.ui.modules.mine.wallet.BankCardTest.waitForDialog;
import static com.midaza.timchat.ui.modules.mine.wallet.BankCardTest.waitForToast;
import static com.midaza.timchat.ui.modules.mine.wallet.WalletActivityTest.clickOpens;
import static com.midaza.timchat.ui.modules.mine.wallet.WalletActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.midaza.timchat.Accounts;
import com.midaza.timchat.HostedTest;
import com.midaza.timchat.R;
import com.midaza.timchat.Ui;
import com.midaza.timchat.Wallets;
import com.midaza.timchat.ui.modules.mine.old.WithdrawalOldActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.ServerState.Account;
import standin.server.WalletState;

/** Withdrawing to a bound card with the pay password, and its refusals; the older screen's fee preview. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest extends HostedTest {
    @Override
    @Before
    public void install() {
        Wallets.prepare();
    }

    /** An account with two cards (ICBC first), 100 yuan put in, and the pay password if given. */
    static Account funded(String payPassword) throws Exception {
        Account a = Accounts.register();
        Wallets.bindCard(a, "622202");
        Wallets.bindCard(a, "622848");
        Wallets.recharge(a, 2);
        Wallets.state().wallet(a).payPassword = payPassword;
        Accounts.signIn(a);
        return a;
    }

    /** Types the amount, confirms and enters the pay password in the dialog. */
    static void withdraw(Activity screen, int amountId, int confirmId, String amount, String password) {
        type(screen, amountId, amount);
        // Lets the screen's replies to the typed amount come in before confirming.
        Wallets.waitForReplies();
        screen.findViewById(confirmId).performClick();
        ((EditText) waitForDialog(R.id.pay_pass_input).findViewById(R.id.pay_pass_input)).setText(password);
        Wallets.waitForReplies();
    }

    @Test
    public void withdrawalToTheCardPickedInTheListLowersTheBalance() throws Exception {
        Account a = funded("135790");
        WithdrawActivity screen = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // The card list and the balance are loaded after setup.
        Wallets.waitForReplies();
        assertEquals("工商银行", text(screen, R.id.act_withdraw_bank_select_btn));
        assertEquals("零钱余额 ￥100.00", text(screen, R.id.act_withdraw_balance_txt));

        // the card dialog's last row opens the card list, whose pick comes back
        screen.findViewById(R.id.act_withdraw_bank_select_btn).performClick();
        waitForDialog(R.id.dialog_bank_card_manage).findViewById(R.id.dialog_bank_card_manage).performClick();
        Intent toList = shadowOf(screen).getNextStartedActivity();
        // The list is built from the intent the withdraw screen started, so it opens in the mode
        // where a tap picks a card.
        MyBankActivity list = Robolectric.buildActivity(MyBankActivity.class, toList).setup().get();
        Wallets.waitForReplies();
        ListView cards = list.findViewById(R.id.act_my_bank_list_view);
        // Row 1 is the second bound card; picking it finishes the list.
        cards.getChildAt(1).findViewById(R.id.item_left).performClick();
        assertTrue(list.isFinishing());
        // Robolectric does not pass results between activities built one by one, so the list's
        // result is handed back by hand.
        shadowOf(screen).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("农业银行", text(screen, R.id.act_withdraw_bank_select_btn));

        withdraw(screen, R.id.act_withdraw_amount_edit, R.id.act_withdraw_confirm_btn, "30", "135790");
        waitForToast("提现申请已提交");
        // 100 minus the 30 withdrawn leaves 70, both on screen and in the account.
        assertEquals("零钱余额 ￥70.00", text(screen, R.id.act_withdraw_balance_txt));
        assertEquals(70.0, a.money, 0);
        WalletState.Wallet wallet = Wallets.state().wallet(a);
        // The withdrawal is recorded against the card picked in the list, and the newest bill is
        // of the withdrawal type.
        assertSame(wallet.cards.get(1), wallet.withdrawals.get(0).card);
        assertEquals(WalletState.WITHDRAWAL, wallet.bills.get(wallet.bills.size() - 1).type);
    }

    @Test
    public void withdrawalIsRefusedWithoutPasswordCardOrBalance() throws Exception {
        Account a = funded(null);
        ActivityController<WithdrawActivity> controller = Robolectric.buildActivity(WithdrawActivity.class).setup();
        WithdrawActivity screen = controller.get();
        Wallets.waitForReplies();
        // Without a pay password, confirming opens the password screen with type 0 instead of
        // asking for one.
        assertEquals(0, clickOpens(screen, R.id.act_withdraw_confirm_btn, ForgetPayPasswordActivity.class).getIntExtra("extra_type_int", -1));
        waitForToast("请先设置支付密码");

        Wallets.state().wallet(a).payPassword = "135790";
        // The pause and resume make the screen read the newly set password.
        controller.pause().resume();
        // 100.01 is one cent over the 100 balance, so the amount is refused before any dialog
        // opens.
        type(screen, R.id.act_withdraw_amount_edit, "100.01");
        Wallets.waitForReplies();
        screen.findViewById(R.id.act_withdraw_confirm_btn).performClick();
        waitForToast("请输入正确的金额");

        withdraw(screen, R.id.act_withdraw_amount_edit, R.id.act_withdraw_confirm_btn, "30", "000000");
        waitForToast("支付密码错误");

        // Removes the screen's selected first card on the server only, while the screen still
        // shows it, so the server refuses the card.
        Wallets.state().removeCard(a, Wallets.state().wallet(a).cards.get(0).id);
        withdraw(screen, R.id.act_withdraw_amount_edit, R.id.act_withdraw_confirm_btn, "30", "135790");
        waitForToast("请选择已绑定的银行卡");
        // None of the three refusals moved money or recorded a withdrawal.
        assertEquals(100.0, a.money, 0);
        assertTrue(Wallets.state().wallet(a).withdrawals.isEmpty());
    }

    @Test
    public void olderScreenPreviewsTheFeeAndWithdrawsToTheCard() throws Exception {
        Account a = funded("135790");
        WithdrawalOldActivity screen = Robolectric.buildActivity(WithdrawalOldActivity.class).setup().get();
        type(screen, R.id.et_withdrawal_enter_num, "50");
        // Advances the clock by 200 ms before waiting for replies, so anything the screen posts
        // with a delay after typing gets to run.
        Ui.advance(200);
        Wallets.waitForReplies();
        // 0.6% of 50 is 0.30, so 49.70 is what reaches the card.
        assertEquals("49.70", text(screen, R.id.withdrawal_tv_real_money));
        assertEquals("0.30", text(screen, R.id.withdrawal_tv_service_fee));
        assertEquals("0.6%", text(screen, R.id.withdrawal_tv_service_rate));
        // The button stays disabled until a card is ticked.
        assertFalse(screen.findViewById(R.id.withdrawal_btn).isEnabled());

        screen.findViewById(R.id.cb_withdrawl_card).performClick();
        withdraw(screen, R.id.et_withdrawal_enter_num, R.id.withdrawal_btn, "50", "135790");
        waitForToast("提现申请已提交");
        // The full 50 typed leaves the balance, not the 49.70 shown after the fee.
        assertEquals(50.0, a.money, 0);
        WalletState.Wallet wallet = Wallets.state().wallet(a);
        assertSame(wallet.cards.get(0), wallet.withdrawals.get(0).card);
    }
}
