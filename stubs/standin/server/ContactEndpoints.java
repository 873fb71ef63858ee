// Stand-in for the app's backend server: the contacts' endpoints (the app's FriendAPI, the friend
// and group requests of ApplyDataSource, the searches of SearchDataSource, UserAPI.checkUserExist,
// GroupAPI.checkGroupState and createGroup). Lists come a page at a time: {"list":[…],"next":n},
// n -1 after the last page.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import standin.server.ContactState.Apply;
import standin.server.ServerState.Account;
import standin.server.ServerState.Friend;
import standin.server.ServerState.Group;
import standin.server.ServerState.Member;
import standin.server.StandInServer.Failure;
import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Request;

final class ContactEndpoints {
    static final int PAGE_SIZE = 20;
    static final int MAX_APPLY_MESSAGE = 300;
    static final int MAX_REMARK = 20;

    private ContactEndpoints() {
    }

    static void install(StandInServer server) {
        server.route("/apphaoyou/get", ContactEndpoints::friendInfo);
        server.route("/apphaoyou/souSuo", ContactEndpoints::searchFriends);
        server.route("/apphaoyou/shenQing", ContactEndpoints::applyFriend);
        server.route("/apphaoyou/shenQingList", ContactEndpoints::friendApplies);
        server.route("/apphaoyou/shenQingYiDu", r -> read(r, false));
        server.route("/apphaoyou/shenQingChuLi", r -> deal(r, false));
        server.route("/apphaoyou/del", ContactEndpoints::deleteFriend);
        server.route("/apphaoyou/updatebeizhu", ContactEndpoints::remark);
        server.route("/apphaoyou/updatexiaoximiandarao", ContactEndpoints::mute);
        server.route("/appuser/souSuo", ContactEndpoints::searchUsers);
        server.route("/appuser/userexist", ContactEndpoints::userExist);
        server.route("/appqun/souSuo", ContactEndpoints::searchGroups);
        server.route("/appqun/myList", ContactEndpoints::myGroups);
        server.route("/appqun/jianCe", ContactEndpoints::groupState);
        server.route("/appqun/shenQing", ContactEndpoints::applyGroup);
        server.route("/appqun/shenQingList", ContactEndpoints::groupApplies);
        server.route("/appqun/shenQingYiDu", r -> read(r, true));
        server.route("/appqun/shenQingChuLi", r -> deal(r, true));
        server.route("/appqun/chuangjian", ContactEndpoints::createGroup);
    }

    /** A user's profile under "haoyou", whether they are a friend both ways ("1"/"2") and muted by me ("1"/"2"). */
    private static Reply friendInfo(Request r) throws Failure {
        Account me = r.session().account;
        Account other = user(r, "haoyouid");
        boolean friend = r.state.relation(me, other) == 3;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("haoyou", user(r.state, me, other));
        data.put("shifouhaoyou", friend ? "1" : "2");
        data.put("miandarao", r.state.contacts.mutes.contains(me.id + ":" + other.id) ? "1" : "2");
        return Reply.ok("成功", data);
    }

    /** My friends whose nickname or remark contains the keyword, or whose phone or id it is. */
    private static Reply searchFriends(Request r) throws Failure {
        Account me = r.session().account;
        String k = r.param("guanjianzi").trim();
        List<Account> found = new ArrayList<>();
        for (Friend f : me.friends.values()) {
            if (!k.isEmpty() && (f.account.nickname.contains(k) || f.remark.contains(k) || k.equals(f.account.phone)
                    || k.equals(f.account.userCode))) {
                found.add(f.account);
            }
        }
        return page(r, found, a -> user(r.state, me, a));
    }

    /** Anyone whose phone or id is the keyword. */
    private static Reply searchUsers(Request r) throws Failure {
        Account me = r.session().account;
        String k = r.param("guanjianzi").trim();
        List<Account> found = new ArrayList<>();
        Account byPhone = r.state.accountByPhone(k);
        if (byPhone != null) {
            found.add(byPhone);
        }
        Account byCode = r.state.accountByUserCode(k);
        if (byCode != null && byCode != byPhone) {
            found.add(byCode);
        }
        return page(r, found, a -> user(r.state, me, a));
    }

