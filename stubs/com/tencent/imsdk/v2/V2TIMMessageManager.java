// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native libraries cannot
// load on a JVM): V2TIMMessageManager, the registry of message listeners, making, sending and
// reading messages over the chats kept by the backend stand-in (standin.server.ChatStore).
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.ChatStore;
import standin.server.ServerState;

/**
 * In this stub, unlike the Tencent IM SDK, a message goes straight into the in-process chat store
 * with no upload, so sendMessage never calls onProgress and ignores priority, onlineUserOnly and
 * offlinePushInfo.
 */
public class V2TIMMessageManager {
    private static final int ERR_INVALID_PARAMETERS = 6017;
    private static final int ERR_SVR_MSG_REVOKE_TIME_LIMIT = 20016;
    private static final int ERR_SVR_GROUP_NOT_MEMBER = 10007;
    private static final int ERR_SVR_GROUP_SHUTUP_DENY = 10017;
    private static final int REVOKE_TIME_LIMIT = 120;
    private static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    static V2TIMMessageManager getInstance() {
        return INSTANCE;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        msg.textElem = new V2TIMTextElem();
        msg.textElem.setText(text);
        return msg;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        msg.customElem = new V2TIMCustomElem();
        msg.customElem.data = data;
        return msg;
    }

    /** A picture message of the file at imagePath. */
    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
        msg.imageElem = new V2TIMImageElem(imagePath, null);
        return msg;
    }

    /**
     * This stub ignores fileName, unlike the Tencent IM SDK, where it becomes the file element's
     * name.
     */
    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_FILE;
        msg.fileElem = new V2TIMFileElem(filePath, null);
        return msg;
    }

    /**
     * Sends to the user receiver, or to the group groupID when it is given; the callback gets the
     * message as sent (its id, time and sender set). A picture or file must be a readable file.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        V2TIMManager.Session s = V2TIMManager.getInstance().session();
        if (s == null) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        boolean group = !TextUtils.isEmpty(groupID);
        String file = message == null ? null : message.imageElem != null ? message.imageElem.getPath()
                : message.fileElem != null ? message.fileElem.getPath() : null;
        if (message == null || (group ? groupID : receiver) == null
                || message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_NONE
                || (file != null && !new File(file).canRead())) {
            if (message != null) {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            }
            V2TIMManager.fail(callback, ERR_INVALID_PARAMETERS, "invalid message or receiver");
            return null;
        }
        ChatStore.Message m;
        synchronized (s.state) {
            ServerState.Group g = group ? s.state.group(groupID) : null;
            ServerState.Member me = g == null ? null : g.members.get(s.account().id);
            if (me != null && me.role == ServerState.Group.ROLE_MEMBER
                    && ("1".equals(me.muted) || "1".equals(g.settings.get("jinyan")))) {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                V2TIMManager.fail(callback, ERR_SVR_GROUP_SHUTUP_DENY, "muted in the group");
                return null;
            }
            String text = message.textElem != null ? message.textElem.getText() : file;
            byte[] data = message.customElem != null ? message.customElem.getData() : null;
            m = s.state.chat.send(s.account(), group ? ServerState.Conversation.GROUP : ServerState.Conversation.C2C,
                    group ? groupID : receiver, message.elemType, text, data);
        }
        if (m == null) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            V2TIMManager.fail(callback, ERR_SVR_GROUP_NOT_MEMBER, group ? "not a group member" : "receiver not found");
            return null;
        }
        message.msgID = m.id;
        message.sender = m.sender;
        message.timestamp = m.time;
        message.userID = group ? null : receiver;
        message.groupID = group ? groupID : null;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        if (message.imageElem != null) {
            message.imageElem = new V2TIMImageElem(file, m.id);
        }
        if (message.fileElem != null) {
            message.fileElem = new V2TIMFileElem(file, m.id);
        }
        V2TIMManager.succeed(callback, message);
        return m.id;
    }

    /** Up to count messages with the user, older than lastMsg (the newest when null), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(ServerState.Conversation.C2C, userID, count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(ServerState.Conversation.GROUP, groupID, count, lastMsg, callback);
    }

    private void history(int type, String peer, int count, V2TIMMessage lastMsg,
                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager.Session s = V2TIMManager.getInstance().session();
        if (s == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (TextUtils.isEmpty(peer) || count <= 0) {
            V2TIMManager.fail(callback, ERR_INVALID_PARAMETERS, "invalid parameters");
            return;
        }
        List<V2TIMMessage> list = new ArrayList<>();
        synchronized (s.state) {
            for (ChatStore.Message m : s.state.chat.history(s.account(), type, peer, count,
                    lastMsg == null ? null : lastMsg.msgID)) {
                list.add(V2TIMMessage.of(s.state, m, s.userID));
            }
        }
        V2TIMManager.succeed(callback, list);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead(ServerState.Conversation.C2C, userID, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead(ServerState.Conversation.GROUP, groupID, callback);
    }

    private void markRead(int type, String peer, V2TIMCallback callback) {
        V2TIMManager.Session s = V2TIMManager.getInstance().session();
        if (s == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        s.state.chat.markRead(s.account(), type, peer);
        V2TIMManager.succeed(callback);
    }

    /** Revokes one's own message within two minutes of sending it. */
    public void revokeMessage(V2TIMMessage msg, V2TIMCallback callback) {
        V2TIMManager.Session s = V2TIMManager.getInstance().session();
        if (s == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        ChatStore.Message m = msg == null || msg.msgID == null ? null : s.state.chat.message(msg.msgID);
        if (m == null || !m.sender.equals(s.userID)) {
            V2TIMManager.fail(callback, ERR_INVALID_PARAMETERS, "not a message of yours");
            return;
        }
        if (System.currentTimeMillis() / 1000 - m.time > REVOKE_TIME_LIMIT) {
            V2TIMManager.fail(callback, ERR_SVR_MSG_REVOKE_TIME_LIMIT, "revoke time limit exceeded");
            return;
        }
        s.state.chat.revoke(m);
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
        V2TIMManager.succeed(callback);
    }

    /** A message of another user reached the logged-in user. */
    void received(V2TIMMessage msg) {
        for (V2TIMAdvancedMsgListener l : listeners) {
            l.onRecvNewMessage(msg);
        }
    }

    void revoked(String msgID) {
        for (V2TIMAdvancedMsgListener l : listeners) {
            l.onRecvMessageRevoked(msgID);
        }
    }
}
