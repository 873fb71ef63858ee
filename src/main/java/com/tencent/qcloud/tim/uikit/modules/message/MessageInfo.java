package com.tencent.qcloud.tim.uikit.modules.message;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;

/**
 * A chat message as the kit shows it.
 */
public class MessageInfo {
    /**
     * These are the kit's own type codes; MessageInfoUtil sets them from the IM element type.
     */
    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_IMAGE = 32;
    public static final int MSG_TYPE_FILE = 80;
    public static final int MSG_TYPE_CUSTOM = 128;

    public static final int MSG_STATUS_SENDING = 1;
    public static final int MSG_STATUS_SEND_SUCCESS = 2;
    public static final int MSG_STATUS_SEND_FAIL = 3;
    /**
     * MessageInfoUtil copies the IM status number as it is, except a locally revoked message,
     * which gets this value.
     */
    public static final int MSG_STATUS_REVOKE = 275;

    private V2TIMMessage timMessage;
    private boolean self;
    private boolean group;
    private String fromUser;
    private long msgTime;
    private CustomMessageBean customMessage;
    private int msgType;
    private int status;
    /** The text of a text message, the JSON of a custom one, a short text of the others. */
    private Object extra;
    /** The file of a picture or file message. */
    private String dataPath;

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public String getId() {
        // Null when no IM message is attached.
        return timMessage == null ? null : timMessage.getMsgID();
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    /**
     * The sender's nickname, else their IM id.
     */
    public String getAliasOrName() {
        String name = timMessage == null ? null : timMessage.getNickName();
        // An empty or missing nickname falls back to the sender's id.
        return TextUtils.isEmpty(name) ? fromUser : name;
    }

    /**
     * Seconds.
     */
    public long getMsgTime() {
        // Received messages carry the IM timestamp. Sending ones carry the local clock divided by
        // 1000, e.g. 5123 ms gives 5.
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    /**
     * The payload of a custom message (red packet, transfer, card, shake …), or null.
     */
    public CustomMessageBean getCustomMessage() {
        return customMessage;
    }

    public void setCustomMessage(CustomMessageBean customMessage) {
        this.customMessage = customMessage;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    /**
     * The user's own mark on the message, kept with it: for a red packet 0 not opened, 1 received,
     * 2 expired.
     */
    public int getCustomInt() {
        // With no IM message this reads 0, the same as a red packet not opened.
        return timMessage == null ? 0 : timMessage.getLocalCustomInt();
    }

    public void setCustomInt(int value) {
        // With no IM message the mark is dropped, since there is nowhere to keep it.
        if (timMessage != null) {
            timMessage.setLocalCustomInt(value);
        }
    }

    public String toShortString() {
        return "MessageInfo{id=" + getId() + ", type=" + msgType + ", from=" + fromUser + ", self=" + self
                + ", group=" + group + ", status=" + status + ", time=" + msgTime + "}";
    }
}
