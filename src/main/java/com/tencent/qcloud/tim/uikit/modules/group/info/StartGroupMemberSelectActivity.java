/*
 * Lets the user pick another member of a group, for example to mention them. startForResult()
 * passes the GroupInfo and waits under REQUEST_CODE. onCreate lists the members from one member
 * query of the IM SDK, leaving out the signed-in user, and a tap returns the pick and closes the
 * screen. The search first loads the group's base profile through GroupRepository to learn its
 * server id, then opens StartGroupMemberSelectSearchActivity. The static instance lets that search
 * close this screen.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.StartGroupMemberSelectSearchActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks a member of a group to mention: lists the group's other members; the picked one comes
 * back (request 33) as user_id_select and user_namecard_select. The search
 * (StartGroupMemberSelectSearchActivity) hands its pick to the chat itself and closes this.
 */
public class StartGroupMemberSelectActivity extends TXBaseActivity {
    /**
     * Callers match this code in onActivityResult to find user_id_select and user_namecard_select
     * in the result.
     */
    public static final int REQUEST_CODE = 33;
    private static final String GROUP_INFO = "groupInfo";
    /** The open picker, closed by the member search when it picks. */
    public static StartGroupMemberSelectActivity instance;

    /**
     * Filled once by the member query, which leaves out the signed-in user.
     */
    private final List<ContactItemBean> mMembers = new ArrayList<>();

    public static void startForResult(Activity activity, GroupInfo groupInfo) {
        Intent intent = new Intent(activity, StartGroupMemberSelectActivity.class);
        intent.putExtra(GROUP_INFO, groupInfo);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so the search can reach this screen; the most recently created
        // picker wins.
        instance = this;
        setContentView(R.layout.group_member_select_layout);
        GroupInfo groupInfo = (GroupInfo) getIntent().getSerializableExtra(GROUP_INFO);
        TitleBarLayout titleBar = findViewById(R.id.group_member_select_title_bar);
        titleBar.setTitle(R.string.group_member_select_title);
        titleBar.setOnLeftClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.group_member_select_list);
        MemberAdapter adapter = new MemberAdapter();
        list.setAdapter(adapter);
        // Without a group the list stays empty and the search button stays unwired.
        if (groupInfo == null) {
            return;
        }
        findViewById(R.id.group_member_select_search).setOnClickListener(v -> openSearch(groupInfo.getId()));
        // Queries by the group's IM id from sequence 0, the start of the list, with no role
        // filter; the callback lists what this one call returns.
        V2TIMManager.getGroupManager().getGroupMemberList(groupInfo.getId(), V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, 0,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onError(int code, String desc) {
                        // On failure the SDK's description is shown and the list stays empty.
                        ToastUtil.toastShortMessage(desc);
                    }

                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult result) {
                        String me = V2TIMManager.getInstance().getLoginUser();
                        for (V2TIMGroupMemberFullInfo info : result.getMemberInfoList()) {
                            // Leaves out the signed-in user, so one never picks oneself.
                            if (!TextUtils.equals(info.getUserID(), me)) {
                                mMembers.add(LocalizeHelper.convertTIMGroupMemberInfo(info));
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only while it still points at this screen, so a newer picker keeps its
        // reference.
        if (instance == this) {
            instance = null;
        }
    }

    /** The member search asks the server, which knows the group by its own id: the IM's profile of the group has it. */
    private void openSearch(String groupId) {
        // Uses the kit's own callback type, not the SDK's, hence the full name. Only success is
        // handled here, and it opens the search with the group's base profile.
        GroupRepository.instance().loadGroupBaseInfo(groupId, new com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback<GroupInfo>() {
            @Override
            public void onSuccess(GroupInfo info) {
                // The search gets the loaded group and an empty map.
                StartGroupMemberSelectSearchActivity.start(StartGroupMemberSelectActivity.this, info, new HashMap<>());
            }
        });
    }

    private void pick(ContactItemBean member) {
        Intent data = new Intent();
        // Returns the member's IM id and the name shown in the row; the caller reads them under
        // these keys.
        data.putExtra("user_id_select", member.getId());
        data.putExtra("user_namecard_select", member.getAliasOrName());
        setResult(RESULT_OK, data);
        finish();
    }

    private class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.group_member_select_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ContactItemBean member = mMembers.get(position);
            ((TextView) holder.itemView.findViewById(R.id.group_member_select_name)).setText(member.getAliasOrName());
            ImageView avatar = holder.itemView.findViewById(R.id.group_member_select_avatar);
            // An empty avatar URL becomes null so the image_head fallback shows.
            Glide.with(avatar).load(TextUtils.isEmpty(member.getAvatarurl()) ? null : member.getAvatarurl())
                    .placeholder(R.mipmap.image_head).fallback(R.mipmap.image_head).into(avatar);
            // A tap returns the member and closes the picker straight away.
            holder.itemView.setOnClickListener(v -> pick(member));
        }

        @Override
        public int getItemCount() {
            return mMembers.size();
        }
    }
}
