/*
 * Builds the chat screen from an inflated layout and ties it to a chat manager. setChatInfo picks
 * the manager: the shared C2CChatManagerKit singleton for a user, or a new ChatManagerKit for a
 * group. It then gives the manager's provider to the message list's adapter and checks friendship.
 * After that, loadMessages fills the list, and the input's send hook and the list's revoke hook
 * both go through that manager. initDefault can run before or after setChatInfo, because both
 * hooks read mChatManager only when they fire. exitChat detaches the manager only while the list
 * still shows that manager's provider.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.notice.NoticeLayout;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.Collections;
import java.util.List;

/**
 * The chat screen's layout: title bar, notice bar, the "@" banner, the messages and the input.
 * It opens the chat in the kit's chat manager (C2CChatManagerKit for a user, its own for a
 * group), loads and sends its messages, and checks the friendship of a one-to-one chat.
 */
public class ChatLayout extends LinearLayout {
    /**
     * The five child views are looked up once, in the constructor, from chat_layout; the getters
     * below hand them out so callers can configure them.
     */
    private final TitleBarLayout mTitleBar;
    private final NoticeLayout mNoticeLayout;
    private final TextView mAtInfoLayout;
    private final MessageLayout mMessageLayout;
    private final InputLayout mInputLayout;
    /**
     * mChatInfo and mChatManager stay null until setChatInfo runs.
     */
    private ChatInfo mChatInfo;
    private ChatManagerKit mChatManager;
    /**
     * Set only for a group chat; for a one-to-one chat it stays null, or keeps the group of a chat
     * opened earlier.
     */
    private GroupInfo mGroupInfo;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this layout as root attaches the children to it, so the findViewById
        // calls below can find them.
        inflate(context, R.layout.chat_layout, this);
        mTitleBar = findViewById(R.id.chat_title_bar);
        mNoticeLayout = findViewById(R.id.chat_notice_layout);
        mAtInfoLayout = findViewById(R.id.chat_at_text_view);
        mMessageLayout = findViewById(R.id.chat_message_layout);
        mInputLayout = findViewById(R.id.chat_input_layout);
    }

    public void initDefault() {
        mTitleBar.setRightIcon(R.drawable.chat_title_profile);
        // Typed messages go through this layout's sendMessage, which drops them while no manager
        // is set.
        mInputLayout.setMessageHandler(this::sendMessage);
        mMessageLayout.setRevokeListener((position, data) -> {
            if (mChatManager != null) {
                // The list passes the pressed item as data, so it is cast back to the message to
                // revoke.
                mChatManager.revokeMessage((MessageInfo) data);
            }
        });
    }

    /** Opens the chat: its title, its manager and an empty list until loadMessages. */
    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        mInputLayout.setChatInfo(chatInfo);
        // A chat without a name shows its id as the title; for example, name null and id "u42"
        // gives the title "u42".
        mTitleBar.setTitle(chatInfo.getChatName() == null ? chatInfo.getId() : chatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        if (chatInfo.isGroup()) {
            // Each group chat gets its own new manager, while every one-to-one chat reuses the
            // singleton and replaces its exit handler.
            mChatManager = new ChatManagerKit();
            mGroupInfo = new GroupInfo();
            mGroupInfo.setId(chatInfo.getId());
            mGroupInfo.setChatName(chatInfo.getChatName());
        } else {
            C2CChatManagerKit kit = C2CChatManagerKit.getInstance();
            // The handler finishes the hosting screen only when the view's context is itself an
            // Activity; any other context leaves it open.
            kit.setExitHandler(() -> {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            });
            mChatManager = kit;
        }
        // setCurrentChatInfo drops the old provider and makes a new, empty one, so the provider
        // must be fetched after this call.
        mChatManager.setCurrentChatInfo(chatInfo);
        setDataProvider(mChatManager.getProvider());
        checkFriendship();
    }

    public ChatInfo getChatInfo() {
        return mChatInfo;
    }

    public boolean isGroup() {
        return mChatInfo != null && mChatInfo.isGroup();
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public NoticeLayout getNoticeLayout() {
        return mNoticeLayout;
    }

    public TextView getAtInfoLayout() {
        return mAtInfoLayout;
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }

    /** The group of a group chat (its id on the server once loadGroupInfo is done), null otherwise. */
    public GroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    /** The messages shown; null shows none and stops the list following the chat. */
    public void setDataProvider(ChatProvider provider) {
        mMessageLayout.getAdapter().setDataSource(provider);
    }

    /** A one-to-one chat with somebody who is not a friend both ways shows the notice. */
    public void checkFriendship() {
        if (mChatInfo == null || mChatInfo.isGroup()) {
            mNoticeLayout.setVisibility(GONE);
            return;
        }
        // Asks the IM SDK about this single id with the both-ways check type. On error, the notice
        // and the chat's friend flag keep their earlier state.
        V2TIMManager.getFriendshipManager().checkFriend(Collections.singletonList(mChatInfo.getId()), V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH,
                new V2TIMValueCallback<List<V2TIMFriendCheckResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<V2TIMFriendCheckResult> results) {
                        // Only a two-way relation counts as a friend, so an empty result or a
                        // one-way relation shows the notice.
                        boolean friend = !results.isEmpty()
                                && results.get(0).getResultType() == V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY;
                        mChatInfo.setFriend(friend);
                        mNoticeLayout.getContent().setText(R.string.chat_not_friend_notice);
                        mNoticeLayout.setVisibility(friend ? GONE : VISIBLE);
                    }
                });
    }

    public void setLoadMore(boolean loadMore) {
        // Passing true installs a handler that pages back from the oldest shown message (index 0,
        // since the provider keeps oldest first); passing false removes it.
        mMessageLayout.setLoadMoreHandler(loadMore ? () -> {
            List<MessageInfo> shown = mChatManager.getProvider() == null ? null : mChatManager.getProvider().getDataSource();
            // With nothing shown yet there is no anchor, so the first page has to come from
            // loadMessages.
            if (shown != null && !shown.isEmpty()) {
                mChatManager.loadChatMessages(shown.get(0), new Callback());
            }
        } : null);
    }

    /** Loads the group's profile (its server id, its name) for a group chat. */
    public void loadGroupInfo(ChatInfo chatInfo) {
        // One-to-one chats have no group profile to load.
        if (!chatInfo.isGroup()) {
            return;
        }
        V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(chatInfo.getId()), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                // mGroupInfo is null when this layout was last opened on a one-to-one chat, so the
                // reply is ignored then.
                if (!results.isEmpty() && mGroupInfo != null) {
                    // The server's profile is copied into mGroupInfo, and the title then shows the
                    // group's name from it.
                    LocalizeHelper.convertTIMGroupInfo(mGroupInfo, results.get(0));
                    mTitleBar.setTitle(mGroupInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
                }
            }
        });
    }

    /** Loads the newest messages. */
    public void loadMessages() {
        if (mChatManager != null) {
            // A null anchor asks for the newest page; the manager itself ignores this call while
            // another load is running or once all history is in.
            mChatManager.loadChatMessages(null, new Callback());
        }
    }

    private void sendMessage(MessageInfo msg) {
        if (mChatManager != null) {
            mChatManager.sendMessage(msg, new Callback());
        }
    }

    /** Leaves the chat: its messages stop coming. */
    public void exitChat() {
        // The one-to-one manager is shared. If another chat was opened on it since, its provider
        // no longer matches this list's, and destroying it would close that other chat.
        if (mChatManager != null && mChatManager.getProvider() == mMessageLayout.getAdapter().getProvider()) {
            mChatManager.destroyChat();
            // Clearing the exit handler keeps a later forced exit from finishing this screen,
            // which has already been left.
            if (mChatManager instanceof C2CChatManagerKit) {
                ((C2CChatManagerKit) mChatManager).setExitHandler(null);
            }
        }
    }

    /**
     * Success needs no action, because the provider already redraws the list; errors are shown as
     * a long toast.
     */
    private static class Callback implements IUIKitCallBack {
        @Override
        public void onSuccess(Object data) {
        }

        @Override
        public void onError(String module, int errCode, String errMsg) {
            ToastUtil.toastLongMessage(errMsg);
        }
    }
}
