/*
 * Shows a profile screen for a friend, stranger or group described by a ContactItemBean passed in
 * the fragment arguments, and wires its rows to actions. newInstance stores the bean, onCreateView
 * binds the views, and initialize then reads the bean back, sets the title, starts the inviter
 * lookup and fills the rows. Which rows and buttons appear depends on the bean's isFriend and
 * isGroup flags. Taps reach onClick, which splits them by view id and hands most of them to
 * mListener from ProfileFragment. The mute switch calls FriendAPI and flips itself back on error,
 * and remark edits go through SelectionActivity.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.InviterInfo;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.SelectionActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.dialog.TUIKitDialog;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.contact.interfaces.OnActionsListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * The fragment is its own click listener for the rows registered in initialize, so each of those
 * taps arrives in onClick.
 */
public class FriendProfileFragment extends ProfileFragment implements View.OnClickListener {

    private LineControllerView mChatTopView;
    private LineControllerView mDisturbView;
    private LineControllerView mClearRecords;
    private LineControllerView mInviterView;
    private TextView mIDView;
    private LineControllerView mRemarkView;
    private LineControllerView mMomentsView;
    private TextView mDeleteFriendView;
    private TextView mNickNameView;
    private ImageView mHeadImageView;
    private TitleBarLayout mTitleBar;
    private TextView mDeleteView;
    private TextView mChatView;
    private TextView mChatSendView;

    /**
     * Contact or group being shown, read from the "content" argument; if it stays null, nothing is
     * bound and onClick ignores every tap.
     */
    private ContactItemBean mContactInfo;
    /**
     * Container for the signature area, which shows a personal signature for people and a notice
     * for groups.
     */
    private ViewGroup mRootSign;
    private TextView mTvSignTitle;
    private TextView mTvSignView;
    private View mBLine;
    private LinearLayout mApplicationLayout;

