// Stand-in for the app's backend server: what the chat's custom messages stand for (the app's
// CustomAPI red-packet, shake, business-card and screenshot calls, PaymentAPI.transferCash). Money
// moves between the accounts' balances against the wallet's pay password, each move a bill
// (WalletState); what happened goes into the chat as a custom message (CustomMessageBean's JSON)
// through the IM's message store (ChatStore), in the acting user's name, as the real backend does
// through the IM service. Every call needs the session's token.
package standin.server;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.RedPackets.Claim;
import standin.server.RedPackets.Packet;
import standin.server.ServerState.Account;
import standin.server.ServerState.Conversation;
import standin.server.ServerState.Group;
import standin.server.StandInServer.Failure;
import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Request;

final class CustomEndpoints {
    /** A packet's states as hongBaoState gives them (state, and zsstate for an exclusive one). */
    static final int OPEN = 1;
    static final int TAKEN = 2;
    static final int EMPTY = 3;
    static final int OWN = 4;
    static final int EXCLUSIVE_OPEN = 5;

    private static final Gson GSON = new Gson();

    private CustomEndpoints() {
    }

    static void install(StandInServer server) {
        server.route("/apphongbao/faGeRenHongBao", CustomEndpoints::sendToUser);
        server.route("/apphongbao/fahongbaoQun", CustomEndpoints::sendToGroup);
        server.route("/apphongbao/qunfazhuanshuHongBao", CustomEndpoints::sendToMember);
        server.route("/apphongbao/hongBaoState", CustomEndpoints::packetState);
        server.route("/apphongbao/lingQuGeRen", r -> take(r, RedPackets.SINGLE));
        server.route("/apphongbao/lingquQun", r -> take(r, RedPackets.GROUP));
        server.route("/apphongbao/lingQuqunZhuanShuRen", r -> take(r, RedPackets.EXCLUSIVE));
        server.route("/apphongbao/lingqulist", CustomEndpoints::packetDetails);
        server.route("/appzhuanzhang/zhuanzhang", CustomEndpoints::transfer);
        server.route("/apphaoyou/chuoyichuo", CustomEndpoints::shakeFriend);
        server.route("/apphaoyou/qunchuoyichuo", CustomEndpoints::shakeGroup);
        server.route("/apphaoyou/faSongMingPian", CustomEndpoints::sendCard);
        server.route("/appqun/jiePingTiXing", CustomEndpoints::screenshot);
    }

    // red packets

    /** To a friend (jieshouid, a server id): one share, that friend's. */
    private static Reply sendToUser(Request r) throws Failure {
        Account me = r.session().account;
        Account to = friend(r, me, r.state.accountById(r.param("jieshouid")));
        return send(r, RedPackets.SINGLE, me, to, null, 1);
    }

    /** In a group (qunid), shuliang random shares for its members. */
    private static Reply sendToGroup(Request r) throws Failure {
        Account me = r.session().account;
        Group g = group(r, me);
        int count = WalletEndpoints.intParam(r, "shuliang");
        if (count < 1) {
            throw new Failure(Failure.ERROR, "请输入红包个数");
        }
        return send(r, RedPackets.GROUP, me, null, g, count);
    }

    /** In a group (qunid), for one of its members (jieshouid, a server id). */
    private static Reply sendToMember(Request r) throws Failure {
        Account me = r.session().account;
        Group g = group(r, me);
        Account to = r.state.accountById(r.param("jieshouid"));
        if (to == null || to == me || !g.members.containsKey(to.id)) {
            throw new Failure(Failure.ERROR, "请选择群内的其他成员");
        }
        return send(r, RedPackets.EXCLUSIVE, me, to, g, 1);
    }

    private static Reply send(Request r, int kind, Account me, Account to, Group g, int count) throws Failure {
        BigDecimal amount = WalletEndpoints.amount(r);
        if (amount.movePointRight(2).longValueExact() < count) {
            throw new Failure(Failure.ERROR, "单个红包金额不能少于0.01元");
        }
        r.state.wallet.pay(me, amount, r.param("zhifumima"));
        Packet p = r.state.redPackets.create(kind, me, to, g, amount, count, r.param("name"));
        r.state.wallet.recordRedPacket(me, true, p.id, kind, amount.doubleValue(), to != null ? to.nickname : g.name);
        Map<String, Object> m = message(kind == RedPackets.EXCLUSIVE ? "8" : "1", me);
        m.put("hongbaoid", p.id);
        m.put("name", p.title);
        m.put("datetime", p.expires);
        m.put("jishouid", kind == RedPackets.GROUP ? g.id : to.id);
        m.put("jishounihceng", kind == RedPackets.GROUP ? g.name : to.nickname);
        if (kind == RedPackets.EXCLUSIVE) {
            m.put("qunid", g.id);
        }
        post(r, me, g != null ? g.imId : to.imId, g != null, m);
        return Reply.ok("发送成功", null);
    }

