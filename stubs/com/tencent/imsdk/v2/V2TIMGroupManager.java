// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native libraries cannot
// load on a JVM): V2TIMGroupManager, the members the app calls, over the groups kept by the
// backend stand-in (standin.server.ServerState); a group's switches come as its custom info.
package com.tencent.imsdk.v2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.ServerState;

public class V2TIMGroupManager {
    private static final int ERR_SVR_GROUP_PERMISSION_DENY = 10007;
    private static final int ERR_SVR_GROUP_NOT_FOUND = 10010;
    private static final int PAGE_SIZE = 100;
    private static final V2TIMGroupManager INSTANCE = new V2TIMGroupManager();

    V2TIMGroupManager() {
    }

    static V2TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** The groups the logged-in user is a member of. */
    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        V2TIMManager.Session s = V2TIMManager.getInstance().session();
        if (s == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMGroupInfo> list = new ArrayList<>();
        synchronized (s.state) {
            ServerState.Account me = s.account();
            for (ServerState.Group g : s.state.groupsOf(me)) {
                list.add(groupInfo(g, me));
            }
        }
        V2TIMManager.succeed(callback, list);
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        V2TIMManager.Session s = V2TIMManager.getInstance().session();
        if (s == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (groupIDList == null || groupIDList.isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "groupIDList is empty");
            return;
        }
        List<V2TIMGroupInfoResult> list = new ArrayList<>();
        synchronized (s.state) {
            for (String id : groupIDList) {
                V2TIMGroupInfoResult r = new V2TIMGroupInfoResult();
                ServerState.Group g = s.state.group(id);
                if (g == null) {
                    r.resultCode = ERR_SVR_GROUP_NOT_FOUND;
                    r.resultMessage = "group not found";
                } else {
                    r.groupInfo = groupInfo(g, s.account());
                }
                list.add(r);
            }
        }
        V2TIMManager.succeed(callback, list);
    }

    /**
     * One page (up to 100) of the group's members with the roles in filter (a sum of
     * V2TIM_GROUP_MEMBER_FILTER_*, 0 for all), from nextSeq (0: the first page). Only members may ask.
     */
    public void getGroupMemberList(String groupID, int filter, long nextSeq,
                                   V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        V2TIMManager.Session s = V2TIMManager.getInstance().session();
        if (s == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMGroupMemberFullInfo> page = new ArrayList<>();
        long next;
        synchronized (s.state) {
            ServerState.Group g = s.state.group(groupID);
            if (g == null || !g.members.containsKey(s.account().id)) {
                failNotMember(callback, g);
                return;
            }
            List<ServerState.Member> matching = new ArrayList<>();
            for (ServerState.Member m : g.members.values()) {
                if (filter == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL || (filter & filterBit(m.role)) != 0) {
                    matching.add(m);
                }
            }
            int from = (int) Math.max(0, Math.min(nextSeq, matching.size()));
            int to = Math.min(from + PAGE_SIZE, matching.size());
            for (ServerState.Member m : matching.subList(from, to)) {
                page.add(memberInfo(m));
            }
            next = to < matching.size() ? to : 0;
        }
        V2TIMManager.succeed(callback, new V2TIMGroupMemberInfoResult(next, page));
    }

    /** The listed users that are members of the group (others are left out). Only members may ask. */
    public void getGroupMembersInfo(String groupID, List<String> memberList,
                                    V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        V2TIMManager.Session s = V2TIMManager.getInstance().session();
        if (s == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (memberList == null || memberList.isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "memberList is empty");
            return;
        }
        List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
        synchronized (s.state) {
            ServerState.Group g = s.state.group(groupID);
            if (g == null || !g.members.containsKey(s.account().id)) {
                failNotMember(callback, g);
                return;
            }
            for (String id : memberList) {
                ServerState.Account a = s.state.accountByImId(id);
                ServerState.Member m = a == null ? null : g.members.get(a.id);
                if (m != null) {
                    list.add(memberInfo(m));
                }
            }
        }
        V2TIMManager.succeed(callback, list);
    }

    private static void failNotMember(V2TIMValueCallback<?> callback, ServerState.Group g) {
        if (g == null) {
            V2TIMManager.fail(callback, ERR_SVR_GROUP_NOT_FOUND, "group not found");
        } else {
            V2TIMManager.fail(callback, ERR_SVR_GROUP_PERMISSION_DENY, "not a group member");
        }
    }

    private static int filterBit(int role) {
        switch (role) {
            case V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER:
                return V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER;
            case V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN:
                return V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN;
            default:
                return V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_COMMON;
        }
    }

    private static V2TIMGroupInfo groupInfo(ServerState.Group g, ServerState.Account me) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.groupID = g.imId;
        info.groupType = g.type;
        info.groupName = g.name;
        info.notification = g.notification;
        info.introduction = g.introduction;
        info.faceUrl = g.faceUrl;
        info.owner = g.owner == null ? "" : g.owner.imId;
        info.memberCount = g.members.size();
        ServerState.Member mine = g.members.get(me.id);
        info.role = mine == null ? V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_UNDEFINED : mine.role;
        info.customInfo.put("qunid", String.valueOf(g.id).getBytes(StandardCharsets.UTF_8));
        for (Map.Entry<String, String> e : g.settings.entrySet()) {
            info.customInfo.put(e.getKey(), e.getValue().getBytes(StandardCharsets.UTF_8));
        }
        info.allMuted = "1".equals(g.settings.get("jinyan"));
        return info;
    }

    private static V2TIMGroupMemberFullInfo memberInfo(ServerState.Member m) {
        V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
        info.userID = m.account.imId;
        info.nickName = m.account.nickname;
        info.nameCard = m.nameCard;
        info.faceUrl = m.account.avatar;
        info.role = m.role;
        return info;
    }
}
