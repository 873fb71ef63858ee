// Stand-in for the app's backend server: the group endpoints (the app's GroupAPI and the group calls of
// CustomAPI; ContactEndpoints makes the groups and answers the requests to join): members and who left,
// roles and the transfer of ownership, a member's mute and red packet rights, name cards, the group's
// switches, name, notice and avatar, invitations, removals, quitting, dissolving, reports. What is set here
// is in ServerState.Group and Member, where the IM stand-in reads it (the switches as the group's custom info).
package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.ServerState.Account;
import standin.server.ServerState.Conversation;
import standin.server.ServerState.Friend;
import standin.server.ServerState.Group;
import standin.server.ServerState.Member;
import standin.server.StandInServer.Failure;
import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Request;

final class GroupEndpoints {
    static final int MAX_NAME = 30;
    static final int MAX_NOTICE = 300;
    static final int MAX_NAME_CARD = 20;
    static final int MAX_REPORT = 200;

    private GroupEndpoints() {
    }

    static void install(StandInServer server) {
        server.route("/appqunchengyuan/list", GroupEndpoints::members);
        server.route("/appqunchengyuan/dellist", GroupEndpoints::leftMembers);
        server.route("/appqunchengyuan/haoyounotqun", GroupEndpoints::invitable);
        server.route("/appqunchengyuan/yaoQingQunChengYuan", GroupEndpoints::invite);
        server.route("/appqunchengyuan/qunYaoQingInFo", GroupEndpoints::inviter);
        server.route("/appqunchengyuan/updateQunMingPian", GroupEndpoints::nameCard);
        server.route("/appqunchengyuan/updateHongBaoState", r -> memberRight(r, "state"));
        server.route("/appqun/onlyjinyan", r -> memberRight(r, "jinyan"));
        server.route("/appqun/updateshenfen", GroupEndpoints::role);
        server.route("/appqun/zhuanrang", GroupEndpoints::transfer);
        server.route("/appqun/allowUserUpdateMessage", GroupEndpoints::allow);
        server.route("/appqun/jinyan", r -> setting(r, "jinyan", "jinyan"));
        server.route("/appqun/updateYaoQingState", r -> setting(r, "yaoqingstate", "yaoqingstate"));
        server.route("/appqun/updateTianJiaState", r -> setting(r, "state", "tianjiastate"));
        server.route("/appqun/jinqiang", r -> setting(r, "jinqiang", "jinqiang"));
        server.route("/appqun/updateMessage", GroupEndpoints::profile);
        server.route("/appqun/updateQunPic", GroupEndpoints::avatar);
        server.route("/appqun/quntiren", GroupEndpoints::remove);
        server.route("/appqun/tuiqun", GroupEndpoints::quit);
        server.route("/appqun/jieSanQun", GroupEndpoints::dissolve);
        server.route("/appreport/saveReport", GroupEndpoints::report);
    }

    /** The members whose nickname or name card has the keyword "nichengorcode" (or whose id or phone it is), of the roles "shenfen" ("1,2,3"). */
    private static Reply members(Request r) throws Failure {
        Group g = myGroup(r);
        String k = r.param("nichengorcode").trim();
        List<String> roles = Arrays.asList(r.param("shenfen").split(","));
        List<Member> found = new ArrayList<>();
        for (Member m : g.members.values()) {
            Account a = m.account;
            if ((r.param("shenfen").isEmpty() || roles.contains(roleCode(m.role)))
                    && (k.isEmpty() || a.nickname.contains(k) || m.nameCard.contains(k) || k.equals(a.userCode) || k.equals(a.phone))) {
                found.add(m);
            }
        }
        return ContactEndpoints.page(r, found, m -> member(g, m));
    }

