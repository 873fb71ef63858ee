/*
 * Shows one group member's profile, built from a ContactItemBean passed in the fragment arguments
 * under "content". onCreateView looks up the views and calls initialize, which reads the bean,
 * starts the inviter lookup and fills in avatar, name, signature and id. When the bean has a group
 * code, loadGroupInfo refreshes and loads the group's full info, then getGroupRole fetches the
 * current account's membership to decide whether the apply button and inviter row stay visible.
 * The asynchronous callbacks write straight into the views, and the apply button hands the bean to
 * mListener, which is inherited from ProfileFragment.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.InviterInfo;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ProfileFragment;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class GroupMemberProfileFragment extends ProfileFragment  {
    private TitleBarLayout mTitleBar;
    private ImageView mAvatar;
    private TextView mTvName;
    private TextView mTvIdentifier;
    private TextView mTvSign;
    private TextView mBtnApply;
    private ViewGroup mSignatureView;
    private LineControllerView mInviterView;

    /**
     * Set only in initialize from the arguments; bindProfileData and the network callbacks all
     * read it, and they run only after it was found non-null.
     */
    private ContactItemBean mContactInfo;

    /**
     * Fills the views from mContactInfo and returns early when there is none. The signature row is
     * made visible only for a non-empty signature; otherwise it keeps whatever visibility the
     * layout gives it.
     */
    private void bindProfileData() {
        if (mContactInfo == null) {
            return;
        }
        // Avatar with rounded corners
        Glide.with(this).load(mContactInfo.getAvatarurl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SmartUtil.dp2px(8.0F)))).into(mAvatar);
        mTvName.setText(mContactInfo.getAliasOrName());
        if(!TextUtils.isEmpty(mContactInfo.getSignature())) {
            mSignatureView.setVisibility(View.VISIBLE);
            mTvSign.setText(mContactInfo.getSignature());
        }
        // Only a null group code is skipped here, and a non-null code starts the group info and
        // role lookup chain.
        if (mContactInfo.getGroupTXCode() != null) {
            loadGroupInfo(mContactInfo.getGroupTXCode());
        }
        mTvIdentifier.setText(getString(R.string.profile_id, mContactInfo.getLocalCode()));
        // mListener is read when the button is tapped rather than when it is bound, so a listener
        // set after binding still gets the click.
        mBtnApply.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onSendButtonClick(mContactInfo);
            }
        });
    }

    /**
     * Asks the server for the current account's member record in this group. Both the apply button
     * and the inviter row are hidden only when the group info says it is blocking accounts, the
     * contact is not a friend and the viewer's role equals 200; every other case shows both. For
     * example, a blocking group, a non-friend and role 200 give GONE, while the same case with any
     * other role gives VISIBLE, and so does null group info.
     */
    private void getGroupRole(GroupInfo info, String groupTXCode) {
        GroupAPI.getGroupMemberData(groupTXCode, AccountManager.instance().getTXCode(),
            new SimpleCallBack<V2TIMGroupMemberFullInfo>() {
                @Override
                public void onSuccess(V2TIMGroupMemberFullInfo memberInfo) {
                    boolean isEditRole = memberInfo.getRole() != 200;

                    if (info != null && info.isBlockingAccount() && !mContactInfo.isFriend()
                            && !isEditRole) {
                        mBtnApply.setVisibility(View.GONE);
                        mInviterView.setVisibility(View.GONE);
                    } else {
                        mBtnApply.setVisibility(View.VISIBLE);
                        mInviterView.setVisibility(View.VISIBLE);
                    }
                }
                // Failures are ignored, so both views keep their current visibility.
                @Override
                public void onError(ApiException e) {
                    // empty
                }
            });
    }

    /**
     * Must run after the view lookups in onCreateView, because it sets the title bar and binds
     * data into those views.
     */
    private void initialize() {
        mTitleBar.setTitle(R.string.group_member_profile);
        mTitleBar.setOnLeftClickListener(this::exitPage);
        if (getArguments() != null) {
            mContactInfo = (ContactItemBean) getArguments().getSerializable("content");
        }
        if (mContactInfo != null) {
            loadInviterInfo(mContactInfo);
            bindProfileData();
        }
    }

    /**
     * Looks up who brought contact.getId() into the group, and does nothing when the group code is
     * empty. If the returned inviter's TXCode equals the contact's id, the row reads as
     * self-applied; otherwise it shows the invited-by text with the inviter's nickname. A null
     * result leaves the row unchanged.
     */
    private void loadInviterInfo(@NonNull ContactItemBean contact) {
        String groupTXCode = contact.getGroupTXCode();
        if (TextUtils.isEmpty(groupTXCode)) {
            return;
        }
        GroupAPI.requestInviterInfo(groupTXCode, contact.getId(),
                new SingleCallBack<InviterInfo>() {
                    @Override
                    public void onSuccess(InviterInfo inviterInfo) {
                        if (inviterInfo == null) {
                            return;
                        }
                        if (TextUtils.equals(mContactInfo.getId(), inviterInfo.getTXCode())) {
                            mInviterView.setContent(getString(R.string.group_self_applied));
                        } else {
                            mInviterView.setContent(
                                    getString(R.string.group_invited_by, inviterInfo.getNickname()));
                        }
                    }
                });
    }

    /**
     * Stores the contact under "content", the same key initialize reads back.
     */
    public static GroupMemberProfileFragment newInstance(ContactItemBean contact) {
        Bundle argument = new Bundle();
        argument.putSerializable("content", contact);
        GroupMemberProfileFragment profileFragment = new GroupMemberProfileFragment();
        profileFragment.setArguments(argument);
        return profileFragment;
    }

    private void onApplyClick(View view) {
        if (mListener != null) {
            mListener.onSendButtonClick(mContactInfo);
        }
    }

    /**
     * Finishes the hosting activity, but does nothing when the fragment is detached or the page is
     * already finishing.
     */
    private void exitPage(View v) {
        if (getActivity() == null || isFinishing()) {
            return;
        }
        getActivity().finish();
    }

    /**
     * Shows the loading indicator and marks the cached entry for groupId as stale before the load,
     * so loadGroupFullInfo does not answer from old cache. On success it hides the indicator and
     * chains into getGroupRole with the bean's group code. On error it hides the indicator and
     * shows a network error toast.
     */
    public void loadGroupInfo(String groupId) {
        showLoading();
        V2TIMValueCallback<GroupInfo> cb = new V2TIMValueCallback<GroupInfo>() {
            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(GroupInfo info) {
                hideLoading();
                getGroupRole(info, mContactInfo.getGroupTXCode());
            }
        };
        GroupRepository.instance().needRefreshCache(groupId);
        GroupRepository.instance().loadGroupFullInfo(groupId, cb);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initialize runs before the view is returned, so any of its network replies may land
        // after this method has finished.
        View transView = inflater.inflate(R.layout.contact_member_profile_layout, container, false);
        mTitleBar = transView.findViewById(R.id.member_profile_titlebar);
        mAvatar = transView.findViewById(R.id.member_profile_avatar);
        mTvName = transView.findViewById(R.id.member_profile_name);
        mTvIdentifier = transView.findViewById(R.id.member_profile_id);
        mSignatureView = transView.findViewById(R.id.member_profile_root_sign);
        mTvSign = transView.findViewById(R.id.member_profile_tv_sign);
        mBtnApply = transView.findViewById(R.id.member_profile_send_apply);
        mInviterView = transView.findViewById(R.id.member_profile_inviter_info);

        initialize();
        return transView;
    }
}
