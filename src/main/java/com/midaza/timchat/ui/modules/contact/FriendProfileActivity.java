/*
 * Shows a contact's or applicant's profile in a FriendProfileLayout and turns the layout's action
 * callbacks into navigation and server requests. start packs the profile object and an origin code
 * into the Intent, and initView reads them back, hands them to the layout and registers one
 * listener for all user actions. Deleting a friend and answering a friend or group application
 * first show a loading indicator; their callbacks hide it on both outcomes and close the screen
 * only on success. Remark edits show no indicator and report their outcome as event 1025 instead.
 */
package com.midaza.timchat.ui.modules.contact;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import butterknife.BindView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.component.network.datasource.ApplyDataSource;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.FriendProfileLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.modules.chat.ChatActivity;
import com.midaza.timchat.ui.modules.discovery.MomentsActivity;
import com.midaza.timchat.ui.modules.menu.FriendSendApplyActivity;

import java.io.Serializable;

public class FriendProfileActivity extends BaseActivity {

    /**
     * Filled by FriendProfileActivity_ViewBinding; initView dereferences it, so binding has to
     * happen before initView runs.
     */
    @BindView(R.id.friend_profile)
    public FriendProfileLayout mProfileLayout;

    /**
     * One instance per screen, shared by the friend-application and group-application handlers.
     */
    private final ApplyDataSource applyDataSource = new ApplyDataSource();

    /**
     * Sends the accept or reject decision for a group application. The caller has already shown
     * the loading indicator, so both callbacks hide it; only success finishes the screen, so after
     * an error the profile stays open.
     */
    private void handleGroupApply(String id, boolean isAgreed) {
        applyDataSource.dealGroupApply(id, isAgreed, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult model) {
                hideLoading();
                finish();
            }
        });
    }

    /**
     * The server delete is keyed by the local id, while the local conversation is removed by
     * getId(), so the bean must carry both ids.
     */
    private void deleteFriend(ContactItemBean bean) {
        FriendAPI.deleteFriend(bean.getLocalId(), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult model) {
                hideLoading();
                ToastUtil.toastShortMessage(model.msg);

                // Clears the conversation with the removed friend from the local list after the
                // server confirms the deletion.
                ConversationManagerKit.getInstance().deleteConversation(bean.getId(), false);

                finish();
                // Runs after finish() in the same callback; finish only schedules the close, so
                // this call still executes.
                C2CChatManagerKit.getInstance().onForceExit();
            }
        });
    }


    /**
     * The extra keys "content" and "from" must match those read in initView; obj travels as a
     * Serializable extra.
     */
    public static void start(Context context, Serializable obj, int from) {
        Intent starter = new Intent(context, FriendProfileActivity.class);
        starter.putExtra("content", obj);
        starter.putExtra("from", from);
        context.startActivity(starter);
    }


    /**
     * No loading indicator is shown here; listeners of event 1025 receive true on success and
     * false on failure, and the success toast shows the server's msg text.
     */
    private void modifyRemark(String localId, String remark) {
        FriendAPI.modifyRemark(localId, remark, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                MessageEventHelper.sendEvent(1025, false);
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult model) {
                MessageEventHelper.sendEvent(1025, true);
                ToastUtil.toastShortMessage(model.msg);
            }
        });
    }

    /**
     * Same flow as handleGroupApply, but for friend applications.
     */
    private void dealFriendApply(String id, boolean isAgreed) {
        applyDataSource.dealFriendApply(id, isAgreed, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult model) {
                hideLoading();
                finish();
            }
        });
    }

    @Override
    public void initView() {

        Serializable content = getIntent().getSerializableExtra("content");
        // A missing "from" extra falls back to 0.
        int from = getIntent().getIntExtra("from",0);
        mProfileLayout.setLifecycleOwner(this);
        mProfileLayout.setupData(content,from);
        mProfileLayout.setOnActionsListener(new FriendProfileLayout.OnActionsListener() {

            // Chat type codes: 2 for a group, 1 for one-to-one. Groups are named by nickname; a
            // person is named by the remark unless it is null or empty, e.g. remark "" and
            // nickname "Ann" gives "Ann".
            private ChatInfo buildChatInfo(ContactItemBean bean) {
                ChatInfo chatInfo = new ChatInfo();
                // chat type: 2 = group, 1 = one-to-one
                if (bean.isGroup()) {
                    chatInfo.setType(2);
                    chatInfo.setId(bean.getId());
                    chatInfo.setChatName(bean.getNickname());
                } else {
                    chatInfo.setType(1);
                    chatInfo.setId(bean.getId());
                    chatInfo.setChatName(TextUtils.isEmpty(bean.getRemark()) ? bean.getNickname() : bean.getRemark());
                }
                return chatInfo;
            }

            @Override
            public void onStartConversation(ContactItemBean bean) {
                ChatInfo chatInfo = this.buildChatInfo(bean);

                Intent intent = new Intent(FriendProfileActivity.this, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                // NEW_TASK lets the chat screen start in its own task rather than on top of this
                // activity's stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onSendButtonClick(ContactItemBean bean) {
                // The local id goes in as the target id and getId() as the name argument; the type
                // string reuses the codes from buildChatInfo, "2" for a group and "1" for a
                // person.
                String toId = bean.getLocalId();
                String toName = bean.getId();
                String type = bean.isGroup()? "2" : "1";
                FriendSendApplyActivity.start(FriendProfileActivity.this, toId, type, toName);
            }

            @Override
            public void onDealApply(ApplyData data, boolean isAgreed) {
                // Shown before dispatch; each of the two handlers hides it in both callbacks.
                showLoading();
                if (data.isGroup()) {
                    handleGroupApply(data.getId(),isAgreed);
                } else {
                    dealFriendApply(data.getId(), isAgreed);
                }
            }

            @Override
            public void onDeleteFriend(ContactItemBean bean) {
                showLoading();
                deleteFriend(bean);
            }

            @Override
            public void onUpdateFriendRemark(String id, String remark) {
                modifyRemark(id, remark);
            }

            @Override
            public void onStartMoments(ContactItemBean bean) {
                // Moments are opened by the contact's local id, as in deleteFriend.
                MomentsActivity.start(FriendProfileActivity.this, bean.getLocalId());
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_profile;
    }
}