    /**
     * What the packet is to the user: TAKEN (by them), EMPTY, OWN (their own one-to-one packet,
     * not taken yet) or OPEN; for an exclusive one EXCLUSIVE_OPEN to its receiver, TAKEN once taken
     * (EMPTY to the others), else OPEN. Refused once it expired.
     */
    private static Reply packetState(Request r) throws Failure {
        Account me = r.session().account;
        Packet p = packet(r);
        int state;
        if (p.claimOf(me) != null) {
            state = TAKEN;
        } else if (p.empty()) {
            state = EMPTY;
        } else if (r.state.redPackets.expire(r.state, p)) {
            throw new Failure(Failure.ERROR, "该红包已过期");
        } else if (p.kind == RedPackets.SINGLE && p.sender == me) {
            state = OWN;
        } else {
            state = p.kind == RedPackets.EXCLUSIVE && p.receiver == me ? EXCLUSIVE_OPEN : OPEN;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("state", String.valueOf(state));
        data.put("zsstate", String.valueOf(state));
        return Reply.ok("成功", data);
    }

    /** A share of the packet (of that kind) for the user; the sender, if another, is told. */
    private static Reply take(Request r, int kind) throws Failure {
        Account me = r.session().account;
        Packet p = packet(r);
        if (p.kind != kind || (p.receiver != null ? p.receiver != me : !p.group.members.containsKey(me.id))) {
            throw new Failure(Failure.ERROR, "这个红包不是发给你的");
        }
        if (p.group != null && p.group.members.get(me.id).redPackets == 2) {
            throw new Failure(Failure.ERROR, "你没有领取本群红包的权限");
        }
        if (p.claimOf(me) != null) {
            throw new Failure(Failure.ERROR, "你已领取过该红包");
        }
        if (p.empty()) {
            throw new Failure(Failure.ERROR, "手慢了，红包派完了");
        }
        if (r.state.redPackets.expire(r.state, p)) {
            throw new Failure(Failure.ERROR, "该红包已过期");
        }
        Claim c = r.state.redPackets.take(p, me);
        me.money = WalletState.money(me.money).add(c.amount).doubleValue();
        r.state.wallet.recordRedPacket(me, false, p.id, kind, c.amount.doubleValue(), p.sender.nickname);
        if (p.sender != me) {
            Map<String, Object> m = message(p.group != null ? "2" : "7", me);
            m.put("tengxuncode", p.sender.imId);
            m.put("hongbaoid", p.id);
            m.put("content", "用户:" + me.nickname + "领取了你的红包");
            post(r, me, p.group != null ? p.group.imId : p.sender.imId, p.group != null, m);
        }
        return Reply.ok("领取成功", null);
    }

    /** The packet with its sender, the user's share, and who took what (the best luck of a group packet taken up). */
    private static Reply packetDetails(Request r) throws Failure {
        Account me = r.session().account;
        Packet p = packet(r);
        r.state.redPackets.expire(r.state, p);
        Claim mine = p.claimOf(me);
        Claim best = null;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Claim c : p.claims) {
            best = best == null || c.amount.compareTo(best.amount) > 0 ? c : best;
        }
        for (Claim c : p.claims) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("hongbaoid", p.id);
            row.put("lingquid", c.account.id);
            row.put("lingqunicheng", c.account.nickname);
            row.put("lingqutouxiang", c.account.avatar);
            row.put("onemoney", c.amount);
            row.put("jieshudate", c.time);
            row.put("shifouzuijia", p.kind == RedPackets.GROUP && p.empty() && c == best ? 1 : 0);
            list.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("touxiang", p.sender.avatar);
        data.put("nicheng", p.sender.nickname);
        data.put("hongbaoname", p.title);
        data.put("lingqumoney", mine == null ? 0 : mine.amount);
        data.put("money", p.total);
        data.put("zong", p.count);
        data.put("yilingqu", p.claims.size());
        data.put("list", list);
        return Reply.ok("成功", data);
    }

    // transfer, shake, business card, screenshot

