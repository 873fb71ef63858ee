package com.midaza.timchat.ui.modules.chat;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.StartGroupMemberSelectActivity;

/**
 * The chat screen: hosts a ChatFragment for the chat of the "chatInfo" extra (also reached by the
 * deep link vfchat://com.midaza.yueyou/chat); without one it goes to the main screen.
 */
@Route(path = "/app/chat")
public class ChatActivity extends BaseActivity {
    private ChatFragment mChatFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // The fragment gets the same ChatInfo under the same "chatInfo" key.
        ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        if (chatInfo == null) {
            toMainActivity();
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatInfo", chatInfo);
        mChatFragment = new ChatFragment();
        mChatFragment.setArguments(bundle);
        // commitNow attaches the fragment before initView returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.chat_fragment_container, mChatFragment).commitNow();
    }

    /** The member picker is started by this activity; its pick goes on to the chat. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mChatFragment stays null when the screen closed for lack of chatInfo. Only the member
        // picker's result is passed on.
        if (requestCode == StartGroupMemberSelectActivity.REQUEST_CODE && mChatFragment != null) {
            mChatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
