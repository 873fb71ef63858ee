/*
 * Click listener that calls the held invite fragment's backward method on every click, whatever
 * view was clicked; the fragment is fixed at construction.
 */
package app.group.member.listener;

import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInviteFragment;

/**
 * Package app.group.member.listener.
 */
public final class InviteBackClickListener implements View.OnClickListener {

    public final GroupMemberInviteFragment fragment;

    public InviteBackClickListener(GroupMemberInviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.backward();
    }

}
