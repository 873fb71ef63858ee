/*
 * Pull-to-refresh listener that reloads the group member list by calling the activity's
 * loadGroupMemberListRequest with true. The RefreshLayout argument is ignored, so this listener
 * does not end the refresh state.
 */
package app.group.manage.listener;

import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberListActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Package app.group.manage.listener.
 */
public final class GroupMemberRefreshListener implements OnRefreshListener {
    public final QueryGroupMemberListActivity activity;

    public GroupMemberRefreshListener(QueryGroupMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        activity.loadGroupMemberListRequest(true);
    }
}
