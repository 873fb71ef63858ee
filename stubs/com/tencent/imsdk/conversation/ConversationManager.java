// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native libraries cannot
// load on a JVM): ConversationManager (the SDK's older API), the members the app calls, over
// the logged-in user's conversations kept by the backend stand-in (standin.server.ServerState).
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;

import standin.server.ServerState;
import standin.server.StandInServer;

public class ConversationManager {
    private static final ConversationManager INSTANCE = new ConversationManager();

    private ConversationManager() {
    }

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    /** The logged-in user's conversations (empty when logged out). */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        ServerState state = state();
        if (state != null) {
            synchronized (state) {
                ServerState.Account me = state.accountByImId(V2TIMManager.getInstance().getLoginUser());
                if (me != null) {
                    for (ServerState.Conversation c : me.conversations.values()) {
                        TIMConversationType type = c.type == ServerState.Conversation.GROUP
                                ? TIMConversationType.Group : TIMConversationType.C2C;
                        list.add(new TIMConversation(type, c.peer) {
                        });
                    }
                }
            }
        }
        return list;
    }

    /** Deletes the conversation with its messages for this user; the peer keeps them. */
    public void deleteConversation(TIMConversationType type, String peer) {
        ServerState state = state();
        if (state != null && type != null) {
            synchronized (state) {
                ServerState.Account me = state.accountByImId(V2TIMManager.getInstance().getLoginUser());
                if (me != null) {
                    state.chat.delete(me, type.value(), peer);
                }
            }
        }
    }

    private static ServerState state() {
        StandInServer server = StandInServer.current();
        return server == null ? null : server.state();
    }
}
