package app.group.manage.listener;

import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberListActivity;

import i.p.a.b.b.j_2;
import i.p.a.b.f.d_2;

/**
 * Package app.group.manage.listener.
 */
public final class GroupMemberRefreshListener implements d_2 {
    public final QueryGroupMemberListActivity activity;

    public GroupMemberRefreshListener(QueryGroupMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void m(j_2 refreshLayout) {
        // Every m callback calls loadGroupMemberListRequest with true; refreshLayout is not used.
        activity.loadGroupMemberListRequest(true);
    }
}
