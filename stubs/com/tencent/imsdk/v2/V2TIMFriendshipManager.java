// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native libraries cannot
// load on a JVM): V2TIMFriendshipManager, the members the app calls, over the friendships kept
// by the backend stand-in (standin.server.ServerState).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

import standin.server.ServerState;

public class V2TIMFriendshipManager {
    private static final int ERR_SVR_FRIENDSHIP_ACCOUNT_NOT_FOUND = 30003;
    private static final V2TIMFriendshipManager INSTANCE = new V2TIMFriendshipManager();

    V2TIMFriendshipManager() {
    }

    static V2TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** The logged-in user's friend list. */
    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        V2TIMManager.Session s = V2TIMManager.getInstance().session();
        if (s == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMFriendInfo> list = new ArrayList<>();
        synchronized (s.state) {
            for (ServerState.Friend f : s.account().friends.values()) {
                list.add(friendInfo(f.account, f.remark));
            }
        }
        V2TIMManager.succeed(callback, list);
    }

    /** Each user's profile, remark and relation to the logged-in user. */
    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        V2TIMManager.Session s = V2TIMManager.getInstance().session();
        if (s == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (userIDList == null || userIDList.isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "userIDList is empty");
            return;
        }
        List<V2TIMFriendInfoResult> list = new ArrayList<>();
        synchronized (s.state) {
            ServerState.Account me = s.account();
            for (String id : userIDList) {
                V2TIMFriendInfoResult r = new V2TIMFriendInfoResult();
                ServerState.Account other = s.state.accountByImId(id);
                if (other == null) {
                    r.resultCode = ERR_SVR_FRIENDSHIP_ACCOUNT_NOT_FOUND;
                    r.resultInfo = "account not found";
                } else {
                    ServerState.Friend f = me.friends.get(other.id);
                    r.relation = s.state.relation(me, other);
                    r.friendInfo = friendInfo(other, f == null ? "" : f.remark);
                }
                list.add(r);
            }
        }
        V2TIMManager.succeed(callback, list);
    }

    /**
     * The relation of each user to the logged-in user; checkType V2TIM_FRIEND_TYPE_SINGLE looks only
     * at the logged-in user's own list, V2TIM_FRIEND_TYPE_BOTH at both.
     */
    public void checkFriend(List<String> userIDList, int checkType,
                            V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        V2TIMManager.Session s = V2TIMManager.getInstance().session();
        if (s == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (userIDList == null || userIDList.isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "userIDList is empty");
            return;
        }
        List<V2TIMFriendCheckResult> list = new ArrayList<>();
        synchronized (s.state) {
            ServerState.Account me = s.account();
            for (String id : userIDList) {
                V2TIMFriendCheckResult r = new V2TIMFriendCheckResult();
                r.userID = id;
                ServerState.Account other = s.state.accountByImId(id);
                if (other == null) {
                    r.resultCode = ERR_SVR_FRIENDSHIP_ACCOUNT_NOT_FOUND;
                    r.resultInfo = "account not found";
                } else {
                    int relation = s.state.relation(me, other);
                    r.resultType = checkType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_SINGLE
                            ? relation & V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST
                            : relation;
                }
                list.add(r);
            }
        }
        V2TIMManager.succeed(callback, list);
    }

    private static V2TIMFriendInfo friendInfo(ServerState.Account a, String remark) {
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.userID = a.imId;
        info.friendRemark = remark;
        info.userProfile = V2TIMManager.userInfo(a);
        return info;
    }
}
