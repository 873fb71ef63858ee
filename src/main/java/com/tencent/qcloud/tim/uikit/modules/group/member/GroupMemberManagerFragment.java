/*
 * Fills the pick screen with the group members the current user may remove, and deletes the ticked
 * ones through the group API. The base fragment drives it: it calls loadPage for each page, which
 * must answer with showPage or loadFailed, and it calls submit when the right button is pressed
 * with at least one person ticked. A delete the server accepts leaves the screen through backward.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.view.View;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.group.member.listener.ManagerBackClickListener;

/**
 * Removes members from the group: its owner the admins and members, an admin the members.
 */
public class GroupMemberManagerFragment extends GroupMemberPickFragment {
    @Override
    int from() {
        return 2;
    }

    @Override
    int title() {
        return R.string.group_remove_member;
    }

    @Override
    int action() {
        return R.string.group_remove;
    }

    @Override
    View.OnClickListener backListener() {
        return new ManagerBackClickListener(this);
    }

    @Override
    void loadPage(int page) {
        QueryMemberBean query = new QueryMemberBean(mGroupInfo.getGroupId(), page);
        // The owner's query asks for roles "2,3"; anyone else asks only for
        // LocalMemberInfo.ROLE_MEMBER rows, so those are the only rows that screen can tick.
        query.role = mGroupInfo.getRole() == GroupInfo.ROLE_OWNER ? "2,3" : LocalMemberInfo.ROLE_MEMBER;
        GroupAPI.getGroupMemberList(query, new SimpleCallBack<ResultsWrapper<LocalMemberInfo>>() {
            @Override
            public void onError(ApiException e) {
                // mNextPage is not moved on a failure, so the next pull asks for the same page
                // again.
                loadFailed();
            }

            @Override
            public void onSuccess(ResultsWrapper<LocalMemberInfo> result) {
                List<ContactItemBean> members = new ArrayList<>();
                // Each server row becomes a ContactItemBean, in the server's order, because the
                // shared adapter shows only that type.
                for (LocalMemberInfo member : result.data) {
                    members.add(LocalizeHelper.convertLocalMemberInfo(member));
                }
                // showPage clears the rows when page is 1, restores ticks from the selection and
                // takes the next page number from result.
                showPage(page, result, members);
            }
        });
    }

    @Override
    void submit(String userIds) {
        // userIds holds the ticked server ids joined by commas, as the base fragment builds them
        // from its selection.
        GroupAPI.deleteMembers(mGroupInfo.getGroupId(), userIds, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                // The server's message is shown whether or not the delete worked. Only a success
                // leaves the screen, so after a failure the ticks stay for another try.
                ToastUtil.toastShortMessage(result.msg);
                if (result.isSuccess()) {
                    backward();
                }
            }
        });
    }
}
