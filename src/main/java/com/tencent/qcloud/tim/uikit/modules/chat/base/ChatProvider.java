package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.text.TextUtils;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the open chat, oldest first; the message list's adapter redraws with it.
 */
public class ChatProvider {
    private final List<MessageInfo> mDataSource = new ArrayList<>();
    private MessageListAdapter mAdapter;

    public List<MessageInfo> getDataSource() {
        return mDataSource;
    }

    public void setAdapter(MessageListAdapter adapter) {
        mAdapter = adapter;
    }

    /** Older messages go before the others, a first load after them. */
    public void addMessageList(List<MessageInfo> msgs, boolean front) {
        // For example, 20 older messages go in at index 0 without scrolling, while a first load is
        // appended and scrolls to the end.
        mDataSource.addAll(front ? 0 : mDataSource.size(), msgs);
        notifyChanged(!front);
    }

    /** A new message at the end, unless it is shown already. */
    public void addMessageInfo(MessageInfo msg) {
        // Messages without an id are always appended. An id already present is skipped, for
        // example a message that is both sent here and received back.
        if (msg.getId() != null && indexOf(msg.getId()) >= 0) {
            return;
        }
        mDataSource.add(msg);
        notifyChanged(true);
    }

    public void updateMessageInfo(MessageInfo msg) {
        // The message object is already in the list and was changed in place, so this only
        // redraws, without scrolling.
        notifyChanged(false);
    }

    /** The message with that id shows as revoked. */
    public void updateMessageRevoked(String msgId) {
        int i = indexOf(msgId);
        if (i >= 0) {
            mDataSource.get(i).setStatus(MessageInfo.MSG_STATUS_REVOKE);
            notifyChanged(false);
        }
    }

    /**
     * The first match wins, and -1 means none. TextUtils.equals treats two nulls as equal, so a
     * null id matches the first message without one.
     */
    private int indexOf(String msgId) {
        for (int i = 0; i < mDataSource.size(); i++) {
            if (TextUtils.equals(mDataSource.get(i).getId(), msgId)) {
                return i;
            }
        }
        return -1;
    }

    private void notifyChanged(boolean toEnd) {
        if (mAdapter != null) {
            mAdapter.onDataSourceChanged(toEnd);
        }
    }
}
