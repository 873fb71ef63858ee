package com.midaza.timchat;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import okhttp3.Dispatcher;
import standin.server.ServerState.Account;
import standin.server.StandInServer.Failure;
import standin.server.WalletState;

/** The wallet on the stand-in server: cards bound and money put in through the server's own steps. */
public final class Wallets {
    public static final String NAME = "张三";
    public static final String ID_CARD = "11010519900307123X";

    private Wallets() {}

    /**
     * HostSetup.prepare(), and the sign-out that a new stand-in server asks for is taken as done: the
     * app marks a re-login when its base URL changes (each test class has its own server), and each
     * test signs in itself.
     */
    public static void prepare() {
        HostSetup.prepare();
        TXBaseActivity.sNeedLogin.set(false);
    }

    /** Waits until the app's requests are answered and their callbacks (and the requests they make) ran. */
    public static void waitForReplies() {
        Dispatcher calls = EasyHttp.getInstance().getOkHttpClient().dispatcher();
        // A callback may start new requests after the counts reach zero. advance(0) runs the
        // posted callbacks, and the loop checks again.
        do {
            Ui.waitUntil(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
            Ui.advance(0);
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
    }

    public static WalletState state() {
        return HostSetup.server().state().wallet;
    }

    /** A card number of the account's own (bank: by the first six digits, e.g. 622202 ICBC, 622848 ABC). */
    public static String cardNumber(Account a, String bin) {
        // Six-digit bin plus an 11-digit phone plus "00" gives 19 digits. For example, 622202 and
        // 13912345601 give 6222021391234560100.
        return bin + a.phone + "00";
    }

    /** Binds a card, reserved phone the account's, with the code the server sent to it. */
    public static WalletState.Card bindCard(Account a, String bin) throws Failure {
        WalletState.Card card = state().addCard(a, cardNumber(a, bin), a.phone, NAME, ID_CARD);
        // Must follow addCard: lastSms is the code that addCard sent to the reserved phone.
        state().confirmCard(a, card.id, HostSetup.server().lastSms(a.phone));
        return card;
    }

    /** A transfer, as the chat's endpoint makes it: the money moves and both sides get a bill. */
    public static void transfer(Account from, Account to, double amount) {
        // Same lock as Accounts.register, so the balances and both bills change as one step.
        synchronized (HostSetup.server().state()) {
            from.money -= amount;
            to.money += amount;
            state().recordBill(from, WalletState.TRANSFER_OUT, amount, to.nickname);
            state().recordBill(to, WalletState.TRANSFER_IN, amount, from.nickname);
        }
    }

    /** A red packet (type 1 single, 2 group) sent and received, as the chat's endpoints make it. */
    public static void redPacket(Account from, Account to, int packetId, int packetType, double amount) {
        synchronized (HostSetup.server().state()) {
            from.money -= amount;
            to.money += amount;
            state().recordRedPacket(from, true, packetId, packetType, amount, to.nickname);
            state().recordRedPacket(to, false, packetId, packetType, amount, from.nickname);
        }
    }

    /** A recharge from the account's first card (amount id 1: 50 yuan, 2: 100 …), confirmed and paid by the bank. */
    public static void recharge(Account a, int amountId) throws Failure {
        // Needs at least one card (bindCard first), or get(0) throws.
        WalletState.Order order = state().order(a, state().wallet(a).cards.get(0).id, amountId);
        state().confirmOrder(a, order.id, HostSetup.server().lastSms(a.phone));
        state().markPaid(order);
    }
}
