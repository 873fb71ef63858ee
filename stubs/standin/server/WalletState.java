// Stand-in for the app's backend server: the wallet's data (bank cards, pay passwords, recharge
// orders, withdrawals, bills) beside ServerState's accounts, whose money field is the balance.
// The stand-in's bank never pays on its own: a recharge order stays unpaid until markPaid.
// Other areas' endpoints that move money (red packets, transfers) record it with recordBill or
// recordRedPacket. Every method runs under the ServerState's lock, as the endpoints do.
package standin.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.server.ServerState.Account;
import standin.server.StandInServer.Failure;

public final class WalletState {

    // bill types (the bills' leixing)
    public static final int RECHARGE = 1;
    public static final int WITHDRAWAL = 2;
    public static final int RED_PACKET_SENT = 3;
    public static final int RED_PACKET_RECEIVED = 4;
    public static final int RED_PACKET_REFUND = 5;
    public static final int TRANSFER_OUT = 9;
    public static final int TRANSFER_IN = 10;
    static final Map<Integer, String> TYPE_NAMES = new LinkedHashMap<>();

    static {
        TYPE_NAMES.put(RECHARGE, "充值");
        TYPE_NAMES.put(WITHDRAWAL, "提现");
        TYPE_NAMES.put(RED_PACKET_SENT, "发红包");
        TYPE_NAMES.put(RED_PACKET_RECEIVED, "收红包");
        TYPE_NAMES.put(RED_PACKET_REFUND, "红包退回");
        TYPE_NAMES.put(TRANSFER_OUT, "转账");
        TYPE_NAMES.put(TRANSFER_IN, "收到转账");
    }

    /** The recharge amounts offered, by id. */
    static final Map<Integer, Integer> AMOUNTS = new LinkedHashMap<>();

    static {
        int[] yuan = {50, 100, 200, 500, 1000, 2000};
        for (int i = 0; i < yuan.length; i++) {
            AMOUNTS.put(i + 1, yuan[i]);
        }
    }

    /** Withdrawal fee: this share of the amount, rounded to the cent. */
    static final BigDecimal FEE_RATE = new BigDecimal("0.006");

    public static final class Card {
        public final int id;
        public final Account owner;
        public final String number;
        public final String phone;
        public final String name;
        public final String idCard;
        public final String bank;
        /** Set once the SMS code sent to the card's phone was confirmed. */
        public boolean bound;

        Card(int id, Account owner, String number, String phone, String name, String idCard) {
            this.id = id;
            this.owner = owner;
            this.number = number;
            this.phone = phone;
            this.name = name;
            this.idCard = idCard;
            this.bank = bankOf(number);
        }
    }

    public static final class Order {
        public final String id;
        public final Account account;
        public final Card card;
        public final BigDecimal amount;
        /** The SMS code of the card's phone was given: the bank has the payment request. */
        public boolean confirmed;
        /** The bank paid: the amount is in the balance. */
        public boolean paid;

        Order(String id, Account account, Card card, BigDecimal amount) {
            this.id = id;
            this.account = account;
            this.card = card;
            this.amount = amount;
        }
    }

    public static final class Withdrawal {
        public final Card card;
        public final BigDecimal amount;

        Withdrawal(Card card, BigDecimal amount) {
            this.card = card;
            this.amount = amount;
        }
    }

    public static final class Bill {
        public final int type;
        public final BigDecimal amount;
        public final long time;
        public final String counterpart;
        /** Red packets only: the packet's id and kind (1 single, 2 group, 3 exclusive). */
        public final int packetId;
        public final int packetType;

        Bill(int type, BigDecimal amount, long time, String counterpart, int packetId, int packetType) {
            this.type = type;
            this.amount = amount;
            this.time = time;
            this.counterpart = counterpart;
            this.packetId = packetId;
            this.packetType = packetType;
        }

        /** Whether the money left the account. */
        public boolean out() {
            return type == WITHDRAWAL || type == RED_PACKET_SENT || type == TRANSFER_OUT;
        }

