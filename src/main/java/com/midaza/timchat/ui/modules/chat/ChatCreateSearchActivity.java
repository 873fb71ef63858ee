/*
 * Searches friends by keyword and lets the user tick them for a new group chat. start copies the
 * caller's selection into the intent, and initData reads that copy back as the working map keyed
 * by contact id. Each search replaces the list, marking rows whose id is already in the map as
 * ticked, and the adapter's select listener adds or removes entries. finish always sets RESULT_OK
 * with the map, so every way out returns the current selection under "select_list".
 */
package com.midaza.timchat.ui.modules.chat;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.modules.menu.SearchAdapter;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds friends by keyword for a new group chat and ticks or unticks them; going back returns the
 * whole selection (result "select_list", by IM id).
 */
public class ChatCreateSearchActivity extends BaseActivity {
    /**
     * The caller matches this code in onActivityResult to find the returned selection.
     */
    public static final int REQUEST_CODE = 519;

    private final List<ContactItemBean> results = new ArrayList<>();
    private final SearchDataSource dataSource = new SearchDataSource(4, 1);
    /**
     * Maps a contact id to its bean; it outlives each search, so ticks made in an earlier search
     * stay in the result.
     */
    private HashMap<String, ContactItemBean> selected;
    private SearchAdapter adapter;
    private EditText input;

    public static void start(Activity activity, Map<String, ContactItemBean> selected) {
        Intent intent = new Intent(activity, ChatCreateSearchActivity.class);
        // Copied into a HashMap so any Map passes as a Serializable extra; later ticks change this
        // copy, not the caller's map.
        intent.putExtra("select_list", new HashMap<>(selected));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lookup;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        // Launching through start guarantees the extra; selected is used later without a null
        // check.
        selected = (HashMap<String, ContactItemBean>) getIntent().getSerializableExtra("select_list");
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.lookup_titlebar);
        titleBar.setTitle(R.string.search);
        titleBar.setOnLeftClickListener(v -> finish());
        input = findViewById(R.id.et_add_more_friend);
        input.setHint(R.string.input_nickname_to_search);
        // Any editor action, including the keyboard's search or enter key, runs the search and
        // consumes the event.
        input.setOnEditorActionListener((v, actionId, event) -> {
            search();
            return true;
        });
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        findViewById(R.id.iv_img_delete).setOnClickListener(v -> input.setText(""));
        adapter = new SearchAdapter(results);
        adapter.setSourceFrom(4);
        // A tick is stored both on the bean, for redrawing the row, and in selected, for the
        // result.
        adapter.setOnSelectChangedListener((contact, isSelected) -> {
            contact.setSelected(isSelected);
            if (isSelected) {
                selected.put(contact.getId(), contact);
            } else {
                selected.remove(contact.getId());
            }
        });
        RecyclerView list = findViewById(R.id.add_more_recycler_view);
        list.setAdapter(adapter);
    }

    private void search() {
        // The keyword is trimmed; a blank one shows a hint and leaves the list unchanged.
        String keyword = input.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.toastShortMessage(R.string.input_hint_content);
            return;
        }
        dataSource.clear();
        dataSource.setKeyword(keyword).subscribe(new DataLoadCallback<ResultsWrapper<?>>() {
            @Override
            public void onDataLoaded(ResultsWrapper<?> page) {
                // The new page replaces the previous results rather than adding to them.
                results.clear();
                for (Object item : page.data) {
                    ContactItemBean contact = LocalizeHelper.convertFriendInfo((LocalUserInfo) item);
                    // Example: a friend ticked in an earlier search shows up ticked again, because
                    // its id is still a key in selected.
                    results.add(contact.setSelected(selected.containsKey(contact.getId())));
                }
                if (results.isEmpty()) {
                    // On an empty result the server's message is shown if it has one, otherwise a
                    // generic no-result text.
                    ToastUtil.toastLongMessage(TextUtils.isEmpty(page.msg) ? getString(R.string.msg_no_result) : page.msg);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadFailed(int code, @Nullable String msg, @Nullable Exception e) {
                // A failed search leaves the previous results on screen.
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
        });
    }

    @Override
    public void finish() {
        // The result is set here rather than by a button, so the title bar's back, the system back
        // and any other finish all return the selection.
        setResult(RESULT_OK, new Intent().putExtra("select_list", selected));
        super.finish();
    }
}
