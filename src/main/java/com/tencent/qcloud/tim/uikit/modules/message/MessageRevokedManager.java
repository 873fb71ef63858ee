/*
 * A single IM listener that passes each revoked message id to all handlers registered with it. A
 * handler is kept once however often it is added, and clear drops them all.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the IM's "message revoked" events to the chats that show those messages.
 */
public class MessageRevokedManager extends V2TIMAdvancedMsgListener {
    private static final MessageRevokedManager INSTANCE = new MessageRevokedManager();
    private final List<MessageRevokeHandler> mHandlers = new ArrayList<>();

    public static MessageRevokedManager getInstance() {
        return INSTANCE;
    }

    private MessageRevokedManager() {
    }

    @Override
    public void onRecvMessageRevoked(String msgID) {
        // The loop runs over a copy, so a handler may add or remove handlers during the call
        // without a ConcurrentModificationException.
        for (MessageRevokeHandler handler : new ArrayList<>(mHandlers)) {
            handler.handleRevoke(msgID);
        }
    }

    public void addHandler(MessageRevokeHandler handler) {
        if (!mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public void removeHandler(MessageRevokeHandler handler) {
        mHandlers.remove(handler);
    }

    public void clear() {
        mHandlers.clear();
    }

    public interface MessageRevokeHandler {
        void handleRevoke(String msgID);
    }
}
