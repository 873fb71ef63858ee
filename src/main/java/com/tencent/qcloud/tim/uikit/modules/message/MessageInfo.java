package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;

/**
 * A chat message as the kit shows it.
 */
public class MessageInfo {
    private V2TIMMessage timMessage;
    private boolean self;
    private boolean group;
    private String fromUser;
    private long msgTime;
    private CustomMessageBean customMessage;

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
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
     * Seconds.
     */
    public long getMsgTime() {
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
}
