/*
 * Fills in the hooks of GroupMemberPickFragment for inviting friends into a group. It supplies the
 * title, the action label, a back listener, the value 1 for from(), how each page loads and how
 * the picked ids are sent. Pages come from the server by the group's server id; each friend is
 * converted to a ContactItemBean and handed to showPage().
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.view.View;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.GroupInviteMemberData;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.ArrayList;
import java.util.List;

import app.group.member.listener.InviteBackClickListener;

/**
 * Invites friends who are not in the group yet.
 */
public class GroupMemberInviteFragment extends GroupMemberPickFragment {
    @Override
    int from() {
        return 1;
    }

    @Override
    int title() {
        return R.string.group_invite_member;
    }

    @Override
    int action() {
        return R.string.sure;
    }

    @Override
    View.OnClickListener backListener() {
        return new InviteBackClickListener(this);
    }

    @Override
    void loadPage(int page) {
        // Loads one page by the group's server id. The base class gets the converted friends and
        // the raw result for its paging.
        GroupAPI.getInviteMemberList(mGroupInfo.getGroupId(), page, new SimpleCallBack<ResultsWrapper<GroupInviteMemberData>>() {
            @Override
            public void onError(ApiException e) {
                // Leaves failure handling to the base class's loadFailed().
                loadFailed();
            }

            @Override
            public void onSuccess(ResultsWrapper<GroupInviteMemberData> result) {
                List<ContactItemBean> friends = new ArrayList<>();
                for (GroupInviteMemberData friend : result.data) {
                    friends.add(LocalizeHelper.convertInviteMemberData(friend));
                }
                showPage(page, result, friends);
            }
        });
    }

    @Override
    void submit(String userIds) {
        // Sends the id string the base class built. Only success calls backward(); a failure does
        // nothing here.
        GroupAPI.inviteMembersToGroup(mGroupInfo.getGroupId(), userIds, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(BaseResult result) {
                backward();
            }
        });
    }
}
