/*
 * Holds one open chat per instance and moves messages between the IM SDK and a ChatProvider.
 * setCurrentChatInfo registers the instance as message listener and revoke handler and makes a
 * fresh provider. loadChatMessages pages history into that provider, sendMessage adds a message
 * and then updates it, and onRecvNewMessage and handleRevoke apply incoming events. destroyChat
 * unregisters the instance and nulls the chat and provider, so later loads and sends are ignored.
 * Load, send and revoke callbacks capture the provider at the time of the call. A late send or
 * revoke reply therefore updates the old list, and a late page reply is discarded.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.MessageRevokedManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The open chat's messages: loads them a page at a time (older ones on request), sends, takes
 * the new messages of the chat as they come, revokes, and marks the chat read while it is open.
 */
public class ChatManagerKit extends V2TIMAdvancedMsgListener implements MessageRevokedManager.MessageRevokeHandler {
    private static final String TAG = "ChatManagerKit";
    /**
     * A page that comes back with exactly 20 messages means older ones may remain; for example, 20
     * keeps paging on, and 7 stops it.
     */
    private static final int MSG_PAGE_COUNT = 20;

    private ChatInfo mCurrentChatInfo;
    private ChatProvider mCurrentProvider;
    /**
     * mIsLoading blocks a second request while one is out; mIsMore false stops all further paging
     * for this chat.
     */
    private boolean mIsLoading;
    private boolean mIsMore;

    /** Opens the chat: a new, empty provider, and the chat's new messages come to it. */
    public void setCurrentChatInfo(ChatInfo info) {
        // Drops the previous chat's listeners and provider before the new chat's are set up.
        destroyChat();
        mCurrentChatInfo = info;
        mCurrentProvider = new ChatProvider();
        // Paging state starts over for each chat opened.
        mIsMore = true;
        mIsLoading = false;
        V2TIMManager.getMessageManager().addAdvancedMsgListener(this);
        MessageRevokedManager.getInstance().addHandler(this);
    }

    public ChatInfo getCurrentChatInfo() {
        return mCurrentChatInfo;
    }

    public ChatProvider getProvider() {
        return mCurrentProvider;
    }

    public void destroyChat() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(this);
        MessageRevokedManager.getInstance().removeHandler(this);
        mCurrentChatInfo = null;
        mCurrentProvider = null;
    }

    /**
     * Loads the page before lastMessage (the newest page when null) into the provider; nothing
     * when a load runs or all are in.
     */
    public void loadChatMessages(MessageInfo lastMessage, IUIKitCallBack callBack) {
        if (mCurrentChatInfo == null || mIsLoading || !mIsMore) {
            return;
        }
        mIsLoading = true;
        // Captured so that the reply works on the chat and provider the request was made for, even
        // if the chat changes before it arrives.
        ChatProvider provider = mCurrentProvider;
        ChatInfo chat = mCurrentChatInfo;
        V2TIMValueCallback<List<V2TIMMessage>> cb = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                // The flag is cleared on error too, so the user can retry.
                mIsLoading = false;
                callBack.onError(TAG, code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                mIsLoading = false;
                // If the chat was changed or destroyed since the request, the page belongs to no
                // list and is dropped.
                if (provider != mCurrentProvider) {
                    return;
                }
                // The full page size is counted before filtering, so skipped messages still count
                // toward a full page.
                mIsMore = list.size() == MSG_PAGE_COUNT;
                List<MessageInfo> infos = new ArrayList<>();
                // Walks the list from its end, so the page reaches the provider oldest first,
                // which is the order the provider keeps.
                for (int i = list.size() - 1; i >= 0; i--) {
                    MessageInfo info = MessageInfoUtil.timMessage2MessageInfo(list.get(i));
                    if (shown(info)) {
                        infos.add(info);
                    }
                }
                // Older pages (an anchor was given) go in front; the first page is appended and
                // scrolls to the end.
                provider.addMessageList(infos, lastMessage != null);
                markRead(chat);
                callBack.onSuccess(provider);
            }
        };
        // With no anchor the SDK returns the newest page; otherwise it returns the messages before
        // the anchor.
        V2TIMMessage last = lastMessage == null ? null : lastMessage.getTimMessage();
        if (chat.isGroup()) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(chat.getId(), MSG_PAGE_COUNT, last, cb);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(chat.getId(), MSG_PAGE_COUNT, last, cb);
        }
    }

    /** Shows the message as sending, sends it to the chat, and shows how that went. */
    public void sendMessage(MessageInfo message, IUIKitCallBack callBack) {
        // With no open chat the message is dropped, and neither callback runs.
        if (mCurrentChatInfo == null || message == null) {
            return;
        }
        ChatProvider provider = mCurrentProvider;
        boolean group = mCurrentChatInfo.isGroup();
        String id = mCurrentChatInfo.getId();
        // Added before sending so it shows at once; its status and time are updated when the reply
        // comes.
        provider.addMessageInfo(message);
        // The SDK takes a receiver for a one-to-one chat or a group id for a group, with the other
        // left null, plus default priority, not online-only, and no offline push info.
        V2TIMManager.getMessageManager().sendMessage(message.getTimMessage(), group ? null : id, group ? id : null,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(int code, String desc) {
                        message.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                        provider.updateMessageInfo(message);
                        callBack.onError(TAG, code, desc);
                    }

                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        message.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                        // The server's timestamp replaces the message's local time.
                        message.setMsgTime(sent.getTimestamp());
                        provider.updateMessageInfo(message);
                        callBack.onSuccess(provider);
                    }
                });
    }

    public void revokeMessage(MessageInfo message) {
        ChatProvider provider = mCurrentProvider;
        V2TIMManager.getMessageManager().revokeMessage(message.getTimMessage(), new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }

            @Override
            public void onSuccess() {
                if (provider != null) {
                    // handleRevoke may mark the same id again; that sets the same status and
                    // leaves the same result.
                    provider.updateMessageRevoked(message.getId());
                }
            }
        });
    }

    @Override
    public void onRecvNewMessage(V2TIMMessage msg) {
        ChatInfo chat = mCurrentChatInfo;
        if (chat == null) {
            return;
        }
        // A group message matches by group id. A one-to-one message must have no group id and come
        // from the chat's user. A message from any other chat gets null here, which shown()
        // rejects.
        boolean ofChat = chat.isGroup() ? TextUtils.equals(msg.getGroupID(), chat.getId())
                : TextUtils.isEmpty(msg.getGroupID()) && TextUtils.equals(msg.getUserID(), chat.getId());
        MessageInfo info = ofChat ? MessageInfoUtil.timMessage2MessageInfo(msg) : null;
        if (shown(info)) {
            // The provider skips a message whose id is already shown.
            mCurrentProvider.addMessageInfo(info);
            markRead(chat);
        }
    }

    @Override
    public void handleRevoke(String msgID) {
        if (mCurrentProvider != null) {
            mCurrentProvider.updateMessageRevoked(msgID);
        }
    }

    /**
     * Whether the chat shows the message: a red packet's claim notice for another user is skipped.
     */
    private static boolean shown(MessageInfo info) {
        return info != null && (info.getCustomMessage() == null || !info.getCustomMessage().needSkip());
    }

    /**
     * Marks the whole chat read, with no callback.
     */
    private static void markRead(ChatInfo chat) {
        if (chat.isGroup()) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(chat.getId(), null);
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(chat.getId(), null);
        }
    }
}
