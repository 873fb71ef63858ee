// Stand-in for the app's backend server: the red packets (CustomEndpoints). A packet holds money
// taken from its sender's balance, in shares that the ones it is for take, one share each, until
// it expires; what is left then goes back to the sender. Kept with ServerState, under its lock.
package standin.server;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.ServerState.Account;
import standin.server.ServerState.Group;

public final class RedPackets {
    /** The kinds, as the red-packet records and bills number them. */
    public static final int SINGLE = 1;
    public static final int GROUP = 2;
    public static final int EXCLUSIVE = 3;

    public static final class Claim {
        public final Account account;
        public final BigDecimal amount;
        public final long time;

        Claim(Account account, BigDecimal amount, long time) {
            this.account = account;
            this.amount = amount;
            this.time = time;
        }
    }

    public static final class Packet {
        public final int id;
        public final int kind;
        public final Account sender;
        /** The one it is for (SINGLE, EXCLUSIVE), else null. */
        public final Account receiver;
        /** The group it was sent in (GROUP, EXCLUSIVE), else null. */
        public final Group group;
        public final BigDecimal total;
        public final int count;
        public final String title;
        /** When it expires (ms). */
        public final long expires;
        /** The shares not taken yet. */
        final List<BigDecimal> shares = new ArrayList<>();
        public final List<Claim> claims = new ArrayList<>();
        /** What was left at expiry went back to the sender. */
        public boolean refunded;

        Packet(int id, int kind, Account sender, Account receiver, Group group, BigDecimal total, int count,
               String title, long expires) {
            this.id = id;
            this.kind = kind;
            this.sender = sender;
            this.receiver = receiver;
            this.group = group;
            this.total = total;
            this.count = count;
            this.title = title;
            this.expires = expires;
        }

        public boolean expired() {
            return System.currentTimeMillis() > expires;
        }

        public boolean empty() {
            return shares.isEmpty();
        }

        public Claim claimOf(Account a) {
            for (Claim c : claims) {
                if (c.account == a) {
                    return c;
                }
            }
            return null;
        }
    }

    /** How long a packet can be taken (ms): 24 hours. */
    public long lifetime = 24 * 60 * 60 * 1000L;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Packet> packets = new LinkedHashMap<>();
    private int nextId = 1;

    /** A new packet of total, in count shares (random ones for a group packet, else one). */
    Packet create(int kind, Account sender, Account receiver, Group group, BigDecimal total, int count, String title) {
        Packet p = new Packet(nextId++, kind, sender, receiver, group, total, count, title,
                System.currentTimeMillis() + lifetime);
        long cents = total.movePointRight(2).longValueExact();
        for (int left = count; left > 1; left--) {
            long max = Math.max(1, cents * 2 / left - 1);
            long share = Math.min(1 + (long) (random.nextDouble() * max), cents - (left - 1));
            p.shares.add(BigDecimal.valueOf(share, 2));
            cents -= share;
        }
        p.shares.add(BigDecimal.valueOf(cents, 2));
        packets.put(p.id, p);
        return p;
    }

    public Packet packet(int id) {
        return packets.get(id);
    }

    /** The next share goes to a. */
    Claim take(Packet p, Account a) {
        Claim c = new Claim(a, p.shares.remove(0), System.currentTimeMillis());
        p.claims.add(c);
        return c;
    }

    /** An expired packet's shares left go back to its sender, with a refund bill; true if it is expired. */
    boolean expire(ServerState state, Packet p) {
        if (!p.expired()) {
            return false;
        }
        if (!p.refunded && !p.empty()) {
            BigDecimal left = BigDecimal.ZERO;
            for (BigDecimal share : p.shares) {
                left = left.add(share);
            }
            p.sender.money = WalletState.money(p.sender.money).add(left).doubleValue();
            state.wallet.recordBill(p.sender, WalletState.RED_PACKET_REFUND, left.doubleValue(), "");
        }
        p.refunded = true;
        return true;
    }
}
