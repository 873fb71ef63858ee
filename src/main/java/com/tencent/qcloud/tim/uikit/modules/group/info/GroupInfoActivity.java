/*
 * Hosts the group profile. start() puts the group's IM id in the intent under GROUP_ID, and
 * onCreate hands the intent's extras to a new GroupInfoFragment as its arguments. The fragment
 * sits in R.id.group_manager_base, the same container it later swaps for the member screens it
 * opens.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;

/**
 * The group's profile screen (GroupInfoFragment, and the member screens it opens over itself in
 * R.id.group_manager_base).
 */
public class GroupInfoActivity extends TXBaseActivity {
    /** The group's IM id. */
    public static final String GROUP_ID = "group_id";

    public static void start(Context context, String groupId) {
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra(GROUP_ID, groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_info_activity);
        // Only on a first start: after recreation the fragment manager restores the fragment
        // itself, and adding another here would put a second copy on top.
        if (savedInstanceState == null) {
            GroupInfoFragment fragment = new GroupInfoFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.group_manager_base, fragment).commitAllowingStateLoss();
        }
    }
}
