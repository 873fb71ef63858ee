/*
 * Lists the user's groups in a ContactListView and opens a chat when a row is tapped. initView
 * wires the title bar, the search row and item clicks, and onResume reloads the list each time the
 * screen comes back to the front. A sticky event bus subscription can hide or show the search row.
 * Chat screens get a ChatInfo built from the tapped contact.
 */
package com.midaza.timchat.ui.modules.contact;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.modules.chat.ChatActivity;

import contact.view.MyGroupsCloseListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyGroupsActivity extends BaseActivity {

    @BindView(R.id.group_list_titlebar)
    public TitleBarLayout mTitleBar;

    @BindView(R.id.group_list)
    public ContactListView mListView;

    @BindView(R.id.act_group_search_root)
    public LinearLayout root_search;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_groups;
    }

    /**
     * Picks the display name by priority: the remark if non-empty, else the nickname if non-empty,
     * else the id. For example, a contact with an empty remark and nickname Team is shown as Team.
     * The chat type is set to 2, and the chat id is always the contact id whichever name was
     * chosen.
     */
    private void openChat(int pos, ContactItemBean contact) {
        ChatInfo info = new ChatInfo();
        info.setType(2);

        String text = contact.getId();
        if (!TextUtils.isEmpty(contact.getRemark())) {
            text = contact.getRemark();
        } else if (!TextUtils.isEmpty(contact.getNickname())) {
            text = contact.getNickname();
        }

        info.setChatName(text);
        info.setId(contact.getId());

        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatInfo", info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MyGroupsActivity.class);
        context.startActivity(starter);
    }

    private void init() {
        mTitleBar.setOnLeftClickListener(new MyGroupsCloseListener(this));
        mTitleBar.setTitle(R.string.add_group_list);
        root_search.setOnClickListener(view -> onSearchClick(view));
        mListView.setOnItemClickListener((position, contact) -> {
            openChat(position, contact);
        });
    }
    private void onCloseClick(View view) {
        finish();
    }
    private void onSearchClick(View view) {
        RouteDistributor.navigateToSearch(this, 5, 2);
    }

    /**
     * Asks the list view to load data source 3; it runs on every resume, so the list reflects
     * group changes made on other screens.
     */
    public void loadGroupList() {
        mListView.loadDataSource(3);
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        init();
    }

    @Override
    public void finish() {
        super.finish();
    }
    /**
     * Sticky delivery also passes the last posted event when this subscriber registers, and MAIN
     * runs it on the UI thread so the view can be changed directly. Only what code 1281 is
     * handled: true hides the search row and false shows it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<Boolean> event) {
        if (event.getWhat()== 1281) {
            boolean bl = event.getData();
            root_search.setVisibility(bl ? View.GONE: View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadGroupList();
    }

    public void onBackClick(View view) {
        finish();
    }

}
