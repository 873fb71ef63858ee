/*
 * Click listener that calls the held manager fragment's backward method on every click, whatever
 * view was clicked; the fragment is fixed at construction.
 */
package app.group.member.listener;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberManagerFragment;

/**
 * Package app.group.member.listener.
 */
public final class ManagerBackClickListener implements View.OnClickListener {

    public final GroupMemberManagerFragment fragment;
    public ManagerBackClickListener(GroupMemberManagerFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.backward();
    }
}
