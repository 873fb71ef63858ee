package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The signed-in user's conversations: loads them from the IM into the ConversationProvider, keeps
 * them up to date as the IM reports changes, pins (kept on the device, per user) and deletes
 * them, and tells its watchers the total of unread messages.
 */
public class ConversationManagerKit {
    private static final String TAG = "ConversationManagerKit";
    private static final String TOP_PREFS = "conversation_top";
    private static final int PAGE = 100;
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    private final List<MessageUnreadWatcher> unreadWatchers = new ArrayList<>();
    private int unreadTotal;

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    private ConversationManagerKit() {
        V2TIMManager.getConversationManager().setConversationListener(new V2TIMConversationListener() {
            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                onRefreshConversation(conversationList);
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                onRefreshConversation(conversationList);
            }
        });
    }

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    /** Loads all the user's conversations into the provider; the callback gets the provider. */
    public void loadConversation(IUIKitCallBack callBack) {
        V2TIMManager.getConversationManager().getConversationList(0, PAGE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError(TAG, code, desc);
                }
            }

            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<ConversationInfo> infos = new ArrayList<>();
                for (V2TIMConversation conv : result.getConversationList()) {
                    infos.add(convert(conv));
                }
                ConversationProvider.getInstance().setDataSource(sort(infos));
                updateUnreadTotal();
                if (callBack != null) {
                    callBack.onSuccess(ConversationProvider.getInstance());
                }
            }
        });
    }

    /** The changed conversations go first among those of the same time: they have the newest news. */
    private void onRefreshConversation(List<V2TIMConversation> changed) {
        List<ConversationInfo> infos = new ArrayList<>(ConversationProvider.getInstance().getDataSource());
        for (V2TIMConversation conv : changed) {
            ConversationInfo info = convert(conv);
            for (int i = infos.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(infos.get(i).getConversationId(), info.getConversationId())) {
                    infos.remove(i);
                }
            }
            infos.add(0, info);
        }
        ConversationProvider.getInstance().setDataSource(sort(infos));
        updateUnreadTotal();
    }

    private ConversationInfo convert(V2TIMConversation conv) {
        ConversationInfo info = new ConversationInfo();
        boolean group = conv.getType() == V2TIMConversation.V2TIM_GROUP;
        info.setGroup(group);
        info.setId(group ? conv.getGroupID() : conv.getUserID());
        info.setConversationId(conv.getConversationID());
        info.setTitle(TextUtils.isEmpty(conv.getShowName()) ? info.getId() : conv.getShowName());
        List<Object> icons = new ArrayList<>();
        if (!TextUtils.isEmpty(conv.getFaceUrl())) {
            icons.add(conv.getFaceUrl());
        }
        info.setIconUrlList(icons);
        info.setUnRead(conv.getUnreadCount());
        info.setTop(isTopConversation(info.getId()));
        MessageInfo last = MessageInfoUtil.timMessage2MessageInfo(conv.getLastMessage());
        info.setLastMessage(last);
        info.setLastMessageTime(last == null ? 0 : last.getMsgTime());
        return info;
    }

    /** Pinned first, then the newest. */
    private static List<ConversationInfo> sort(List<ConversationInfo> infos) {
        Collections.sort(infos, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                : Long.compare(b.getLastMessageTime(), a.getLastMessageTime()));
        return infos;
    }

    private void updateUnreadTotal() {
        int total = 0;
        for (ConversationInfo info : ConversationProvider.getInstance().getDataSource()) {
            total += info.getUnRead();
        }
        unreadTotal = total;
        for (MessageUnreadWatcher watcher : new ArrayList<>(unreadWatchers)) {
            watcher.updateUnread(total);
        }
    }

    private static SharedPreferences topPrefs() {
        return TUIKit.getAppContext().getSharedPreferences(TOP_PREFS, Context.MODE_PRIVATE);
    }

    private static Set<String> topIds() {
        return new HashSet<>(topPrefs().getStringSet(V2TIMManager.getInstance().getLoginUser(), new HashSet<>()));
    }

    public boolean isTopConversation(String id) {
        return topIds().contains(id);
    }

    /** Pins (top) or unpins the conversation with that user or group. */
    public void setConversationTop(String id, boolean top) {
        Set<String> ids = topIds();
        if (top) {
            ids.add(id);
        } else {
            ids.remove(id);
        }
        topPrefs().edit().putStringSet(V2TIMManager.getInstance().getLoginUser(), ids).apply();
        List<ConversationInfo> infos = new ArrayList<>(ConversationProvider.getInstance().getDataSource());
        for (ConversationInfo info : infos) {
            if (TextUtils.equals(info.getId(), id)) {
                info.setTop(top);
            }
        }
        ConversationProvider.getInstance().setDataSource(sort(infos));
    }

    /** Pins the conversation of a row, or unpins it if pinned. */
    public void setConversationTop(int index, ConversationInfo info) {
        setConversationTop(info.getId(), !info.isTop());
    }

    public void deleteConversation(int index, ConversationInfo info) {
        deleteConversation(info.getId(), info.isGroup());
    }

    /** Removes the conversation with that user or group from the list. */
    public void deleteConversation(String id, boolean isGroup) {
        String conversationId = (isGroup ? "group_" : "c2c_") + id;
        V2TIMManager.getConversationManager().deleteConversation(conversationId, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }

            @Override
            public void onSuccess() {
                List<ConversationInfo> infos = new ArrayList<>(ConversationProvider.getInstance().getDataSource());
                for (int i = infos.size() - 1; i >= 0; i--) {
                    if (TextUtils.equals(infos.get(i).getConversationId(), conversationId)) {
                        infos.remove(i);
                    }
                }
                ConversationProvider.getInstance().setDataSource(infos);
                updateUnreadTotal();
            }
        });
    }

    /** The watcher hears the total now and at each change. */
    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!unreadWatchers.contains(watcher)) {
            unreadWatchers.add(watcher);
        }
        watcher.updateUnread(unreadTotal);
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        unreadWatchers.remove(watcher);
    }

    public int getUnreadTotal() {
        return unreadTotal;
    }

    /** The user signed out: no conversations left. */
    public void destroyConversation() {
        ConversationProvider.getInstance().setDataSource(new ArrayList<>());
        updateUnreadTotal();
    }
}
