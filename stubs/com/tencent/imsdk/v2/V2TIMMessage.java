// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native libraries cannot
// load on a JVM): V2TIMMessage, the members the app reads. A message made by the message manager
// is "sending" until sent; one read from the server carries what the server keeps of it.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import standin.server.ChatStore;
import standin.server.ServerState;

public class V2TIMMessage {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;
    public static final int V2TIM_PRIORITY_DEFAULT = 0;
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_FILE = 6;

    int elemType = V2TIM_ELEM_TYPE_NONE;
    String msgID;
    String userID;
    String groupID;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    V2TIMImageElem imageElem;
    V2TIMFileElem fileElem;
    String sender;
    String nickName;
    String faceUrl;
    long timestamp;
    int status = V2TIM_MSG_STATUS_SENDING;
    int localCustomInt;

    /** The message as the server keeps it, seen by reader. */
    static V2TIMMessage of(ServerState state, ChatStore.Message m, String reader) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.msgID = m.id;
        msg.sender = m.sender;
        msg.timestamp = m.time;
        msg.status = m.revoked ? V2TIM_MSG_STATUS_LOCAL_REVOKED : V2TIM_MSG_STATUS_SEND_SUCC;
        if (m.type == ServerState.Conversation.GROUP) {
            msg.groupID = m.receiver;
        } else {
            msg.userID = m.peerFor(reader);
        }
        ServerState.Account a = state.accountByImId(m.sender);
        if (a != null) {
            msg.nickName = a.nickname;
            msg.faceUrl = a.avatar;
        }
        msg.elemType = m.elemType;
        if (m.elemType == V2TIM_ELEM_TYPE_TEXT) {
            msg.textElem = new V2TIMTextElem();
            msg.textElem.setText(m.text);
        } else if (m.elemType == V2TIM_ELEM_TYPE_IMAGE) {
            msg.imageElem = new V2TIMImageElem(m.text, m.id);
        } else if (m.elemType == V2TIM_ELEM_TYPE_FILE) {
            msg.fileElem = new V2TIMFileElem(m.text, m.id);
        } else if (m.elemType == V2TIM_ELEM_TYPE_CUSTOM) {
            msg.customElem = new V2TIMCustomElem();
            msg.customElem.data = m.data;
        }
        Integer mark = m.marks.get(reader);
        msg.localCustomInt = mark == null ? 0 : mark;
        return msg;
    }

    public String getMsgID() {
        return msgID;
    }

    public int getElemType() {
        return elemType;
    }

    /** The peer of a one-to-one message, null in a group. */
    public String getUserID() {
        return userID;
    }

    /** The group of a group message, null otherwise. */
    public String getGroupID() {
        return groupID;
    }

    /** The IM user id of the sender. */
    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** Seconds since the epoch, when the server took the message. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelf() {
        return sender == null || TextUtils.equals(sender, V2TIMManager.getInstance().getLoginUser());
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public V2TIMFileElem getFileElem() {
        return fileElem;
    }

    public int getLocalCustomInt() {
        return localCustomInt;
    }

    /** Kept for the logged-in user on the server's copy of a sent message. */
    public void setLocalCustomInt(int localCustomInt) {
        this.localCustomInt = localCustomInt;
        V2TIMManager.Session s = V2TIMManager.getInstance().session();
        if (s != null && msgID != null) {
            synchronized (s.state) {
                ChatStore.Message m = s.state.chat.message(msgID);
                if (m != null) {
                    m.marks.put(s.userID, localCustomInt);
                }
            }
        }
    }
}
