// Stand-in for the app's backend server: the wallet endpoints (the app's PaymentAPI, the pay-password
// calls of UserAPI, CustomAPI.getPacketRecords) over WalletState: bank cards, pay password,
// recharge, withdrawal, bills and red-packet records. Every call needs the session's token.
package standin.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.ServerState.Account;
import standin.server.StandInServer.Failure;
import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Request;
import standin.server.WalletState.Bill;
import standin.server.WalletState.Card;
import standin.server.WalletState.Wallet;

final class WalletEndpoints {

    static final int PAGE_SIZE = 10;
    static final String SMS_PAY_PASSWORD = "paypass";

    private WalletEndpoints() {
    }

    static void install(StandInServer server) {
        server.route("/appyinhangka/list", WalletEndpoints::cards);
        server.route("/appyinhangka/bangDingYinHang", WalletEndpoints::bindCard);
        server.route("/appyinhangka/queRenBangDing", WalletEndpoints::confirmCard);
        server.route("/appyinhangka/del", WalletEndpoints::unbindCard);
        server.route("/appuser/jiaoyistate", WalletEndpoints::payPasswordState);
        server.route("/appjiaoyipass/sheZhiJiaoPassSendSMS", WalletEndpoints::payPasswordSms);
        server.route("/appjiaoyipass/jiaoYiPassJiaoYan", WalletEndpoints::checkPayPasswordSms);
        server.route("/appjiaoyipass/updateJiaoYiPass", WalletEndpoints::setPayPassword);
        server.route("/appjiaoyipass/jiaoYanYuanMiMa", WalletEndpoints::checkPayPassword);
        server.route("/appjiaoyipass/xiuGaiZhiFuPass", WalletEndpoints::changePayPassword);
        server.route("/appchongzhi/canshu", WalletEndpoints::rechargeAmounts);
        server.route("/appchongzhi/chongzhione", WalletEndpoints::rechargeOrder);
        server.route("/appchongzhi/chongzhitwo", WalletEndpoints::rechargeConfirm);
        server.route("/apptixian/shouxvfei", WalletEndpoints::withdrawalFee);
        server.route("/apptixian/shenQing", WalletEndpoints::withdraw);
        server.route("/appshourumingxi/mingXiTypeList", WalletEndpoints::billTypes);
        server.route("/appshourumingxi/byTypeList", WalletEndpoints::bills);
        server.route("/apphongbaojiLu/list", WalletEndpoints::redPacketRecords);
    }

    // bank cards

