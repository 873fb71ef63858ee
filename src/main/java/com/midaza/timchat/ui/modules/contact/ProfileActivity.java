/*
 * Shows a profile for a friend, a non-friend, a group member or a group, and handles the actions
 * taken on it. initData chooses how to load from the type of the content extra. User profiles
 * arrive through contactLiveData into onContactLoaded, while group state and friend-request
 * senders come back through API callbacks. Every completed load ends in showProfileFragment, which
 * picks the fragment from fromType and the loaded data. The activity is also the listener for that
 * fragment's actions, such as accepting requests, deleting a friend, editing a remark or opening a
 * chat.
 */
package com.midaza.timchat.ui.modules.contact;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.datasource.ApplyDataSource;
import com.tencent.qcloud.tim.uikit.component.source.UserProfileSource;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ApplicationFragment;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.FriendProfileFragment;
import com.tencent.qcloud.tim.uikit.modules.contact.ProfileFragment;
import com.tencent.qcloud.tim.uikit.modules.contact.interfaces.OnActionsListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberProfileFragment;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.modules.chat.ChatActivity;
import com.midaza.timchat.ui.modules.discovery.MomentsActivity;
import com.midaza.timchat.ui.modules.menu.FriendSendApplyActivity;

import java.io.Serializable;

/**
 * 资料展示界面 可以是好友 非好友 群成员 群组详细资料
 */

public class ProfileActivity extends BaseActivity implements OnActionsListener {

    private ChatInfo chatInfo;
    /**
     * Contact shown by the fragment; set from the extras and replaced by each non-null profile
     * result.
     */
    private ContactItemBean contactItem;

    /**
     * Receives profiles from UserProfileSource; initData observes it with this activity as the
     * owner.
     */
    private final MutableLiveData<ContactItemBean> contactLiveData = new MutableLiveData<>();

    private ApplyData applyData;
    /**
     * Value of the from extra, 0 if absent: 2 means opened from a friend request, 5 from a group
     * member, and any other value takes the default branch.
     */
    private int fromType;

    private final ApplyDataSource applyDataSource = new ApplyDataSource();

    @Override
    public void initData() {
        Serializable data = getIntent().getSerializableExtra("content");
        fromType = getIntent().getIntExtra("from", 0);

        // Observation starts before any load begins, so a result delivered for loadUserProfile
        // reaches onContactLoaded.
        contactLiveData.observe(this, this::onContactLoaded);

        if (data instanceof ChatInfo) {
            chatInfo = (ChatInfo) data;
            loadUserProfile(chatInfo.getId(), chatInfo.isFriend());
        } else if (data instanceof ContactItemBean) {
            contactItem = (ContactItemBean) data;

            if (contactItem.isGroup()) {
                // Groups are looked up by local id, and only their friend flag is updated, not a
                // full profile.
                loadGroupState(contactItem.getLocalId());
            } else {
                loadUserProfile(contactItem.getId(), contactItem.isFriend());
            }
        } else if (data instanceof ApplyData) {
            applyData = (ApplyData) data;

            if (applyData.isGroup()) {
                // A group request is converted by LocalizeHelper and shown straight away, without
                // waiting for a callback.
                contactItem = LocalizeHelper.convertApplyData(applyData);
                showProfileFragment();
            } else {
                // A person's request first fetches the sender's info to learn the id and friend
                // flag needed for the full profile load.
                loadFriendInfo(applyData.getUserId());
            }
        }
    }

    private void showProfileFragment() {
        // hideLoading comes first, so every branch, including the early returns, clears the
        // indicator.
        hideLoading();
        boolean isFriend = contactItem != null && contactItem.isFriend();

        ProfileFragment fragment;

        // For example, with fromType 2 and a failed sender lookup, contactItem is still null and
        // isFriend is false, so the request itself is shown in ApplicationFragment; for a friend
        // it is FriendProfileFragment instead.
        switch (fromType) {
            // opened from a friend request
            case 2:
                if (isFriend) {
                    fragment = FriendProfileFragment.newInstance(contactItem);
                } else if (applyData != null) {
                    fragment = ApplicationFragment.newInstance(applyData);
                } else {
                    return;
                }
                break;

            // opened from a group member
            case 5:
                if (contactItem == null) {
                    return;
                }
                if (isFriend) {
                    fragment = FriendProfileFragment.newInstance(contactItem);
                } else {
                    fragment = GroupMemberProfileFragment.newInstance(contactItem);
                }
                break;

            default:
                if (contactItem == null) {
                    return;
                }
                fragment = FriendProfileFragment.newInstance(contactItem);
                break;
        }

        fragment.setOnActionsListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commitAllowingStateLoss();
    }

    private void onContactLoaded(ContactItemBean result) {
        if (null != result) {
            // When opened from a group member, the group code of the item passed in is copied onto
            // the fresh result before that item is replaced.
            if (null != contactItem && fromType == 5) {
                result.setGroupTXCode(contactItem.getGroupTXCode());
            }

            contactItem = result;
        } else {
            // A null result leaves contactItem as it was, so showProfileFragment decides from the
            // earlier data.
            ToastUtil.toastShortMessage(R.string.msg_network_error);
        }

        showProfileFragment();
    }

