/*
 * Lets the user search a group's members page by page and tick members, then hands the ticked set
 * back to the caller. The intent supplies a mode (FROM), the GroupInfo and the earlier selection
 * map. initData picks a SearchDataSource for the mode, and initView wires the adapter, the
 * keyboard search action and load-more. A keyboard search starts a fresh first page through
 * doSearchRequest(true), while load-more continues with false. Each page arrives in setupDataList,
 * where changeData converts it and marks members already in mMembers. mMembers is the shared
 * selection state: the adapter's listener updates it, and both back paths return it through
 * setResult.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.bean.GroupInviteMemberData;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupMemberSearchAdapter;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import app.common.ui.DialogHelper;

public class GroupMemberSearchActivity extends TXBaseActivity  {
    public static final int GROUP_MEMBER_SEARCH_REQUEST_CODE = 1;

    /**
     * SELECT_LIST names both the incoming selection extra and the extra in the result intent.
     */
    public static final String SELECT_LIST = "select_list";
    public static final String FROM = "from";
    public static final String GROUP_INFO = "group_info";

    private TitleBarLayout mTitleBar;
    private EditText edit_search;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private GroupMemberSearchAdapter mAdapter;

    /**
     * From the FROM extra: 1 and 2 choose both the data source in initData and the item conversion
     * in changeData; 0 leaves mDataSource null.
     */
    private int mFrom;
    private SearchDataSource mDataSource;
    private GroupInfo groupInfo;
    private List<ContactItemBean> mDataList = new ArrayList<>();

    /**
     * Keyed by getLocalId. Because changeData checks this map, ticks survive across pages and new
     * keywords.
     */
    private Map<String, ContactItemBean> mMembers = new HashMap<String, ContactItemBean>();


    /**
     * Converts one page of raw results by mode: mode 1 treats the list as GroupInviteMemberData,
     * mode 2 as LocalMemberInfo, and any other mode returns an empty list. Each item is marked
     * selected exactly when its local id is already a key in mMembers.
     */
    private List<ContactItemBean> changeData(List<?> mDataList) {
        List<ContactItemBean> memberList = new ArrayList<>();

        if (mFrom == 1) {
            for (GroupInviteMemberData member : (List<GroupInviteMemberData>) mDataList) {
                ContactItemBean item = LocalizeHelper.convertInviteMemberData(member);
                if ((!mMembers.isEmpty()) && mMembers.keySet().contains(item.getLocalId())) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                memberList.add(item);
            }
        } else if (mFrom == 2) {
            for (LocalMemberInfo member : (List<LocalMemberInfo>) mDataList) {
                ContactItemBean item = LocalizeHelper.convertLocalMemberInfo(member);
                if ((!mMembers.isEmpty()) && mMembers.keySet().contains(item.getLocalId())) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                memberList.add(item);
            }
        }
        return memberList;
    }

    /**
     * first=true resets the source to page 1 with the current keyword and group id, re-enables
     * load-more and empties the shown list. first=false keeps the source's page and keyword for
     * load-more. If the source reports a request already loading, the call returns without
     * subscribing.
     */
    private void doSearchRequest(boolean first) {
        final String kwd = edit_search.getText().toString().trim();
        Log.i(TAG, "doSearchRequest, " + kwd);
        mDataSource.clear();

        if (first) {
            mDataSource.setNextPage(1);
            mDataSource.setKeyword(kwd);
            mDataSource.setGroupId(groupInfo.getGroupId());
            mRefreshLayout.setNoMoreData(false);
            mRefreshLayout.setEnableLoadMore(true);

            mDataList.clear();
            mAdapter.notifyDataSetChanged();
        }

        if (mDataSource.getStatus().getLoading()) {
            // do nothings.
            return;
        }
        // Hides the keyboard before the request goes out.
        DialogHelper.hideSoftInput(this);
        mDataSource.subscribe(new DataLoadCallback<ResultsWrapper<?>>() {
            @Override
            public void onLoadFailed(int errorCode, @Nullable String errMsg, @Nullable Exception e) {
                mRefreshLayout.finishLoadMore(false);
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onDataLoaded(ResultsWrapper<?> data) {
                setupDataList(data);
            }
        });
    }

    /**
     * Reads the intent extras, then clears mMembers and refills it from the passed selection map.
     * Mode 1 builds SearchDataSource(7, 1); any other non-zero mode builds SearchDataSource(8, 1)
     * and also passes the group role from groupInfo.
     */
    private void initData() {
        mFrom = getIntent().getIntExtra(FROM, 0);
        groupInfo = (GroupInfo) getIntent().getSerializableExtra(GROUP_INFO);
        Map<String, ContactItemBean> selectedList = (Map<String, ContactItemBean>) getIntent().getSerializableExtra(SELECT_LIST);
        mMembers.clear();
        if (!selectedList.isEmpty())
            mMembers.putAll(selectedList);

        if (mFrom != 0) {
            if (mFrom == 1) {
                mDataSource = new SearchDataSource(7, 1);
            } else {
                mDataSource = new SearchDataSource(8, 1);
                ((SearchDataSource) mDataSource).setRole(groupInfo.getRole());
            }
        }
    }

    private void initView() {
        mTitleBar = findViewById(R.id.group_member_search_title_bar);
        mTitleBar.setOnLeftClickListener(this::onBackIconClick);
        edit_search = findViewById(R.id.group_member_search_edit);
        mRefreshLayout = findViewById(R.id.act_group_member_search_refresh_layout);
        mRecyclerView = findViewById(R.id.act_group_member_search_list);

        // mDataList is handed to the adapter, and setupDataList changes that same list before
        // notifying the adapter.
        mAdapter = new GroupMemberSearchAdapter(mDataList);
        mAdapter.setSourceFrom(7);
        // Each tick or untick in the list flows into mMembers through updateSelection.
        mAdapter.setOnSelectChangedListener((data, isSelected) -> updateSelection(data, isSelected));
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnLoadMoreListener(this::onRefreshRequest);
        edit_search.setOnEditorActionListener(this::onSearchAction);
    }

    /**
     * Returns the whole mMembers map under SELECT_LIST with RESULT_OK. The title bar icon and the
     * hardware back key both end here, so leaving by either one reports the current selection.
     */
    private void onBackClick() {
        Intent intent = new Intent();
        intent.putExtra(SELECT_LIST, (Serializable) mMembers);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onBackIconClick(View view) {
        onBackClick();
    }

    /**
     * Adds or removes by local id; adding an id that is already present replaces its entry.
     */
    private void updateSelection(ContactItemBean data, boolean isSelected) {
        if (isSelected) {
            mMembers.put(data.getLocalId(), data);
        } else {
            mMembers.remove(data.getLocalId());
        }
    }

    /**
     * start is the list size before this page is added, so it is where the new rows are inserted.
     * A last page stops load-more and disables it. A failed or empty page shows the server message
     * or a default no-result toast and adds nothing, leaving itemCount at 0. With rows already
     * shown, only the new range is announced; for example, 20 shown plus a page of 10 gives
     * notifyItemRangeInserted(20, 10). Otherwise the whole list is refreshed.
     */
    private synchronized void setupDataList(ResultsWrapper<?> data) {
        final int start = mDataList.size();
        int itemCount = 0;

        if (data.isLast()) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.finishLoadMore(true);
        }

        // 如果是第一次加载，清空已有数据
        if (mDataSource.getNextPage() == 1) {
            mDataList.clear();
        }

        if (!data.isSuccess() || data.data.isEmpty()) {
            if (TextUtils.isEmpty(data.msg))
                ToastUtil.toastLongMessage(R.string.msg_no_result);
            else
                ToastUtil.toastLongMessage(data.msg);
        } else {
            mDataList.addAll(changeData(data.data));
            itemCount = data.data.size();
        }

        if (start > 0) {
            mAdapter.notifyItemRangeInserted(start, itemCount);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void onRefreshRequest(RefreshLayout layout) {
        doSearchRequest(false);
    }

    /**
     * Reacts only to the keyboard's search action. An empty trimmed keyword shows a hint and
     * returns true. Otherwise it starts a fresh search and returns false, so the editor still runs
     * its default handling.
     */
    private boolean onSearchAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            final String kwd = edit_search.getText().toString().trim();
            if (kwd == null || kwd.isEmpty()) {
                ToastUtil.toastShortMessage(R.string.input_hint_content);
                return true;
            }
            doSearchRequest(true);
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_search);

        // initData runs first, so the mode, group info and data source are set before initView
        // attaches the listeners that can start a search.
        initData();
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses are consumed here so the result is set through onBackClick before the
        // default back handling can close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
