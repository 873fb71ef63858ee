/*
 * Shows a group's profile and sends the changes made on it to the server. Each onResume runs
 * load(), which asks GroupRepository for the full group by the IM id from the arguments; show()
 * then stores it in mGroupInfo and fills the views and the member list. Every click handler reads
 * mGroupInfo for the group's server id, the user's role and the group's switches. Text edits open
 * SelectionActivity, and the entered text goes to a GroupAPI call. That call's reloadAfter()
 * callback runs load() again when the server accepts the change. Leaving calls the server, removes
 * the chat from the conversations and returns to the main screen.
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
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midaza.timchat.components.picker.PickerImageEngine;
import com.midaza.timchat.ui.modules.contact.ProfileActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.SelectionActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.dialog.TUIKitDialog;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupManagementActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInviteFragment;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberManagerFragment;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberSearchActivity;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A group's profile: its members, name, notice and avatar, and one's name card in it. The owner
 * and admins change the name, notice and avatar, the members where the group allows it. From here:
 * a member's profile, inviting friends, removing members and the group's management (owner and
 * admins), reporting the group, quitting it or, for its owner, dissolving it.
 */
public class GroupInfoFragment extends BaseFragment {
    /**
     * Request code for the image picker; onActivityResult ignores results with any other code.
     */
    private static final int REQUEST_AVATAR = 34;

    /**
     * The adapter's backing list; show() clears and refills it, so the list draws only the latest
     * load.
     */
    private final List<ContactItemBean> mMembers = new ArrayList<>();
    /**
     * The latest loaded group; null until the first show(), and the click handlers read its ids,
     * role and switches.
     */
    private GroupInfo mGroupInfo;
    private View mContent;
    private ImageView mAvatar;
    private LineControllerView mCountView;
    private LineControllerView mNameView;
    private LineControllerView mNoticeView;
    private LineControllerView mNameCardView;
    private LineControllerView mRemoveView;
    private LineControllerView mManageView;
    private TextView mQuitView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound and clicks wired once here; the data come later, from load() in
        // onResume.
        View view = inflater.inflate(R.layout.group_info_fragment, container, false);
        TitleBarLayout titleBar = view.findViewById(R.id.group_info_title_bar);
        titleBar.setTitle(R.string.group_detail);
        titleBar.setOnLeftClickListener(v -> getActivity().finish());
        mContent = view.findViewById(R.id.group_info_content);
        mAvatar = view.findViewById(R.id.group_info_avatar);
        mCountView = view.findViewById(R.id.group_info_member_count);
        mNameView = view.findViewById(R.id.group_info_name);
        mNoticeView = view.findViewById(R.id.group_info_notice);
        mNameCardView = view.findViewById(R.id.group_info_name_card);
        mRemoveView = view.findViewById(R.id.group_info_remove);
        mManageView = view.findViewById(R.id.group_info_manage);
        mQuitView = view.findViewById(R.id.group_info_quit);
        RecyclerView members = view.findViewById(R.id.group_info_members);
        members.setAdapter(new MemberAdapter());