        String date() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
        }
    }

    /** One account's wallet. */
    public static final class Wallet {
        /** Six digits, or null until set. */
        public String payPassword;
        String tokenPass;
        public final List<Card> cards = new ArrayList<>();
        public final List<Order> orders = new ArrayList<>();
        public final List<Withdrawal> withdrawals = new ArrayList<>();
        /** Oldest first. */
        public final List<Bill> bills = new ArrayList<>();
    }

    private final ServerState state;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Wallet> wallets = new LinkedHashMap<>();
    private final Map<Integer, Card> cards = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextCardId = 1;
    private int nextOrderId = 1;

    WalletState(ServerState state) {
        this.state = state;
    }

    public Wallet wallet(Account a) {
        synchronized (state) {
            Wallet w = wallets.get(a.id);
            if (w == null) {
                w = new Wallet();
                wallets.put(a.id, w);
            }
            return w;
        }
    }

    // bills

    /**
     * Records a money movement that another endpoint made on the account's balance (a transfer,
     * a red packet refund, …): it shows in the account's bills. amount is positive; counterpart is
     * the other side's name, or "".
     */
    public Bill recordBill(Account a, int type, double amount, String counterpart) {
        return record(a, type, money(amount), counterpart, 0, 0);
    }

    /**
     * A red packet the account sent or received (the endpoint moved the money): a bill that the
     * red-packet records list too. packetType: 1 single, 2 group, 3 exclusive.
     */
    public Bill recordRedPacket(Account a, boolean sent, int packetId, int packetType, double amount, String counterpart) {
        return record(a, sent ? RED_PACKET_SENT : RED_PACKET_RECEIVED, money(amount), counterpart, packetId, packetType);
    }

    private Bill record(Account a, int type, BigDecimal amount, String counterpart, int packetId, int packetType) {
        synchronized (state) {
            Bill bill = new Bill(type, amount, System.currentTimeMillis(), counterpart, packetId, packetType);
            wallet(a).bills.add(bill);
            return bill;
        }
    }

    // bank cards

    /** Step one of binding: a pending card, and an SMS code to its reserved phone. */
    public Card addCard(Account a, String number, String phone, String name, String idCard) throws Failure {
        synchronized (state) {
            if (!number.matches("\\d{16,19}")) {
                throw new Failure(Failure.ERROR, "请输入正确的银行卡号");
            }
            if (!phone.matches("1\\d{10}")) {
                throw new Failure(Failure.ERROR, "请输入正确的预留手机号");
            }
            if (name.trim().isEmpty() || !idCard.matches("\\d{17}[\\dXx]")) {
                throw new Failure(Failure.ERROR, "请输入正确的姓名和身份证号");
            }
            if (verified(a) && !(a.realName.equals(name) && a.idCardNum.equalsIgnoreCase(idCard))) {
                throw new Failure(Failure.ERROR, "持卡人须为实名认证的本人");
            }
            for (Card c : cards.values()) {
                if (c.bound && c.number.equals(number)) {
                    throw new Failure(Failure.ERROR, "该银行卡已绑定");
                }
            }
            Card card = new Card(nextCardId++, a, number, phone, name.trim(), idCard);
            cards.put(card.id, card);
            state.sendSms("card:" + card.id, phone);
            return card;
        }
    }

    /** Step two: the code sent for the card binds it; the first bound card verifies its owner. */
    public void confirmCard(Account a, int cardId, String code) throws Failure {
        synchronized (state) {
            Card card = cards.get(cardId);
            if (card == null || card.owner != a || card.bound) {
                throw new Failure(Failure.ERROR, "绑定申请不存在");
            }
            if (!state.useSms("card:" + card.id, card.phone, code)) {
                throw new Failure(Failure.ERROR, "验证码错误");
            }
            card.bound = true;
            wallet(a).cards.add(card);
            if (!verified(a)) {
                a.realName = card.name;
                a.idCardNum = card.idCard;
            }
        }
    }

    public void removeCard(Account a, int cardId) throws Failure {
        synchronized (state) {
            wallet(a).cards.remove(ownCard(a, cardId));
            cards.remove(cardId);
        }
    }

    /** A card bound by the account; refused otherwise. */
    Card ownCard(Account a, int cardId) throws Failure {
        Card card = cards.get(cardId);
        if (card == null || card.owner != a || !card.bound) {
            throw new Failure(Failure.ERROR, "请选择已绑定的银行卡");
        }
        return card;
    }

    private static boolean verified(Account a) {
        return !a.realName.isEmpty() && !a.idCardNum.isEmpty();
    }

    /** The issuing bank, by the card number's first six digits. */
    static String bankOf(String number) {
        switch (number.substring(0, 6)) {
            case "622202":
                return "工商银行";
            case "622848":
                return "农业银行";
            case "621700":
                return "建设银行";
            default:
                return "银行卡";
        }
    }

    // recharge

    /** A recharge order from a bound card, unpaid, and an SMS code to the card's phone. */
    public Order order(Account a, int cardId, int amountId) throws Failure {
        synchronized (state) {
            Card card = ownCard(a, cardId);
            Integer yuan = AMOUNTS.get(amountId);
            if (yuan == null) {
                throw new Failure(Failure.ERROR, "请选择充值金额");
            }
            Order order = new Order(String.valueOf(nextOrderId++), a, card, new BigDecimal(yuan).setScale(2));
            orders.put(order.id, order);
            wallet(a).orders.add(order);
            state.sendSms("recharge:" + order.id, card.phone);
            return order;
        }
    }

    /** The SMS code goes with the order to the bank, which answers unpaid: the order waits. */
    public Order confirmOrder(Account a, String orderId, String code) throws Failure {
        synchronized (state) {
            Order order = orders.get(orderId);
            if (order == null || order.account != a) {
                throw new Failure(Failure.ERROR, "订单不存在");
            }
            if (!order.confirmed && !state.useSms("recharge:" + order.id, order.card.phone, code)) {
                throw new Failure(Failure.ERROR, "验证码错误");
            }
            order.confirmed = true;
            return order;
        }
    }

    /** The account's latest recharge order, or null. */
    public Order lastOrder(Account a) {
        synchronized (state) {
            List<Order> list = wallet(a).orders;
            return list.isEmpty() ? null : list.get(list.size() - 1);
        }
    }

    /**
     * The bank paid a confirmed order: its amount goes into the balance, with a recharge bill.
     * Only a test calls this; nothing in the app or over HTTP can.
     */
    public void markPaid(Order order) {
        synchronized (state) {
            if (!order.confirmed || order.paid) {
                throw new IllegalStateException("order " + order.id + " is not waiting for payment");
            }
            order.paid = true;
            order.account.money = money(order.account.money).add(order.amount).doubleValue();
            record(order.account, RECHARGE, order.amount, order.card.bank, 0, 0);
        }
    }

    // withdrawal

    static BigDecimal fee(BigDecimal amount) {
        return amount.multiply(FEE_RATE).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * A withdrawal to a bound card: the pay password is checked and the balance drops by the amount
     * (the bank pays out the amount less fee()).
     */
    Withdrawal withdraw(Account a, Card card, BigDecimal amount, String payPassword) throws Failure {
        pay(a, amount, payPassword);
        Withdrawal withdrawal = new Withdrawal(card, amount);
        wallet(a).withdrawals.add(withdrawal);
        record(a, WITHDRAWAL, amount, card.bank, 0, 0);
        return withdrawal;
    }

    /** The amount leaves the balance, the pay password given being the account's (no bill yet). */
    void pay(Account a, BigDecimal amount, String payPassword) throws Failure {
        Wallet w = wallet(a);
        if (w.payPassword == null) {
            throw new Failure(Failure.ERROR, "请先设置支付密码");
        }
        if (!w.payPassword.equals(payPassword)) {
            throw new Failure(Failure.ERROR, "支付密码错误");
        }
        if (amount.signum() <= 0 || amount.compareTo(money(a.money)) > 0) {
            throw new Failure(Failure.ERROR, "余额不足");
        }
        a.money = money(a.money).subtract(amount).doubleValue();
    }

    // pay password

    /** A one-time proof that the account's SMS code was given, for setting a new pay password. */
    String issueTokenPass(Account a) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        wallet(a).tokenPass = sb.toString();
        return wallet(a).tokenPass;
    }

    static BigDecimal money(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP);
    }
}