    private void loadFriendInfo(String userId) {
        // With an empty id nothing is requested and no fragment is added.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        showLoading();
        FriendAPI.getFriendInfo(userId, new SimpleCallBack<ResultWrapper<LocalUserInfo>>() {
            @Override
            public void onError(ApiException e) {
                Log.w(TAG, "onError: code = " + e.getCode(), e);
                ToastUtil.toastShortMessage(R.string.msg_network_error);
                showProfileFragment();
            }

            @Override
            public void onSuccess(ResultWrapper<LocalUserInfo> result) {
                if (result.isSuccess() && null != result.data) {
                    ContactItemBean user = LocalizeHelper.convertFriendInfo(result.data);
                    // On success the flow continues into the full profile load instead of showing
                    // a fragment here.
                    loadUserProfile(user.getId(), user.isFriend());
                } else {
                    // On this failure path the profile is shown from the data already held.
                    ToastUtil.toastShortMessage(result.msg);
                    showProfileFragment();
                }
            }
        });
    }

    private void loadUserProfile(String id, boolean isFriend) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        showLoading();
        // The result comes back through contactLiveData to onContactLoaded, which clears the
        // loading state by way of showProfileFragment.
        new UserProfileSource(id, isFriend).subscribe(contactLiveData);
    }

    private void loadGroupState(String groupId) {
        showLoading();
        GroupAPI.checkGroupState(groupId, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(R.string.msg_network_error);
                showProfileFragment();
            }

            @Override
            public void onSuccess(BaseResult result) {
                // Only the string "1" counts as friend; any other value, null included, gives
                // false. contactItem is set here because this method runs only from the
                // ContactItemBean branch.
                boolean isFriend = "1".equals(result.data);
                contactItem.setFriend(isFriend);
                showProfileFragment();
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_container;
    }

    @Override
    public void onDealApply(ApplyData item, boolean isAgree) {
        // Group and friend requests go to different endpoints; either one closes the screen on
        // success and only hides the indicator on failure.
        showLoading();
        if (item.isGroup()) {
            dealGroupApply(item.getId(), isAgree);
        } else {
            dealFriendApply(item.getId(), isAgree);
        }
    }

    private void dealFriendApply(String apply, boolean isAgree) {
        applyDataSource.dealFriendApply(apply, isAgree, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                finish();
            }
        });
    }

    private void dealGroupApply(String groupId, boolean isAgree) {
        applyDataSource.dealGroupApply(groupId, isAgree, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                finish();
            }
        });
    }

    @Override
    public void onDeleteFriend(ContactItemBean item) {
        showLoading();
        // The server delete uses the local id, while the conversation removed afterwards is keyed
        // by the contact's id.
        FriendAPI.deleteFriend(item.getLocalId(), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastShortMessage(result.msg);
                ConversationManagerKit.getInstance().deleteConversation(item.getId(), false);
                finish();
                C2CChatManagerKit.getInstance().onForceExit();
            }
        });
    }

    @Override
    public void onSendButtonClick(ContactItemBean contact) {
        String targetId = contact.getLocalId();
        String friendId = contact.getId();
        // The type argument is "2" for a group and "1" for a person.
        FriendSendApplyActivity.start(this, targetId, (contact.isGroup() ? "2" : "1"), friendId);
    }

    @Override
    public void onStartMoments(ContactItemBean contact) {
        MomentsActivity.start(this, contact.getLocalId());
    }

    @Override
    public void onStartConversation(ContactItemBean contact) {
        ChatInfo chatInfo = buildChatInfo(contact);

        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onUpdateFriendRemark(String id, String remark) {
        FriendAPI.modifyRemark(id, remark, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                // Event 1025 carries false on failure and the server's success flag otherwise, so
                // listeners hear the outcome either way.
                MessageEventHelper.sendEvent(1025, false);
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                MessageEventHelper.sendEvent(1025, result.isSuccess());
                ToastUtil.toastShortMessage(result.msg);
            }
        });
    }

    private ChatInfo buildChatInfo(ContactItemBean contact) {
        ChatInfo chatInfo = new ChatInfo();

        // A group chat is titled by nickname only; a one-to-one chat uses the remark when it is
        // set, and the nickname otherwise.
        if (contact.isGroup()) {
            // 2: group chat
            chatInfo.setType(2);
            chatInfo.setId(contact.getId());
            chatInfo.setChatName(contact.getNickname());
        } else {
            // 1: one-to-one chat
            chatInfo.setType(1);
            chatInfo.setId(contact.getId());
            chatInfo.setChatName(TextUtils.isEmpty(contact.getRemark()) ? contact.getNickname() : contact.getRemark());
        }

        return chatInfo;
    }

    /**
     * The data must be a ChatInfo, ContactItemBean or ApplyData for initData to load anything, and
     * type becomes fromType.
     */
    public static void start(Context context, Serializable data, int type) {
        Intent starter = new Intent(context, ProfileActivity.class);
        starter.putExtra("content", data);
        starter.putExtra("from", type);
        context.startActivity(starter);
    }
}