    /**
     * Stores the bean under "content", the same key initialize reads it back from, so the two must
     * change together.
     */
    public static FriendProfileFragment newInstance(ContactItemBean contactItemBean) {
        Bundle args = new Bundle();
        args.putSerializable("content", contactItemBean);

        FriendProfileFragment friendProfileFragment = new FriendProfileFragment();
        friendProfileFragment.setArguments(args);
        return friendProfileFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.contact_friend_profile_layout, container, false);
        mHeadImageView = view.findViewById(R.id.friend_profile_avatar);
        mNickNameView = view.findViewById(R.id.friend_profile_name);
        mIDView = view.findViewById(R.id.friend_profile_id);
        mRootSign = view.findViewById(R.id.root_sign);
        mTvSignTitle = view.findViewById(R.id.profile_sign_title);
        mTvSignView = view.findViewById(R.id.profile_tv_sign);
        mBLine = view.findViewById(R.id.friend_profile_view_line);
        mApplicationLayout = view.findViewById(R.id.friend_profile_application_layout);
        mRemarkView = view.findViewById(R.id.friend_profile_remark);
        mMomentsView = view.findViewById(R.id.friend_profile_moments);
        mChatTopView = view.findViewById(R.id.friend_profile_chat_to_top);
        mInviterView = view.findViewById(R.id.friend_profile_inviter_info);
        mDeleteFriendView = view.findViewById(R.id.friend_profile_delete_friend);
        mDisturbView = view.findViewById(R.id.friend_profile_mute_notifications);
        mClearRecords = view.findViewById(R.id.friend_profile_clear_records);
        mTitleBar = view.findViewById(R.id.friend_profile_titlebar);
        mDeleteView = view.findViewById(R.id.friend_profile_btn_del);
        mChatView = view.findViewById(R.id.friend_profile_btn_chat);
        mChatSendView = view.findViewById(R.id.friend_profile_btn_send_msg);
        // Must run after every findViewById above, because initialize and bindProfileData use
        // these fields straight away.
        initialize();
        return view;
    }

    private void initialize() {
        mTitleBar.setOnLeftClickListener(v -> onBackPressed());
        mRemarkView.setOnClickListener(this);
        mMomentsView.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);
        mClearRecords.setOnClickListener(this);
        mChatView.setOnClickListener(this);
        mChatSendView.setOnClickListener(this);
        mDeleteFriendView.setOnClickListener(this);


        // Arguments can be absent when the fragment is built without newInstance; mContactInfo
        // then stays null.
        if (getArguments() != null) {
            mContactInfo = (ContactItemBean) getArguments().getSerializable("content");
        }
        if (mContactInfo != null) {
            // A group gets the group-detail title and anything else the profile-details title.
            int strId = mContactInfo.isGroup()
                    ? R.string.group_detail : R.string.profile_details;

            mTitleBar.setTitle(strId);
            // The inviter request is asynchronous, so the inviter row appears only later, after
            // bindProfileData has already filled the rest.
            loadInviterInfo(mContactInfo);
            bindProfileData();
        }
    }

    /**
     * Looks up who brought this contact into a group; a bean with no group code makes no request
     * and leaves the inviter row hidden.
     */
    private void loadInviterInfo(@NonNull ContactItemBean bean) {
        String groupID = bean.getGroupTXCode();
        if (TextUtils.isEmpty(groupID)) {
            return;
        }

        GroupAPI.requestInviterInfo(groupID, bean.getId(), new SingleCallBack<InviterInfo>() {
            @Override
            public void onSuccess(InviterInfo info) {
                // A null reply leaves the row hidden, as if no inviter were known.
                if (info == null) {
                    return;
                }

                mInviterView.setVisibility(View.VISIBLE);
                // If the inviter's code equals the contact's own id, the contact joined alone: id
                // "a" with code "a" shows the self-applied text, and any other code shows "invited
                // by" with the inviter's nickname.
                if (TextUtils.equals(mContactInfo.getId(), info.getTXCode())) {
                    mInviterView.setContent(getString(R.string.group_self_applied));
                } else {
                    mInviterView.setContent(getString(R.string.group_invited_by, info.getNickname()));
                }
            }
        });
    }

    private void bindProfileData() {
        ContactItemBean contact = mContactInfo;
        if (contact == null) {
            return;
        }

        boolean isFriend = contact.isFriend();
        boolean isGroup = contact.isGroup();
        Resources resources = getResources();

        mIDView.setVisibility(View.VISIBLE);
        mApplicationLayout.setVisibility(View.GONE);
        mBLine.setVisibility(View.GONE);

        // The send button is always shown, but its label has three cases in order: a friend gets
        // "send message", a non-friend group gets "apply to join", and anyone else gets "apply to
        // be friends".
        mChatSendView.setVisibility(View.VISIBLE);

        if (isFriend) {
            mChatSendView.setText(R.string.send_message);
        } else if (isGroup) {
            mChatSendView.setText(R.string.group_apply_joint);
        } else {
            mChatSendView.setText(R.string.profile_apply_to_be_friends);
        }


        // Placeholder text used below for an empty signature or remark.
        String nullStr = resources.getString(R.string.none);

        mRootSign.setVisibility(View.VISIBLE);
        if (isGroup) {
            mTvSignTitle.setText(R.string.group_notice);
        } else {
            mTvSignTitle.setText(R.string.self_signature);
        }

        // An empty or null signature shows the placeholder instead of a blank line.
        if (TextUtils.isEmpty(contact.getSignature())) {
            mTvSignView.setText(nullStr);
        } else {
            mTvSignView.setText(contact.getSignature());
        }

        // Remark, moments and delete-friend only make sense for a friend who is a person, so a
        // group hides all three even when isFriend is true.
        if (isFriend && !isGroup) {
            mRemarkView.setVisibility(View.VISIBLE);
            String remark = nullStr;
            if (!TextUtils.isEmpty(contact.getRemark())) {
                remark = contact.getRemark();
            }
            mRemarkView.setContent(remark);

            mMomentsView.setVisibility(View.VISIBLE);
            mDeleteFriendView.setVisibility(View.VISIBLE);
        } else {
            mRemarkView.setVisibility(View.GONE);
            mMomentsView.setVisibility(View.GONE);
            mDeleteFriendView.setVisibility(View.GONE);
        }

        // The pin state is keyed by getId, and the listener is attached after setChecked so
        // setting the initial value does not send it back to ConversationManagerKit.
        if (isFriend) {
            String conversationId = mContactInfo.getId();
            mChatTopView.setVisibility(View.VISIBLE);
            mChatTopView.setChecked(ConversationManagerKit.getInstance().isTopConversation(conversationId));
            mChatTopView.setCheckListener((buttonView, isChecked) ->
                    ConversationManagerKit.getInstance().setConversationTop(conversationId, isChecked));
        } else {
            mChatTopView.setVisibility(View.GONE);
        }

        // The mute switch is keyed by getLocalId, not getId, and starts from the bean's isDisturb
        // flag.
        if (isFriend) {
            String localId = mContactInfo.getLocalId();
            mDisturbView.setVisibility(View.VISIBLE);
            mDisturbView.setChecked(mContactInfo.isDisturb());
            mDisturbView.setCheckListener((buttonView, isChecked) ->
                    onDisturbToggled(localId, buttonView, isChecked));
        } else {
            mDisturbView.setVisibility(View.GONE);
        }

        if (isFriend) {
            mClearRecords.setVisibility(View.VISIBLE);
        } else {
            mClearRecords.setVisibility(View.GONE);
        }


        // Name, id and avatar are filled the same way for every kind of contact.
        setBasicInfo(contact);
    }

    /**
     * The id line shows getLocalCode formatted into the profile_id string; the avatar is loaded
     * only for a non-empty URI, so otherwise the layout's default image stays.
     */
    private void setBasicInfo(ContactItemBean contact) {
        String id = contact.getLocalCode();
        String headUri = contact.getAvatarurl();
        mNickNameView.setText(contact.getNickname());
        String idText = getString(R.string.profile_id, id);
        mIDView.setText(idText);

        if (!TextUtils.isEmpty(headUri)) {
            GlideEngine.loadImage(mHeadImageView, Uri.parse(headUri));
        }
    }

    private void onDisturbToggled(String key, CompoundButton btn, boolean isChecked) {
        // Maps the switch to the state sent to the server: checked becomes 1 and unchecked becomes
        // 2.
        int disturbState = isChecked ? 1 : 2;
        disturbFriend(key, disturbState);
    }

    private void disturbFriend(String key, int disturbState) {
        FriendAPI.muteFriend(key, disturbState, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                // On failure the switch is flipped back, so it again matches the state the server
                // still holds.
                hideLoading();
                mDisturbView.setChecked(!mDisturbView.isChecked());
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideLoading();

                // The bean keeps the new state as text, "1" or "2", and the friend list is
                // reloaded so other screens see the change.
                mContactInfo.setMuteState(String.valueOf(disturbState));
                FriendAPI.loadFriendListDataAsync();
            }
        });
    }

    /**
     * Removes the local conversation for this contact, then broadcasts event 257 with the contact
     * id so listeners can react, and finally shows a toast.
     */
    private void clearChatRecords(View view) {
        //删除会话(清除聊天记录)
        ConversationManagerKit.getInstance().deleteConversation(mContactInfo.getId(), false);

        MessageEventHelper.sendEvent(257,
                mContactInfo.getId());

        ToastUtil.toastLongMessage(R.string.msg_clear_records_success);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Closes the host activity only while the fragment is attached and the activity is not already
     * finishing.
     */
    private void onBackPressed() {
        if (getActivity() != null && !isFinishing()) {
            getActivity().finish();
        }
    }

    private void onDeleteFriendClick(View view) {
        OnActionsListener listener = mListener;
        if (listener != null) {
            listener.onDeleteFriend(mContactInfo);
        }
    }

    /**
     * Updates the row and the bean first, so the screen shows the new remark even with no
     * listener; the listener gets the local id, the same key the mute switch uses.
     */
    private void onRemarkSelected(Object obj) {
        String remark = obj.toString();

        mRemarkView.setContent(remark);
        mContactInfo.setRemark(remark);

        String key = mContactInfo.getLocalId();
        OnActionsListener listener = mListener;
        if (listener != null) {
            listener.onUpdateFriendRemark(key, remark);
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch below reads mContactInfo or needs the host activity, so taps are ignored
        // until both exist.
        if (mContactInfo == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }


        int vid = v.getId();
        // A friend starts a conversation and the profile closes; anyone else triggers
        // onSendButtonClick, which matches the apply labels chosen in bindProfileData.
        if (vid == R.id.friend_profile_btn_send_msg) {
            if (mContactInfo.isFriend()) {
                if (mListener != null) {
                    mListener.onStartConversation(mContactInfo);
                }
                onBackPressed();
            } else {
                if (mListener != null) {
                    mListener.onSendButtonClick(mContactInfo);
                }
            }
        } else if (vid == R.id.friend_profile_delete_friend) {
            // Deletion asks for confirmation first; the listener is called only from the positive
            // button, and cancel just closes the dialog.
            new TUIKitDialog(getContext())
                    .builder()
                    .setCancelable(true)
                    .setCancelOutside(true)
                    .setTitle(getString(R.string.confirm_delete_friends))
                    .setDialogWidth(0.75f)
                    .setPositiveButton(getString(R.string.sure), view -> {
                        if (mListener != null) {
                            mListener.onDeleteFriend(mContactInfo);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), cancelView -> {
                    })
                    .show();
        } else if (vid == R.id.friend_profile_remark) {
            // The remark editor opens with the current remark, one line and a limit of 20, and its
            // result comes back through onRemarkSelected.
            Bundle args = new Bundle();
            args.putString("title", getResources().getString(R.string.profile_remark_edit));
            args.putString("init_content", mContactInfo.getRemark());
            args.putString("hint", getResources().getString(R.string.input_hint_alias));
            args.putInt("lines", 1);
            args.putInt("limit", 20);

            SelectionActivity.startTextSelection(getActivity(), args, obj -> onRemarkSelected(obj));
        } else if (vid == R.id.friend_profile_moments) {
            if (mListener != null) {
                mListener.onStartMoments(mContactInfo);
            }
        } else if (vid == R.id.friend_profile_clear_records) {
            // Clearing history also asks for confirmation, and only the positive button runs
            // clearChatRecords.
            new TUIKitDialog(getContext())
                    .builder()
                    .setCancelable(true)
                    .setCancelOutside(true)
                    .setTitle(getString(R.string.clear_chat_history_confirm))
                    .setDialogWidth(0.75f)
                    .setPositiveButton(getString(R.string.sure), this::clearChatRecords)
                    .setNegativeButton(getString(R.string.cancel), cancelView -> {
                    })
                    .show();
        }
    }
}
