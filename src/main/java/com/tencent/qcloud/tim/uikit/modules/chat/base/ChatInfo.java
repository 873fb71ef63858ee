package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The chat a chat screen shows: a one-to-one chat with a user (V2TIM_C2C, the default) or a
 * group chat (V2TIM_GROUP), by the IM id of the user or group.
 */
public class ChatInfo implements Serializable {
    private String chatName;
    /**
     * A new ChatInfo is one-to-one. Only V2TIM_GROUP makes it a group, so any other type counts as
     * one-to-one.
     */
    private int type = V2TIMConversation.V2TIM_C2C;
    private String id;
    private String conversationId;
    private boolean isTopChat;
    /** Whether the user of a one-to-one chat is known to be a friend (false: unknown or not). */
    private boolean friend;
    /** The @-mentions of the signed-in user not read yet (group chats). */
    private List<V2TIMGroupAtInfo> atInfoList;

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    /**
     * V2TIMConversation.V2TIM_C2C (1) or V2TIM_GROUP (2).
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The IM id of the user, or of the group.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The IM conversation's id: the one set, else "c2c_" or "group_" and the chat's id.
     */
    public String getConversationId() {
        // A conversation id that was set wins, even if the type changes later. Otherwise, id "abc"
        // gives "group_abc" for a group or "c2c_abc" for a user. With no id, the result is null.
        if (conversationId != null) {
            return conversationId;
        }
        if (id == null) {
            return null;
        }
        return (isGroup() ? "group_" : "c2c_") + id;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public boolean isGroup() {
        return type == V2TIMConversation.V2TIM_GROUP;
    }

    public boolean isTopChat() {
        return isTopChat;
    }

    public void setTopChat(boolean topChat) {
        isTopChat = topChat;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public List<V2TIMGroupAtInfo> getAtInfoList() {
        return atInfoList;
    }

    public void setAtInfoList(List<V2TIMGroupAtInfo> atInfoList) {
        this.atInfoList = atInfoList;
    }

    @Override
    public String toString() {
        // atInfoList is left out.
        return "ChatInfo{chatName=" + chatName + ", type=" + type + ", id=" + id + ", conversationId="
                + conversationId + ", isTopChat=" + isTopChat + ", friend=" + friend + "}";
    }
}
