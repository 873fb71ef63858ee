/*
 * Lets the user pick contacts and create a group chat with them. Both the contact list and the
 * search screen feed one map of selected members, keyed by contact id. The right-hand title action
 * joins those ids with commas and sends them through GroupAPI.createGroup. On success the screen
 * is replaced by ChatActivity, opened on the returned group; on failure the creating flag is
 * cleared so the user can retry. The search screen receives the current selection and sends back a
 * replacement map under request code 519, which also refreshes the list adapter's checked state.
 */
package com.midaza.timchat.ui.modules.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.CreateGroupResult;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.modules.chat.ChatActivity;
import com.midaza.timchat.ui.modules.chat.ChatCreateSearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class StartGroupChatActivity extends BaseActivity {

    @BindView(R.id.group_create_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.group_create_chat_member_list)
    public ContactListView mContactListView;
    @BindView(R.id.act_start_group_chat_search_root)
    public LinearLayout root_search;

    /**
     * Blocks a second submit while a request is in flight. Only onError resets it, because on
     * success the activity finishes.
     */
    private boolean creating;

    //选中的人集合
    private Map<String, ContactItemBean> selectedMembers = new HashMap<>();
    /**
     * Starts at -1, and nothing in this class changes it. With -1, both groupTypeIndex checks in
     * submit are skipped, so groupType stays at 2.
     */
    private int groupTypeIndex = -1;
    private int groupType = 2;

    /**
     * Filled once in init from the group_type string array.
     */
    private ArrayList<String> groupTypes = new ArrayList<>();

    public void onBackClicked(View v) {
        finish();
    }

    @Override
    public void initData() { }

    @Override
    public void initView() {
        // The left icon leaves without creating anything, the same as onBackClicked.
        mTitleBar.getLeftIcon().setOnClickListener(v -> onCancelClicked(v));

        mTitleBar.setTitle(R.string.start_group_chat);
        mTitleBar.getMiddleTitle().setTextColor(getResources().getColor(R.color.color_black_1F));
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the title is 18sp.
        mTitleBar.getMiddleTitle().setTextSize(2,18);

        // A second setTitle call places the "create" text on the right; that text is the submit
        // button.
        mTitleBar.setTitle(R.string.create, ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.getRightTitle().setTextColor(getResources().getColor(R.color.colorPrimary));
        mTitleBar.getRightTitle().setTextSize(2,18);
        mTitleBar.getRightTitle().setOnClickListener(v -> {
            submit();
        });

        root_search.setOnClickListener(v -> onSearchClicked(v));

        init();
    }

    /**
     * Starts the picker with a plain Intent, so context may be any Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, StartGroupChatActivity.class);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    private void init() {
        String[] typesArray = getResources().getStringArray(R.array.group_type);
        groupTypes.addAll(Arrays.asList(typesArray));
        mContactListView.loadDataSource(7);
        // Each checkbox toggle in the list goes through updateSelection, keeping selectedMembers
        // in step with what is shown as checked.
        mContactListView.setOnSelectChangeListener((contact, isSelected) -> updateSelection(contact, isSelected));
    }

    private void submit() {
        if (creating) {
            return;
        }

        // An empty selection only shows a toast; no request is sent.
        if (selectedMembers.isEmpty()) {
            ToastUtil.toastLongMessage(getResources().getString(R.string.tips_empty_group_member));
            return;
        }

        if (groupTypeIndex > 0 && groupType == -1) {
            ToastUtil.toastLongMessage(getResources().getString(R.string.tips_empty_group_type));
            return;
        }
        if (groupTypeIndex == 0) {
            groupType = -1;
        }

        // Builds a comma-separated id list, with the separator added only before the second and
        // later ids. For example, ids "a" and "b" give "a,b". The order follows HashMap iteration,
        // not the order of selection.
        StringBuilder groupMemberIds = new StringBuilder();
        for (String memberId: selectedMembers.keySet()) {
            if (groupMemberIds.length() > 0) {
                groupMemberIds.append(",");
            }
            groupMemberIds.append(memberId);
        }
        createGroup(groupMemberIds.toString());
        creating = true;
    }

    /**
     * Shows a loading indicator before the request; both callbacks hide it again.
     */
    private void createGroup(String members) {
        showLoading();
        GroupAPI.createGroup(members, new SimpleCallBack<CreateGroupResult>() {
            @Override
            public void onSuccess(CreateGroupResult response) {
                hideLoading();
                String groupId = response.getId();
                String txGroupCode = response.getTXGroupCode();
                String groupName = response.getGroupName();
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(2);
                // ChatActivity is given the TX group code as the chat id, together with the
                // returned group name.
                chatInfo.setId(txGroupCode);
                chatInfo.setChatName(groupName);

                Intent intent = new Intent(StartGroupChatActivity.this, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                startActivity(intent);
                // Finishing removes the picker, so back from the new chat does not return here.
                finish();
            }

            @Override
            public void onError(ApiException e) {
                creating = false;
                hideLoading();
                ToastUtil.toastLongMessage(R.string.create_failed);
            }
        });
    }

    /**
     * Entries are keyed by contact id. Selecting the same contact again replaces its entry, and
     * deselecting an id that is not in the map changes nothing.
     */
    private void updateSelection(ContactItemBean contact, boolean isSelected) {
        if (isSelected) {
            selectedMembers.put(contact.getId(), contact);
        } else {
            selectedMembers.remove(contact.getId());
        }
    }

    private void onCancelClicked(View v) {
        finish();
    }

    private void onSearchClicked(View v) {
        // Hands the search screen the current selection so it can show members that are already
        // picked.
        ChatCreateSearchActivity.start(this, selectedMembers);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 519 is the request code the search screen's result is expected under; results for other
        // codes are ignored, and a null Intent is skipped.
        if (requestCode == 519) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            Map<String, ContactItemBean> selectList= (Map<String, ContactItemBean>)bundle.getSerializable("select_list");
            restoreSelection(selectList);
        }
    }

    private void restoreSelection(Map<String, ContactItemBean> selection) {
        // Clearing first makes the returned map a full replacement, so members unchecked on the
        // search screen drop out here as well.
        selectedMembers.clear();
        selectedMembers.putAll(selection);
        mContactListView.getAdapter().setSelectSource(selectedMembers);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_start_group_chat_activity;
    }
}
