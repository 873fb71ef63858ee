/*
 * Lets the user search the current conversations by title. initData takes the conversation list
 * from ConversationProvider and wraps each conversation in a SearchConversationItem with its title
 * and the PinyinUtil list for that title. initView builds a ContactSearchAdapter over those items,
 * runs the filter once with an empty query, and refilters on every text change in the search box.
 * initView depends on contactList having been built by initData. The back key and the title bar's
 * left icon both close the screen.
 */
package com.midaza.timchat.ui.modules.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.searchlib.PinyinUtil;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;

import app.ui.chat.MessageSearchFinishListener;
import app.ui.chat.SearchConversationItem;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/contact_search")
public class MessageSearchActivity extends BaseActivity {
    @BindView(R.id.act_message_title_bar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.act_message_search_edit)
    public EditText edit_search;
    @BindView(R.id.message_contact_search_recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.message_contact_search_empty_layout)
    public EmptyLayout mEmptyLayout;

    private List<ConversationInfo> conversations;
    /**
     * Built once in initData, so conversations that arrive later cannot be found until the screen
     * is opened again.
     */
    private List<SearchConversationItem> contactList;
    private ContactSearchAdapter searchAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_search;
    }

    private List<SearchConversationItem> convertToContacts(List<ConversationInfo> conversations) {
        List<SearchConversationItem> contacts = new ArrayList<>();
        // An empty conversation list gives an empty item list; a null one throws
        // NullPointerException here.
        for (ConversationInfo info : conversations) {
            List<String> pinyinList = PinyinUtil.getPinYinList(info.getTitle());
            // Each item keeps the title as its own key and inside the ConversationInfo, next to
            // PinyinUtil's list for the same title.
            contacts.add(new SearchConversationItem(info.getTitle(), info, pinyinList));
        }
        return contacts;
    }

    private void onLeftIconClick(View view) {
        finish();
    }

    public void onBackButtonClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        ARouter.getInstance().inject(this);
        conversations = ConversationProvider.getInstance().getDataSource();
        contactList = convertToContacts(conversations);
    }

    @Override
    public void initView() {
        mTitleBarLayout.getLeftIcon().setOnClickListener(new MessageSearchFinishListener(this));
        mTitleBarLayout.setTitle(R.string.search);
        searchAdapter = new ContactSearchAdapter(contactList);
        // Runs the filter once with an empty query, before the user has typed anything.
        searchAdapter.getFilter().filter("");
        mRecyclerView.setAdapter(searchAdapter);

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change refilters with the whole current text, not only the edited part; for
                // example, typing "ab" filters with "a" and then with "ab".
                searchAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on its down event by closing the screen and returning true, so the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
