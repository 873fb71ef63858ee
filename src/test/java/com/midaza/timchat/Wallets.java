package com.midaza.timchat;

import standin.server.ServerState.Account;
import standin.server.StandInServer.Failure;
import standin.server.WalletState;

/** The wallet on the stand-in server: cards bound and money put in through the server's own steps. */
public final class Wallets {
    public static final String NAME = "张三";
    public static final String ID_CARD = "11010519900307123X";

    private Wallets() {}

    public static WalletState state() {
        return HostSetup.server().state().wallet;
    }

    /** A card number of the account's own (bank: by the first six digits, e.g. 622202 ICBC, 622848 ABC). */
    public static String cardNumber(Account a, String bin) {
        return bin + a.phone + "00";
    }

    /** Binds a card, reserved phone the account's, with the code the server sent to it. */
    public static WalletState.Card bindCard(Account a, String bin) throws Failure {
        WalletState.Card card = state().addCard(a, cardNumber(a, bin), a.phone, NAME, ID_CARD);
        state().confirmCard(a, card.id, HostSetup.server().lastSms(a.phone));
        return card;
    }

    /** A recharge from the account's first card (amount id 1: 50 yuan, 2: 100 …), confirmed and paid by the bank. */
    public static void recharge(Account a, int amountId) throws Failure {
        WalletState.Order order = state().order(a, state().wallet(a).cards.get(0).id, amountId);
        state().confirmOrder(a, order.id, HostSetup.server().lastSms(a.phone));
        state().markPaid(order);
    }
}
