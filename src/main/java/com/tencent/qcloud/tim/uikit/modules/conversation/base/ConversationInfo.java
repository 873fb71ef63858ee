package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of the conversation list: a one-to-one or group conversation with its title and avatars.
 */
public class ConversationInfo implements Serializable {
    /** The IM conversation's id ("c2c_…" or "group_…"). */
    private String conversationId;
    /** The IM id of the user or group. */
    private String id;
    /** The avatars to show: one for a user, up to nine for a group (URLs, Uris or res ids). */
    private List<Object> iconUrlList = new ArrayList<>();
    private String title;
    private boolean isGroup;
    /**
     * Pinned rows are shaded and listed first.
     */
    private boolean top;
    /**
     * The row shows counts above 99 as "99+".
     */
    private int unRead;
    /** The newest message, or null; its time orders the list (seconds). */
    private transient MessageInfo lastMessage;
    /**
     * Kept apart from lastMessage, which is transient: after deserialization the time remains
     * while the message is null. A value of 0 means no message, and the row shows no time.
     */
    private long lastMessageTime;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Object> getIconUrlList() {
        return iconUrlList;
    }

    public void setIconUrlList(List<Object> iconUrlList) {
        // Stored as given; a null list is allowed and shows the default head.
        this.iconUrlList = iconUrlList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageInfo lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    @Override
    public String toString() {
        // Leaves out the avatars, unread count and last message.
        return "ConversationInfo{conversationId=" + conversationId + ", id=" + id + ", title=" + title
                + ", isGroup=" + isGroup + ", top=" + top + "}";
    }
}
