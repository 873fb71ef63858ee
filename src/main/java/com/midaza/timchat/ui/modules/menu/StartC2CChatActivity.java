/*
 * Lets the user pick one friend and opens a chat with that friend. The contact list runs in
 * single-select mode and reports each selection change to onSelectChanged, which tracks the
 * current pick. The right title button calls startChat, which checks that pick, builds a ChatInfo,
 * launches ChatActivity and then closes this screen.
 */
package com.midaza.timchat.ui.modules.menu;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.modules.chat.ChatActivity;

public class StartC2CChatActivity extends BaseActivity {
    @BindView(R.id.start_c2c_chat_title)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.contact_list_view)
    public ContactListView mContactListView;

    /**
     * The contact last selected. It can still be set after being deselected, so startChat relies
     * on its isSelected flag.
     */
    private ContactItemBean selectedBean;

    @Override
    public int getLayoutId() {
        return R.layout.popup_start_c2c_chat_activity;
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.sure, ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.getRightTitle().setTextColor(ThemeManager.getPrimaryColor());
        mTitleBar.setOnRightClickListener(this::onSureClick);
        mTitleBar.setOnLeftClickListener(this::onBackClick);

        // 加载好友
        mContactListView.setSingleSelectMode(true);
        mContactListView.loadDataSource(1);
        // 选择监听
        mContactListView.setOnSelectChangeListener((bean, isSelect) -> onSelectChanged(bean, isSelect));
    }

    @Override
    public void initData() {
    }

    private void onSelectChanged(ContactItemBean bean, boolean isSelect) {
        // Picking a different bean clears the old one's flag and stores the new one. For example,
        // selecting A then B leaves A unselected and selectedBean set to B. Deselecting the stored
        // bean clears its flag but keeps the reference.
        if (isSelect && selectedBean != bean) {
            if (null != selectedBean) {
                selectedBean.setSelected(false);
            }
            selectedBean = bean;
        } else if (!isSelect && selectedBean == bean) {
            selectedBean.setSelected(false);
        }
    }

    private void onRightClick(View view) {
        startChat();
    }

    private void onCloseClick(View view) {
        finish();
    }

    public void onBackClick(View view) {
        finish();
    }

    public void onSureClick(View view) {
        startChat();
    }

    public void startChat() {
        // A missing or deselected pick is rejected with a toast prompt.
        if (selectedBean == null || !selectedBean.isSelected()) {
            ToastUtil.toastLongMessage("请选择聊天对象");
            return;
        }
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId(selectedBean.getId());
        String id = selectedBean.getId();
        // The chat name prefers the remark, then the nickname, then the id, while the chat id is
        // always the contact id.
        if (!TextUtils.isEmpty(selectedBean.getRemark())) {
            id = selectedBean.getRemark();
        } else if (!TextUtils.isEmpty(selectedBean.getNickname())) {
            id = selectedBean.getNickname();
        }
        chatInfo.setChatName(id);

        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing after the launch removes the picker, so pressing back in the chat does not
        // return to it.
        finish();
    }
}
