// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native libraries cannot
// load on a JVM): V2TIMConversation, a conversation of the logged-in user as the server keeps it.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

import standin.server.ServerState;

public class V2TIMConversation {
    public static final int CONVERSATION_TYPE_INVALID = 0;
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    private int type;
    private String userID;
    private String groupID;
    private String showName;
    private String faceUrl;
    private String groupType;
    private int unreadCount;
    private V2TIMMessage lastMessage;

    V2TIMConversation() {
    }

    /** The conversation c of the account me: its name is the friend's remark, the nickname, or the group's name. */
    static V2TIMConversation of(ServerState state, ServerState.Account me, ServerState.Conversation c) {
        V2TIMConversation conv = new V2TIMConversation();
        conv.type = c.type;
        conv.unreadCount = c.unread;
        conv.lastMessage = c.last == null ? null : V2TIMMessage.of(state, c.last, me.imId);
        if (c.type == V2TIM_GROUP) {
            conv.groupID = c.peer;
            ServerState.Group g = state.group(c.peer);
            conv.showName = g == null ? c.peer : g.name;
            conv.faceUrl = g == null ? "" : g.faceUrl;
            conv.groupType = g == null ? "" : g.type;
        } else {
            conv.userID = c.peer;
            ServerState.Account a = state.accountByImId(c.peer);
            ServerState.Friend f = a == null ? null : me.friends.get(a.id);
            conv.showName = f != null && !f.remark.isEmpty() ? f.remark
                    : a == null || a.nickname.isEmpty() ? c.peer : a.nickname;
            conv.faceUrl = a == null ? "" : a.avatar;
        }
        return conv;
    }

    public String getConversationID() {
        return type == V2TIM_GROUP ? "group_" + groupID : "c2c_" + userID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getGroupType() {
        return groupType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    /** The stand-in keeps no @-mentions: always empty. */
    public List<V2TIMGroupAtInfo> getGroupAtInfoList() {
        return new ArrayList<>();
    }
}