    private static Reply userExist(Request r) throws Failure {
        r.session();
        Account a = r.state.accountByPhone(r.param("userphone").trim());
        if (a == null) {
            throw new Failure(Failure.ERROR, "该用户未注册");
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("tengxuncode", a.imId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", user);
        return Reply.ok("成功", data);
    }

    private static Reply applyFriend(Request r) throws Failure {
        Account me = r.session().account;
        Account other = user(r, "haoyouid");
        if (other == me) {
            throw new Failure(Failure.ERROR, "不能添加自己为好友");
        }
        if (r.state.relation(me, other) == 3) {
            throw new Failure(Failure.ERROR, "对方已是您的好友");
        }
        r.state.contacts.apply(me, other, null, message(r));
        return Reply.ok("申请已发送", null);
    }

    private static Reply applyGroup(Request r) throws Failure {
        Account me = r.session().account;
        Group g = group(r);
        if (g.members.containsKey(me.id)) {
            throw new Failure(Failure.ERROR, "您已是群成员");
        }
        r.state.contacts.apply(me, null, g, message(r));
        return Reply.ok("申请已发送", null);
    }

    /** The friend requests sent to me, newest first, by the sender's nickname or id. */
    private static Reply friendApplies(Request r) throws Failure {
        Account me = r.session().account;
        return applies(r, a -> a.to == me);
    }

    /** The requests to join the groups I own or manage. */
    private static Reply groupApplies(Request r) throws Failure {
        Account me = r.session().account;
        return applies(r, a -> a.group != null && manages(a.group, me));
    }

    private static Reply applies(Request r, Predicate<Apply> mine) throws Failure {
        String k = r.param("nichengorcode").trim();
        List<Apply> found = new ArrayList<>();
        for (Apply a : r.state.contacts.applies) {
            if (mine.test(a) && (k.isEmpty() || a.from.nickname.contains(k) || k.equals(a.from.userCode))) {
                found.add(a);
            }
        }
        return page(r, found, ContactEndpoints::apply);
    }

    private static Reply read(Request r, boolean group) throws Failure {
        myApply(r, group).read = true;
        return Reply.ok("成功", null);
    }

    /** Accepts (state 2: friends both ways, or a member) or refuses (3) a pending request. */
    private static Reply deal(Request r, boolean group) throws Failure {
        Apply a = myApply(r, group);
        String state = r.param("state");
        if (a.state != Apply.PENDING) {
            throw new Failure(Failure.ERROR, "该申请已处理");
        }
        if (String.valueOf(Apply.ACCEPTED).equals(state)) {
            long now = System.currentTimeMillis();
            if (group) {
                a.group.members.putIfAbsent(a.from.id, new Member(a.from, now));
            } else {
                a.to.friends.putIfAbsent(a.from.id, new Friend(a.from, now));
                a.from.friends.putIfAbsent(a.to.id, new Friend(a.to, now));
            }
            a.state = Apply.ACCEPTED;
        } else if (String.valueOf(Apply.REFUSED).equals(state)) {
            a.state = Apply.REFUSED;
        } else {
            throw new Failure(Failure.ERROR, "参数错误");
        }
        a.read = true;
        return Reply.ok(a.state == Apply.ACCEPTED ? "已同意" : "已拒绝", null);
    }

    /** Ends the friendship both ways. */
    private static Reply deleteFriend(Request r) throws Failure {
        Account me = r.session().account;
        Account other = friend(r, me);
        me.friends.remove(other.id);
        other.friends.remove(me.id);
        r.state.contacts.mutes.remove(me.id + ":" + other.id);
        r.state.contacts.mutes.remove(other.id + ":" + me.id);
        return Reply.ok("删除成功", null);
    }

    private static Reply remark(Request r) throws Failure {
        Account me = r.session().account;
        Account other = friend(r, me);
        String remark = r.param("beizhu").trim();
        if (remark.length() > MAX_REMARK) {
            throw new Failure(Failure.ERROR, "备注最多" + MAX_REMARK + "个字");
        }
        me.friends.get(other.id).remark = remark;
        return Reply.ok("修改成功", null);
    }

    /** state 1 mutes the friend's messages, 2 unmutes. */
    private static Reply mute(Request r) throws Failure {
        Account me = r.session().account;
        Account other = friend(r, me);
        String key = me.id + ":" + other.id;
        switch (r.param("state")) {
            case "1":
                r.state.contacts.mutes.add(key);
                return Reply.ok("已开启免打扰", null);
            case "2":
                r.state.contacts.mutes.remove(key);
                return Reply.ok("已关闭免打扰", null);
            default:
                throw new Failure(Failure.ERROR, "参数错误");
        }
    }

    /** Groups whose id is the keyword or whose name contains it. */
    private static Reply searchGroups(Request r) throws Failure {
        Account me = r.session().account;
        String k = r.param("guanjianzi").trim();
        List<Group> found = new ArrayList<>();
        for (Group g : r.state.allGroups()) {
            if (!k.isEmpty() && (k.equals(String.valueOf(g.id)) || g.name.contains(k))) {
                found.add(g);
            }
        }
        return page(r, found, g -> group(g, me));
    }

    /** The groups I am in whose name contains the keyword. */
    private static Reply myGroups(Request r) throws Failure {
        Account me = r.session().account;
        String k = r.param("guanjianzi").trim();
        List<Group> found = new ArrayList<>();
        for (Group g : r.state.groupsOf(me)) {
            if (g.name.contains(k)) {
                found.add(g);
            }
        }
        return page(r, found, g -> group(g, me));
    }

    /** "state": "1" I am a member of the group, "2" not. */
    private static Reply groupState(Request r) throws Failure {
        Account me = r.session().account;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("state", group(r).members.containsKey(me.id) ? "1" : "2");
        return Reply.ok("成功", data);
    }

    /** A group of me and the friends listed (IM ids, comma separated), named after its first members. */
    private static Reply createGroup(Request r) throws Failure {
        Account me = r.session().account;
        List<Account> members = new ArrayList<>();
        for (String id : r.param("haoyouid").split(",")) {
            Account a = r.state.accountByImId(id.trim());
            if (a == null || a == me || !me.friends.containsKey(a.id)) {
                throw new Failure(Failure.ERROR, "只能邀请好友入群");
            }
            if (!members.contains(a)) {
                members.add(a);
            }
        }
        StringBuilder name = new StringBuilder(displayName(me));
        for (int i = 0; i < members.size() && i < 2; i++) {
            name.append("、").append(displayName(members.get(i)));
        }
        Group g = r.state.createGroup(me, name.toString());
        for (Account a : members) {
            Member m = new Member(a, g.createTime);
            m.inviter = me;
            g.members.put(a.id, m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("qunid", String.valueOf(g.id));
        data.put("qunname", g.name);
        data.put("quntxcode", g.imId);
        return Reply.ok("创建成功", data);
    }

    // helpers

    static <T> Reply page(Request r, List<T> items, Function<T, Object> json) {
        int pageNo;
        try {
            pageNo = Integer.parseInt(r.param("pageNo"));
        } catch (NumberFormatException e) {
            pageNo = 1;
        }
        List<Object> list = new ArrayList<>();
        int from = (pageNo - 1) * PAGE_SIZE;
        for (int i = Math.max(from, 0); pageNo >= 1 && i < items.size() && i < from + PAGE_SIZE; i++) {
            list.add(json.apply(items.get(i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("next", pageNo >= 1 && from + PAGE_SIZE < items.size() ? pageNo + 1 : -1);
        return Reply.ok(list.isEmpty() ? "没有找到结果" : "成功", data);
    }

    private static String message(Request r) throws Failure {
        String m = r.param("message").trim();
        if (m.length() > MAX_APPLY_MESSAGE) {
            throw new Failure(Failure.ERROR, "验证信息最多" + MAX_APPLY_MESSAGE + "字");
        }
        return m;
    }

    static boolean manages(Group g, Account a) {
        Member m = g.members.get(a.id);
        return m != null && m.role >= Group.ROLE_ADMIN;
    }

    /** A request sent to me (a friend request) or to a group I manage, by the "id" field. */
    private static Apply myApply(Request r, boolean group) throws Failure {
        Account me = r.session().account;
        Apply a = r.state.contacts.find(r.param("id"));
        if (a == null || (group ? a.group == null || !manages(a.group, me) : a.to != me)) {
            throw new Failure(Failure.ERROR, "申请不存在");
        }
        return a;
    }

    /** The account whose server id is in the field. */
    private static Account user(Request r, String field) throws Failure {
        Account a = r.state.accountById(r.param(field));
        if (a == null) {
            throw new Failure(Failure.ERROR, "用户不存在");
        }
        return a;
    }

    /** My friend (both ways) whose server id is in "haoyouid". */
    private static Account friend(Request r, Account me) throws Failure {
        Account other = user(r, "haoyouid");
        if (r.state.relation(me, other) != 3) {
            throw new Failure(Failure.ERROR, "对方不是您的好友");
        }
        return other;
    }

    static Group group(Request r) throws Failure {
        Group g = r.state.group("g" + r.param("qunid"));
        if (g == null) {
            throw new Failure(Failure.ERROR, "群不存在");
        }
        return g;
    }

    static String displayName(Account a) {
        return a.nickname.isEmpty() ? a.userCode : a.nickname;
    }

    /** A user as the app's LocalUserInfo reads one; isFriend: a friend of me both ways. */
    private static Map<String, Object> user(ServerState state, Account me, Account a) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", String.valueOf(a.id));
        u.put("touxiang", a.avatar);
        u.put("nicheng", a.nickname);
        u.put("userphone", a.phone);
        u.put("usercode", a.userCode);
        u.put("tengxuncode", a.imId);
        u.put("gexingqianming", a.signature);
        u.put("isFriend", state.relation(me, a) == 3);
        return u;
    }

    /** A group as the app's LocalGroupInfo reads one; isMember: I am in it. */
    private static Map<String, Object> group(Group g, Account me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("qunid", String.valueOf(g.id));
        m.put("quntxcode", g.imId);
        m.put("quncode", String.valueOf(g.id));
        m.put("qunname", g.name);
        m.put("qunpic", g.faceUrl);
        m.put("gonggao", g.notification);
        m.put("isMember", g.members.containsKey(me.id));
        return m;
    }

    /** A request as the app's ApplyData reads one. */
    private static Map<String, Object> apply(Apply a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(a.id));
        m.put("userid", String.valueOf(a.from.id));
        m.put("nicheng", a.from.nickname);
        m.put("usercode", a.from.userCode);
        m.put("touxiang", a.from.avatar);
        m.put("tengxuncode", a.from.imId);
        m.put("message", a.message);
        m.put("state", a.state);
        if (a.group != null) {
            m.put("qunid", String.valueOf(a.group.id));
            m.put("qunname", a.group.name);
            m.put("quntxcode", a.group.imId);
        }
        return m;
    }
}