    /** money to a friend (haoyouid, a server id). */
    private static Reply transfer(Request r) throws Failure {
        Account me = r.session().account;
        Account to = friend(r, me, r.state.accountById(r.param("haoyouid")));
        BigDecimal amount = WalletEndpoints.amount(r);
        r.state.wallet.pay(me, amount, r.param("zhifumima"));
        to.money = WalletState.money(to.money).add(amount).doubleValue();
        r.state.wallet.recordBill(me, WalletState.TRANSFER_OUT, amount.doubleValue(), to.nickname);
        r.state.wallet.recordBill(to, WalletState.TRANSFER_IN, amount.doubleValue(), me.nickname);
        Map<String, Object> m = message("6", me);
        m.put("money", amount.toPlainString());
        m.put("content", me.nickname + "转账给" + to.nickname);
        m.put("datetime", System.currentTimeMillis());
        post(r, me, to.imId, false, m);
        return Reply.ok("转账成功", null);
    }

    /** A shake to a friend (haoyouid, an IM id). */
    private static Reply shakeFriend(Request r) throws Failure {
        Account me = r.session().account;
        Account to = friend(r, me, r.state.accountByImId(r.param("haoyouid")));
        Map<String, Object> m = message("9", me);
        m.put("content", me.nickname + "抖了抖" + to.nickname);
        post(r, me, to.imId, false, m);
        return Reply.ok("成功", null);
    }

    /** A shake to a group (qunid), by its owner or an admin. */
    private static Reply shakeGroup(Request r) throws Failure {
        Account me = r.session().account;
        Group g = group(r, me);
        if (g.members.get(me.id).role == Group.ROLE_MEMBER) {
            throw new Failure(Failure.ERROR, "只有群主和管理员可以抖一抖");
        }
        Map<String, Object> m = message("11", me);
        m.put("content", me.nickname + "抖了抖大家");
        post(r, me, g.imId, true, m);
        return Reply.ok("成功", null);
    }

    /** The card of a user (haoyouid, an IM id) to a user or group (jieshoutengxunid), by type 1 or 2. */
    private static Reply sendCard(Request r) throws Failure {
        Account me = r.session().account;
        Account card = r.state.accountByImId(r.param("haoyouid"));
        if (card == null) {
            throw new Failure(Failure.ERROR, "用户不存在");
        }
        boolean group = "2".equals(r.param("type"));
        Map<String, Object> m = message(group ? "12" : "10", me);
        m.put("beituijianrenid", card.id);
        m.put("beituijiantengxuncode", card.imId);
        m.put("beituijiantouxiang", card.avatar);
        m.put("beituijiannicheng", card.nickname);
        m.put("tuijianrenid", me.id);
        m.put("tuijianrentengxuncode", me.imId);
        m.put("tuijianrentouxiang", me.avatar);
        m.put("tuijianrennicheng", me.nickname);
        post(r, me, r.param("jieshoutengxunid"), group, m);
        return Reply.ok("名片已发送", null);
    }

    /** Tells a group (qunid) that the user took a screenshot of its chat. */
    private static Reply screenshot(Request r) throws Failure {
        Account me = r.session().account;
        Group g = group(r, me);
        Map<String, Object> m = message("4", me);
        m.put("content", "用户:" + me.nickname + "在聊天中截屏了");
        post(r, me, g.imId, true, m);
        return Reply.ok("成功", null);
    }

    // helpers

    /** A custom message of that type from the user. */
    private static Map<String, Object> message(String type, Account from) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("xiaoxileixing", type);
        m.put("touxiang", from.avatar);
        m.put("nicheng", from.nickname);
        m.put("tengxuncode", from.imId);
        return m;
    }

    /** Puts the message into the chat with the user or group (IM id), the sender's own devices too. */
    private static void post(Request r, Account from, String to, boolean group, Map<String, Object> m) throws Failure {
        if (r.state.chat.send(from, group ? Conversation.GROUP : Conversation.C2C, to, ChatStore.CUSTOM, null,
                GSON.toJson(m).getBytes(StandardCharsets.UTF_8), true) == null) {
            throw new Failure(Failure.ERROR, "发送失败");
        }
    }

    private static Account friend(Request r, Account me, Account other) throws Failure {
        if (other == null || r.state.relation(me, other) != 3) {
            throw new Failure(Failure.ERROR, "对方不是您的好友");
        }
        return other;
    }

    /** The group qunid (its IM id or server id) that the user is a member of. */
    private static Group group(Request r, Account me) throws Failure {
        Group g = r.state.group(r.param("qunid"));
        if (g == null) {
            g = r.state.group("g" + r.param("qunid"));
        }
        if (g == null || !g.members.containsKey(me.id)) {
            throw new Failure(Failure.ERROR, "你不是该群成员");
        }
        return g;
    }

    private static Packet packet(Request r) throws Failure {
        Packet p = r.state.redPackets.packet(WalletEndpoints.intParam(r, "hongbaoid"));
        if (p == null) {
            throw new Failure(Failure.ERROR, "红包不存在");
        }
        return p;
    }
}
