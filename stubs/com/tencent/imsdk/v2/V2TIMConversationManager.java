// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native libraries cannot
// load on a JVM): V2TIMConversationManager, the logged-in user's conversations kept by the backend
// stand-in (standin.server.ServerState, ChatStore), newest first, and their listener.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.server.ServerState;

public class V2TIMConversationManager {
    private static final int ERR_INVALID_PARAMETERS = 6017;
    private static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    private volatile V2TIMConversationListener listener;

    V2TIMConversationManager() {
    }

    static V2TIMConversationManager getInstance() {
        return INSTANCE;
    }

    public void setConversationListener(V2TIMConversationListener listener) {
        this.listener = listener;
    }

    /** count conversations from position nextSeq (0: the newest) of the list ordered by last message. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager.Session s = V2TIMManager.getInstance().session();
        if (s == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (nextSeq < 0 || count <= 0) {
            V2TIMManager.fail(callback, ERR_INVALID_PARAMETERS, "invalid parameters");
            return;
        }
        List<V2TIMConversation> all = new ArrayList<>();
        synchronized (s.state) {
            ServerState.Account me = s.account();
            for (ServerState.Conversation c : me.conversations.values()) {
                all.add(V2TIMConversation.of(s.state, me, c));
            }
        }
        Collections.sort(all, (a, b) -> time(b) != time(a) ? Long.compare(time(b), time(a)) : Long.compare(seq(b), seq(a)));
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(from + count, all.size());
        V2TIMManager.succeed(callback, new V2TIMConversationResult(to, to == all.size(), new ArrayList<>(all.subList(from, to))));
    }

    private static long time(V2TIMConversation c) {
        return c.getLastMessage() == null ? 0 : c.getLastMessage().getTimestamp();
    }

    /** The server numbers messages in the order it takes them. */
    private static long seq(V2TIMConversation c) {
        return c.getLastMessage() == null ? 0 : Long.parseLong(c.getLastMessage().getMsgID());
    }

    /** Deletes the conversation ("c2c_…" or "group_…") with its messages for this user; the others keep theirs. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager.Session s = V2TIMManager.getInstance().session();
        if (s == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        int type = conversationID == null ? 0 : conversationID.startsWith("c2c_") ? ServerState.Conversation.C2C
                : conversationID.startsWith("group_") ? ServerState.Conversation.GROUP : 0;
        if (type == 0) {
            V2TIMManager.fail(callback, ERR_INVALID_PARAMETERS, "invalid conversationID");
            return;
        }
        s.state.chat.delete(s.account(), type, conversationID.substring(type == ServerState.Conversation.C2C ? 4 : 6));
        V2TIMManager.succeed(callback);
    }

    /** A conversation of the logged-in user was added or changed. */
    void changed(V2TIMConversation c) {
        V2TIMConversationListener l = listener;
        if (l != null) {
            l.onConversationChanged(Collections.singletonList(c));
        }
    }
}