    /** Who left the group, the latest first (for its owner and admins). */
    private static Reply leftMembers(Request r) throws Failure {
        Group g = managedGroup(r);
        return ContactEndpoints.page(r, g.left, a -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("nicheng", a.nickname);
            m.put("touxiang", a.avatar);
            m.put("userphone", a.phone == null ? "" : a.phone);
            return m;
        });
    }

    /** My friends who are not in the group, by the keyword "nichengorcode" as the member list takes it. */
    private static Reply invitable(Request r) throws Failure {
        Account me = r.session().account;
        Group g = myGroup(r);
        String k = r.param("nichengorcode").trim();
        List<Friend> found = new ArrayList<>();
        for (Friend f : me.friends.values()) {
            Account a = f.account;
            if (!g.members.containsKey(a.id)
                    && (k.isEmpty() || a.nickname.contains(k) || f.remark.contains(k) || k.equals(a.userCode) || k.equals(a.phone))) {
                found.add(f);
            }
        }
        return ContactEndpoints.page(r, found, f -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userid", String.valueOf(f.account.id));
            m.put("tengxuncode", f.account.imId);
            m.put("nicheng", f.account.nickname);
            m.put("touxiang", f.account.avatar);
            m.put("usercode", f.account.userCode);
            m.put("beizhu", f.remark);
            return m;
        });
    }

    /**
     * Friends (ids in "userid", comma separated) join the group, invited by me; when the group has invitations
     * confirmed and I am a plain member, each gets a request to join for the owner and admins instead.
     */
    private static Reply invite(Request r) throws Failure {
        Account me = r.session().account;
        Group g = myGroup(r);
        List<Account> invited = new ArrayList<>();
        for (String id : r.param("userid").split(",")) {
            Account a = r.state.accountById(id);
            if (a == null || !me.friends.containsKey(a.id)) {
                throw new Failure(Failure.ERROR, "只能邀请好友入群");
            }
            if (g.members.containsKey(a.id)) {
                throw new Failure(Failure.ERROR, ContactEndpoints.displayName(a) + "已是群成员");
            }
            invited.add(a);
        }
        if ("1".equals(g.settings.get("yaoqingstate")) && !ContactEndpoints.manages(g, me)) {
            for (Account a : invited) {
                r.state.contacts.apply(a, null, g, ContactEndpoints.displayName(me) + "邀请");
            }
            return Reply.ok("邀请已发送，等待群主确认", null);
        }
        long now = System.currentTimeMillis();
        for (Account a : invited) {
            Member m = new Member(a, now);
            m.inviter = me;
            g.members.put(a.id, m);
            g.left.remove(a);
        }
        return Reply.ok("邀请成功", null);
    }

    /** Who brought the member ("tengxuncode") into the group ("quntxcode"): the inviter, or the member. */
    private static Reply inviter(Request r) throws Failure {
        Account me = r.session().account;
        Group g = r.state.group(r.param("quntxcode"));
        Account a = r.state.accountByImId(r.param("tengxuncode"));
        Member m = g == null || a == null ? null : g.members.get(a.id);
        if (m == null || !g.members.containsKey(me.id)) {
            throw new Failure(Failure.ERROR, "不是群成员");
        }
        Account by = m.inviter == null ? a : m.inviter;
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("nicheng", by.nickname);
        user.put("tengxuncode", by.imId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", user);
        return Reply.ok("成功", data);
    }

    private static Reply nameCard(Request r) throws Failure {
        Account me = r.session().account;
        Group g = myGroup(r);
        String card = r.param("qunmingpian").trim();
        if (card.length() > MAX_NAME_CARD) {
            throw new Failure(Failure.ERROR, "群昵称最多" + MAX_NAME_CARD + "个字");
        }
        g.members.get(me.id).nameCard = card;
        return Reply.ok("修改成功", null);
    }

    /** A member's ("userid") red packet receiving (field "state": 1 may, 2 may not) or mute (field "jinyan": "1" muted, "2" not), set by a manager above them. */
    private static Reply memberRight(Request r, String field) throws Failure {
        Group g = managedGroup(r);
        Member m = below(r, g, r.param("userid"));
        String value = onOff(r, field);
        if (field.equals("jinyan")) {
            m.muted = value;
            return Reply.ok(value.equals("1") ? "已禁言" : "已解除禁言", null);
        }
        m.redPackets = Integer.parseInt(value);
        return Reply.ok(value.equals("1") ? "已允许领取红包" : "已禁止领取红包", null);
    }

    /** The owner makes a member ("userid") an admin ("shenfen" "2") or a member again ("3"). */
    private static Reply role(Request r) throws Failure {
        Group g = ownGroup(r);
        Member m = below(r, g, r.param("userid"));
        switch (r.param("shenfen")) {
            case "2":
                m.role = Group.ROLE_ADMIN;
                return Reply.ok("已设为管理员", null);
            case "3":
                m.role = Group.ROLE_MEMBER;
                return Reply.ok("已取消管理员", null);
            default:
                throw new Failure(Failure.ERROR, "参数错误");
        }
    }

    /** The owner hands the group to a member ("haoyouid") and becomes a plain member. */
    private static Reply transfer(Request r) throws Failure {
        Account me = r.session().account;
        Group g = ownGroup(r);
        Member m = below(r, g, r.param("haoyouid"));
        m.role = Group.ROLE_OWNER;
        g.members.get(me.id).role = Group.ROLE_MEMBER;
        g.owner = m.account;
        return Reply.ok("转让成功", null);
    }

    /** Whether members may change the name ("leixing" 1), the avatar (2) or the notice (3): "isallow" "2" yes, "1" no. */
    private static Reply allow(Request r) throws Failure {
        Group g = managedGroup(r);
        String key;
        switch (r.param("leixing")) {
            case "1":
                key = "isallowname";
                break;
            case "2":
                key = "isallowpic";
                break;
            case "3":
                key = "isallownotice";
                break;
            default:
                throw new Failure(Failure.ERROR, "参数错误");
        }
        g.settings.put(key, onOff(r, "isallow"));
        return Reply.ok("设置成功", null);
    }

    /** A switch of the group ("1" on, "2" off), set by its owner or an admin; invitation confirming by the owner only. */
    private static Reply setting(Request r, String field, String key) throws Failure {
        Group g = key.equals("yaoqingstate") ? ownGroup(r) : managedGroup(r);
        g.settings.put(key, onOff(r, field));
        return Reply.ok("设置成功", null);
    }

    /** The group's name ("qunname") or notice ("gonggao"), by its owner or an admin, or by a member where the group allows it. */
    private static Reply profile(Request r) throws Failure {
        Account me = r.session().account;
        Group g = myGroup(r);
        String name = r.params.get("qunname");
        String notice = r.params.get("gonggao");
        if (name != null) {
            name = name.trim();
            mayChange(g, me, "isallowname");
            if (name.isEmpty() || name.length() > MAX_NAME) {
                throw new Failure(Failure.ERROR, "群名称为1到" + MAX_NAME + "个字");
            }
        }
        if (notice != null) {
            mayChange(g, me, "isallownotice");
            if (notice.length() > MAX_NOTICE) {
                throw new Failure(Failure.ERROR, "群公告最多" + MAX_NOTICE + "个字");
            }
            g.notification = notice.trim();
        }
        if (name != null) {
            g.name = name;
        }
        return Reply.ok("修改成功", null);
    }

    /** A new avatar (file part "qunpic") for the group, under the same rule as its name; its URL as "pic". */
    private static Reply avatar(Request r) throws Failure {
        Account me = r.session().account;
        Group g = myGroup(r);
        mayChange(g, me, "isallowpic");
        List<StandInServer.Upload> files = r.uploads("qunpic");
        if (files.isEmpty() || files.get(0).data.length == 0) {
            throw new Failure(Failure.ERROR, "请选择图片");
        }
        g.faceUrl = r.server.fileUrl(r.server.keep(files.get(0).fileName, files.get(0).data));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pic", g.faceUrl);
        return Reply.ok("修改成功", data);
    }

    /** The owner or an admin removes members below them (ids in "userid", comma separated). */
    private static Reply remove(Request r) throws Failure {
        Group g = managedGroup(r);
        List<Member> gone = new ArrayList<>();
        for (String id : r.param("userid").split(",")) {
            gone.add(below(r, g, id));
        }
        for (Member m : gone) {
            leave(g, m.account);
        }
        return Reply.ok("移除成功", null);
    }

    private static Reply quit(Request r) throws Failure {
        Account me = r.session().account;
        Group g = myGroup(r);
        if (g.owner == me) {
            throw new Failure(Failure.ERROR, "群主不能退出群聊，请先转让群主或解散群聊");
        }
        leave(g, me);
        return Reply.ok("已退出群聊", null);
    }

    /** The owner ends the group: it leaves every member's groups and conversations. */
    private static Reply dissolve(Request r) throws Failure {
        Group g = ownGroup(r);
        for (Member m : new ArrayList<>(g.members.values())) {
            m.account.conversations.remove(Conversation.key(Conversation.GROUP, g.imId));
        }
        r.state.removeGroup(g);
        return Reply.ok("群聊已解散", null);
    }

    /** A member reports the group with a reason ("report"). */
    private static Reply report(Request r) throws Failure {
        Account me = r.session().account;
        Group g = myGroup(r);
        String reason = r.param("report").trim();
        if (reason.isEmpty() || reason.length() > MAX_REPORT) {
            throw new Failure(Failure.ERROR, "请填写举报原因（最多" + MAX_REPORT + "字）");
        }
        g.reports.put(me.id, reason);
        return Reply.ok("举报成功，我们会尽快处理", null);
    }

    // helpers

    /** The member leaves the group, its list of who left and its conversation. */
    private static void leave(Group g, Account a) {
        g.members.remove(a.id);
        g.left.remove(a);
        g.left.add(0, a);
        a.conversations.remove(Conversation.key(Conversation.GROUP, g.imId));
    }

    /** The group ("qunid") of which I am a member. */
    private static Group myGroup(Request r) throws Failure {
        Account me = r.session().account;
        Group g = ContactEndpoints.group(r);
        if (!g.members.containsKey(me.id)) {
            throw new Failure(Failure.ERROR, "您不是群成员");
        }
        return g;
    }

    /** The group ("qunid") of which I am the owner or an admin. */
    private static Group managedGroup(Request r) throws Failure {
        Group g = myGroup(r);
        if (!ContactEndpoints.manages(g, r.session().account)) {
            throw new Failure(Failure.ERROR, "只有群主和管理员可以操作");
        }
        return g;
    }

    private static Group ownGroup(Request r) throws Failure {
        Group g = myGroup(r);
        if (g.owner != r.session().account) {
            throw new Failure(Failure.ERROR, "只有群主可以操作");
        }
        return g;
    }

    /** The member with that account id, whose role is below mine. */
    private static Member below(Request r, Group g, String id) throws Failure {
        Account a = r.state.accountById(id);
        Member m = a == null ? null : g.members.get(a.id);
        if (m == null) {
            throw new Failure(Failure.ERROR, "该用户不是群成员");
        }
        if (m.role >= g.members.get(r.session().account.id).role) {
            throw new Failure(Failure.ERROR, "不能对群主或同级管理员操作");
        }
        return m;
    }

    private static void mayChange(Group g, Account me, String right) throws Failure {
        if (!ContactEndpoints.manages(g, me) && !"2".equals(g.settings.get(right))) {
            throw new Failure(Failure.ERROR, "群主已禁止成员修改");
        }
    }

    /** The field's value, "1" or "2". */
    private static String onOff(Request r, String field) throws Failure {
        String v = r.param(field).trim();
        if (!v.equals("1") && !v.equals("2")) {
            throw new Failure(Failure.ERROR, "参数错误");
        }
        return v;
    }

    /** The server's code of a role: "1" owner, "2" admin, "3" member. */
    private static String roleCode(int role) {
        return role == Group.ROLE_OWNER ? "1" : role == Group.ROLE_ADMIN ? "2" : "3";
    }

    /** A member as the app's LocalMemberInfo reads one. */
    private static Map<String, Object> member(Group g, Member m) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("userid", String.valueOf(m.account.id));
        j.put("tengxuncode", m.account.imId);
        j.put("nicheng", m.account.nickname);
        j.put("touxiang", m.account.avatar);
        j.put("usercode", m.account.userCode);
        j.put("qunmingpian", m.nameCard);
        j.put("qunid", String.valueOf(g.id));
        j.put("quntxcode", g.imId);
        j.put("shenfen", roleCode(m.role));
        j.put("jinyan", m.muted);
        j.put("hongbaostate", m.redPackets);
        return j;
    }
}