    private static Reply cards(Request r) throws Failure {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Card c : wallet(r).cards) {
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("id", c.id);
            card.put("yinhangname", c.bank);
            card.put("yinhangkahao", c.number);
            card.put("housiwei", c.number.substring(c.number.length() - 4));
            list.add(card);
        }
        return Reply.ok("成功", page(list, -1));
    }

    private static Reply bindCard(Request r) throws Failure {
        Card card = r.state.wallet.addCard(r.session().account, r.param("yinhangkahao").trim(),
                r.param("phone").trim(), r.param("xingming"), r.param("shenfenzhenghao").trim());
        return Reply.ok("验证码已发送", single("yinhangkaid", card.id));
    }

    private static Reply confirmCard(Request r) throws Failure {
        r.state.wallet.confirmCard(r.session().account, intParam(r, "yinhangkaid"), r.param("yzmcode"));
        return Reply.ok("绑定成功", null);
    }

    private static Reply unbindCard(Request r) throws Failure {
        r.state.wallet.removeCard(r.session().account, intParam(r, "yinhangkaid"));
        return Reply.ok("解绑成功", null);
    }

    // pay password

    private static Reply payPasswordState(Request r) throws Failure {
        return Reply.ok("成功", single("jiaoyistate", wallet(r).payPassword == null ? "0" : "1"));
    }

    private static Reply payPasswordSms(Request r) throws Failure {
        r.state.sendSms(SMS_PAY_PASSWORD, ownPhone(r));
        return Reply.ok("验证码已发送", null);
    }

    private static Reply checkPayPasswordSms(Request r) throws Failure {
        if (!r.state.useSms(SMS_PAY_PASSWORD, ownPhone(r), r.param("code"))) {
            throw new Failure(Failure.ERROR, "验证码错误");
        }
        return Reply.ok("验证成功", single("tokenpass", r.state.wallet.issueTokenPass(r.session().account)));
    }

    private static Reply setPayPassword(Request r) throws Failure {
        ownPhone(r);
        Wallet w = wallet(r);
        String token = r.param("tokenpass");
        if (w.tokenPass == null || !w.tokenPass.equals(token)) {
            throw new Failure(Failure.ERROR, "验证已失效，请重新获取验证码");
        }
        w.payPassword = newPayPassword(r);
        w.tokenPass = null;
        return Reply.ok("支付密码设置成功", null);
    }

    private static Reply checkPayPassword(Request r) throws Failure {
        oldPayPassword(r);
        return Reply.ok("验证成功", null);
    }

    private static Reply changePayPassword(Request r) throws Failure {
        oldPayPassword(r).payPassword = newPayPassword(r);
        return Reply.ok("支付密码修改成功", null);
    }

    /** The wallet whose pay password the yuanmima field gives; refused otherwise. */
    private static Wallet oldPayPassword(Request r) throws Failure {
        Wallet w = wallet(r);
        if (w.payPassword == null || !w.payPassword.equals(r.param("yuanmima"))) {
            throw new Failure(Failure.ERROR, "原支付密码错误");
        }
        return w;
    }

    private static String newPayPassword(Request r) throws Failure {
        String password = r.param("newpass");
        if (!password.matches("\\d{6}")) {
            throw new Failure(Failure.ERROR, "支付密码须为6位数字");
        }
        return password;
    }

    /** The session's phone; a loginname field, if given, must be it. */
    private static String ownPhone(Request r) throws Failure {
        Account a = r.session().account;
        String phone = r.param("loginname");
        if (!phone.isEmpty() && !phone.equals(a.phone)) {
            throw new Failure(Failure.ERROR, "手机号与当前账号不符");
        }
        return a.phone;
    }

    // recharge

    private static Reply rechargeAmounts(Request r) throws Failure {
        r.session();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : WalletState.AMOUNTS.entrySet()) {
            Map<String, Object> amount = new LinkedHashMap<>();
            amount.put("id", e.getKey());
            amount.put("name", String.valueOf(e.getValue()));
            list.add(amount);
        }
        return Reply.ok("成功", page(list, -1));
    }

    private static Reply rechargeOrder(Request r) throws Failure {
        WalletState.Order order = r.state.wallet.order(r.session().account, intParam(r, "yinhangkaid"), intParam(r, "chongzhiid"));
        return Reply.ok("验证码已发送", single("orderid", order.id));
    }

    /** The bank's answer: paid only if the order was paid meanwhile; otherwise refused as unpaid. */
    private static Reply rechargeConfirm(Request r) throws Failure {
        WalletState.Order order = r.state.wallet.confirmOrder(r.session().account, r.param("orderid"), r.param("yzmcode"));
        if (!order.paid) {
            throw new Failure(Failure.ERROR, "银行未确认付款，订单未支付");
        }
        return Reply.ok("充值成功", null);
    }

    // withdrawal

    private static Reply withdrawalFee(Request r) throws Failure {
        r.session();
        BigDecimal amount = amount(r);
        BigDecimal fee = WalletState.fee(amount);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("money", amount);
        data.put("shouxvfei", fee.toPlainString());
        data.put("feilv", WalletState.FEE_RATE.movePointRight(2).stripTrailingZeros().toPlainString() + "%");
        data.put("shijimoney", amount.subtract(fee).toPlainString());
        return Reply.ok("成功", data);
    }

    /**
     * To the card yinhangkaid, or by leixing: "2" the first bound card, "1" Alipay (which the
     * stand-in cannot bind, so refused).
     */
    private static Reply withdraw(Request r) throws Failure {
        Account a = r.session().account;
        WalletState wallet = r.state.wallet;
        Card card;
        if (!r.param("yinhangkaid").isEmpty()) {
            card = wallet.ownCard(a, intParam(r, "yinhangkaid"));
        } else if ("2".equals(r.param("leixing"))) {
            List<Card> cards = wallet(r).cards;
            if (cards.isEmpty()) {
                throw new Failure(Failure.ERROR, "请先绑定银行卡");
            }
            card = cards.get(0);
        } else {
            throw new Failure(Failure.ERROR, "未绑定支付宝");
        }
        wallet.withdraw(a, card, amount(r), r.param("zhifumima"));
        return Reply.ok("提现申请已提交", null);
    }

    // bills

    private static Reply billTypes(Request r) throws Failure {
        r.session();
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<Integer, String> e : WalletState.TYPE_NAMES.entrySet()) {
            map.put(String.valueOf(e.getKey()), e.getValue());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("map", map);
        return Reply.ok("成功", data);
    }

    /** The bills of a type (0: all), newest first, a page of PAGE_SIZE. */
    private static Reply bills(Request r) throws Failure {
        int type = intParam(r, "type");
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Bill> bills = wallet(r).bills;
        for (int i = bills.size() - 1; i >= 0; i--) {
            Bill b = bills.get(i);
            if (type == 0 || b.type == type) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("createdate", b.date());
                row.put("leixing", b.type);
                row.put("leixingname", WalletState.TYPE_NAMES.get(b.type));
                row.put("money", b.amount.toPlainString());
                row.put("paytype", b.out() ? 1 : 2);
                row.put("duifangnicheng", b.counterpart);
                rows.add(row);
            }
        }
        return pageOf(r, rows, null);
    }

    /** Red packets received (leixing 1) or sent (2), newest first, with their count and total. */
    private static Reply redPacketRecords(Request r) throws Failure {
        int wanted = intParam(r, "leixing") == 1 ? WalletState.RED_PACKET_RECEIVED : WalletState.RED_PACKET_SENT;
        List<Map<String, Object>> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        List<Bill> bills = wallet(r).bills;
        for (int i = bills.size() - 1; i >= 0; i--) {
            Bill b = bills.get(i);
            if (b.type == wanted) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("hongbaoid", b.packetId);
                row.put("leixing", b.packetType);
                row.put("usernicheng", b.counterpart);
                row.put("onemoney", b.amount);
                row.put("createdate", b.date());
                rows.add(row);
                total = total.add(b.amount);
            }
        }
        Map<String, Object> totals = new LinkedHashMap<>();
        totals.put("shuliang", rows.size());
        totals.put("money", total.toPlainString());
        return pageOf(r, rows, totals);
    }

    /** The page pageNo (from 1) of the rows, with more members if given. */
    private static Reply pageOf(Request r, List<Map<String, Object>> rows, Map<String, Object> more) throws Failure {
        int page = Math.max(1, intParam(r, "pageNo"));
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(rows.size(), from + PAGE_SIZE);
        Map<String, Object> data = page(rows.subList(from, to), to < rows.size() ? page + 1 : -1);
        if (more != null) {
            data.putAll(more);
        }
        return Reply.ok("成功", data);
    }

    private static Map<String, Object> page(List<Map<String, Object>> list, int next) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("next", next);
        return data;
    }

    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, value);
        return data;
    }

    private static Wallet wallet(Request r) throws Failure {
        return r.state.wallet.wallet(r.session().account);
    }

    static int intParam(Request r, String name) throws Failure {
        try {
            return Integer.parseInt(r.param(name).trim());
        } catch (NumberFormatException e) {
            throw new Failure(Failure.ERROR, "参数错误: " + name);
        }
    }

    /** The money field, a positive amount in yuan with at most two decimals. */
    static BigDecimal amount(Request r) throws Failure {
        try {
            BigDecimal amount = new BigDecimal(r.param("money").trim());
            if (amount.signum() > 0 && amount.scale() <= 2) {
                return amount.setScale(2);
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Failure(Failure.ERROR, "请输入正确的金额");
    }
}