        view.findViewById(R.id.group_info_avatar_row).setOnClickListener(v -> {
            // Changing the avatar picks exactly one image; the path comes back in onActivityResult
            // under REQUEST_AVATAR.
            if (mayChange(mGroupInfo.isAllowAvatar())) {
                Matisse.from(this).choose(MimeType.ofImage(), false).maxSelectable(1)
                        .imageEngine(new PickerImageEngine()).forResult(REQUEST_AVATAR);
            }
        });
        mNameView.setOnClickListener(v -> {
            if (mayChange(mGroupInfo.isAllowName())) {
                // The third argument becomes the editor's "lines": 1 for the name, 3 for the
                // notice. The text goes to the server under the field name "qunname".
                edit(R.string.group_name, mGroupInfo.getChatName(), 1, text -> modify("qunname", text));
            }
        });
        mNoticeView.setOnClickListener(v -> {
            if (mayChange(mGroupInfo.isAllowNotice())) {
                edit(R.string.group_notice, mGroupInfo.getNotice(), 3, text -> modify("gonggao", text));
            }
        });
        // Needs no permission check: each member edits their own name card. The editor starts from
        // the shown text, and the new card is sent with the group's server id.
        mNameCardView.setOnClickListener(v -> edit(R.string.group_name_card, mNameCardView.getContent(), 1,
                text -> GroupAPI.modifyGroupNameCard(mGroupInfo.getGroupId(), text.toString(), reloadAfter())));
        // Inviting is open to every member; removing and managing are only visible to the owner
        // and admins, as show() sets.
        view.findViewById(R.id.group_info_invite).setOnClickListener(v -> open(new GroupMemberInviteFragment()));
        mRemoveView.setOnClickListener(v -> open(new GroupMemberManagerFragment()));
        mManageView.setOnClickListener(v -> GroupManagementActivity.start(getActivity(), mGroupInfo));
        // A report starts from an empty editor and sends the signed-in account's id, the group's
        // server id and the text.
        view.findViewById(R.id.group_info_report).setOnClickListener(v -> edit(R.string.group_report, "", 3,
                text -> GroupAPI.groupReport(AccountManager.instance().getUserId(), mGroupInfo.getGroupId(), text.toString(), reloadAfter())));
        // The owner dissolves the group and everybody else quits it; the same role check picks the
        // button's text in show().
        mQuitView.setOnClickListener(v -> confirmLeave(mGroupInfo.getRole() == GroupInfo.ROLE_OWNER));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made on the member or management screens show once they
        // return here.
        load();
    }

    /**
     * The group as the IM and the server have it now; the screen shows nothing to act on until then.
     */
    private void load() {
        // The IM id GroupInfoActivity put in the arguments; null when there are no arguments.
        String id = getArguments() == null ? null : getArguments().getString(GroupInfoActivity.GROUP_ID);
        GroupRepository.instance().needRefreshCache(id);
        showLoading();
        GroupRepository.instance().loadGroupFullInfo(id, new V2TIMValueCallback<GroupInfo>() {
            @Override
            public void onError(int code, String desc) {
                // Only the loading state ends here; whatever the screen showed before stays.
                super.onError(code, desc);
                hideLoading();
            }

            @Override
            public void onSuccess(GroupInfo info) {
                hideLoading();
                // The answer can arrive after the fragment has left or its view is gone. A group
                // without a server id is not shown, since each server call here takes that id.
                if (!isFinishing() && getView() != null && !TextUtils.isEmpty(info.getGroupId())) {
                    show(info);
                }
            }
        });
    }

    private void show(GroupInfo info) {
        mGroupInfo = info;
        mContent.setVisibility(View.VISIBLE);
        mMembers.clear();
        // Replaces the list entirely rather than appending, so a reload never duplicates members.
        mMembers.addAll(info.getMemberInfos());
        ((RecyclerView) getView().findViewById(R.id.group_info_members)).getAdapter().notifyDataSetChanged();
        // getMemberCount() falls back to the loaded members when the count is 0: a count of 0 with
        // 12 members loaded shows 12.
        mCountView.setContent(getString(R.string.group_member_count, info.getMemberCount()));
        // An empty URL becomes null so Glide shows the default_head fallback instead of trying to
        // load an empty string.
        Glide.with(this).load(TextUtils.isEmpty(info.getFaceUrl()) ? null : info.getFaceUrl())
                .placeholder(R.drawable.default_head).fallback(R.drawable.default_head).into(mAvatar);
        mNameView.setContent(info.getChatName());
        mNoticeView.setContent(info.getNotice());
        // Without the user's own member info, the name card shows empty.
        mNameCardView.setContent(info.getSelfInfo() == null ? "" : info.getSelfInfo().getNameCard());
        // Roles 300 (admin) and 400 (owner) count as managers; 200 (member) and 0 (not a member)
        // do not.
        boolean manager = info.getRole() >= GroupInfo.ROLE_ADMIN;
        mRemoveView.setVisibility(manager ? View.VISIBLE : View.GONE);
        mManageView.setVisibility(manager ? View.VISIBLE : View.GONE);
        mQuitView.setText(info.getRole() == GroupInfo.ROLE_OWNER ? R.string.group_dissolve : R.string.group_quit);
    }

    /**
     * The owner and admins may change the group's name, notice and avatar; the members where the
     * group allows it.
     */
    private boolean mayChange(boolean allowed) {
        // The switch only binds plain members. For example, a member (200) with allowName false
        // gets the toast and false, while an admin (300) passes whatever the switch says.
        if (allowed || mGroupInfo.getRole() >= GroupInfo.ROLE_ADMIN) {
            return true;
        }
        ToastUtil.toastShortMessage(R.string.group_change_forbidden);
        return false;
    }

    private void edit(@StringRes int title, String content, int lines, SelectionActivity.OnResultReturnListener listener) {
        // The editor gets its title text, starting text and line count through these keys; the
        // listener receives the entered text.
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(title));
        bundle.putString("init_content", content);
        bundle.putInt("lines", lines);
        SelectionActivity.startTextSelection(getActivity(), bundle, listener);
    }

    private void modify(String field, Object value) {
        // The field name is the server's own. modify("gonggao", text) sends the one-entry map
        // {"gonggao": text} together with the group's server id.
        GroupAPI.modifyGroupInfo(mGroupInfo.getGroupId(), Collections.singletonMap(field, value.toString()), reloadAfter());
    }

    /** Shows the server's answer, and the group again once it changed. */
    private SimpleCallBack<BaseResult> reloadAfter() {
        // A new callback for each request. A network failure only shows a generic error. A server
        // answer always shows its msg, but the group reloads only when isSuccess() holds and the
        // fragment is still alive, so a refused change leaves the screen as it was.
        return new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                ToastUtil.toastShortMessage(result.msg);
                if (result.isSuccess() && !isFinishing()) {
                    load();
                }
            }
        };
    }

    /** The invite or remove screen over this one; its back button comes back here. */
    private void open(Fragment fragment) {
        Bundle args = new Bundle();
        // The invite and remove screens get the whole loaded group, stored as a serializable under
        // GroupMemberSearchActivity.GROUP_INFO.
        args.putSerializable(GroupMemberSearchActivity.GROUP_INFO, mGroupInfo);
        fragment.setArguments(args);
        // Replaces this fragment in the activity's container and adds it to the back stack. Back
        // pops it, and this fragment's onResume then reloads the group.
        getParentFragmentManager().beginTransaction().replace(R.id.group_manager_base, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips a cancelled pick as well as results of other requests.
        if (requestCode != REQUEST_AVATAR || resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only the first path is used; the picker allows one image anyway.
        List<String> picked = Matisse.obtainPathResult(data);
        if (picked.isEmpty()) {
            return;
        }
        File file = new File(picked.get(0));
        HttpParams params = new HttpParams();
        // Sends a multipart upload: the group's server id under "qunid" and the file, with its own
        // name, under "qunpic".
        params.put("qunid", mGroupInfo.getGroupId());
        params.put("qunpic", file, file.getName(), null);
        GroupAPI.uploadGroupAvatar(params, reloadAfter());
    }

    private void confirmLeave(boolean dissolve) {
        // Confirms before leaving; cancel just closes the dialog, and a tap outside closes it too.
        new TUIKitDialog(getActivity()).builder().setCancelable(true).setCancelOutside(true)
                .setTitle(getString(dissolve ? R.string.group_dissolve_confirm : R.string.group_quit_confirm))
                .setDialogWidth(0.75f)
                .setPositiveButton(getString(R.string.sure), v -> leave(dissolve))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /** Quits or dissolves the group; then its chat goes from the conversations and the main screen comes back. */
    private void leave(boolean dissolve) {
        // One callback serves both quitting and dissolving. An error shows the exception's
        // message; a refused answer shows the server's msg and stops there.
        SimpleCallBack<BaseResult> callBack = new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                ToastUtil.toastShortMessage(result.msg);
                if (!result.isSuccess()) {
                    return;
                }
                // The conversation is removed by the group's IM id (getId()), not by the server id
                // the request used.
                ConversationManagerKit.getInstance().deleteConversation(mGroupInfo.getId(), true);
                // Navigating needs a live activity; the conversation is removed either way.
                if (!isFinishing()) {
                    RouteDistributor.navigateToMain(getActivity(), null);
                    getActivity().finish();
                }
            }
        };
        if (dissolve) {
            GroupAPI.dissolveGroup(mGroupInfo.getGroupId(), callBack);
        } else {
            GroupAPI.quitGroup(mGroupInfo.getGroupId(), callBack);
        }
    }

    /**
     * Draws mMembers as avatar and name rows; show() refreshes it after each load.
     */
    private class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.group_info_member_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ContactItemBean member = mMembers.get(position);
            ((TextView) holder.itemView.findViewById(R.id.group_info_member_name)).setText(member.getAliasOrName());
            ImageView avatar = holder.itemView.findViewById(R.id.group_info_member_avatar);
            // An empty avatar URL becomes null so the default_head fallback shows.
            Glide.with(avatar).load(TextUtils.isEmpty(member.getAvatarurl()) ? null : member.getAvatarurl())
                    .placeholder(R.drawable.default_head).fallback(R.drawable.default_head).into(avatar);
            holder.itemView.setOnClickListener(v -> {
                // Tapping one's own row does nothing; any other member opens their profile.
                if (!TextUtils.equals(member.getId(), V2TIMManager.getInstance().getLoginUser())) {
                    ProfileActivity.start(getActivity(), member, 5);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mMembers.size();
        }
    }
}
