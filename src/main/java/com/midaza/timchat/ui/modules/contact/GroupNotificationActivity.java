/*
 * Shows a paged list of group join applications in a ListView, with a search box, a load-more
 * layout and an empty-state view. Each onStart calls loadApplyList(true), which resets the page
 * cursor and the list and then requests page 1. The load-more listener calls loadApplyList(false),
 * which requests the page held in nextPage. handleApplyResult appends each page to applyList, the
 * same list the adapter was built on in initData, so notifyDataSetChanged is enough to redraw it.
 * Adapter callbacks either mark an application read and open its profile, or accept it and restyle
 * the tapped button.
 */
package com.midaza.timchat.ui.modules.contact;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.datasource.ApplyDataSource;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;

import app.common.ui.DialogHelper;
import contact.view.GroupNotificationAdapter;
import contact.view.GroupNotificationCloseListener;
import app.util.StringUtils2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:   群通知消息
 */
public class GroupNotificationActivity extends BaseActivity implements GroupNotificationAdapter.GroupNotificationListener{

    /**
     * These public view fields are filled by the companion view binding class; they are null
     * before binding and again after unbind.
     */
    @BindView(R.id.group_notice_titlebar)
    public TitleBarLayout mTitleBar;

    @BindView(R.id.group_notice_list)
    public ListView mNewFriendLv;

    @BindView(R.id.act_group_notice_search_edit)
    public EditText edit_search;

    private GroupNotificationAdapter adapter;

    @BindView(R.id.add_more_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.group_notice_empty_layout)
    public EmptyLayout mEmptyLayout;

    /**
     * Shared with the adapter by reference and only changed in place through clear and addAll,
     * never reassigned, so the adapter always sees the current rows.
     */
    private final List<ApplyData> applyList = new ArrayList<>();

    private final ApplyDataSource dataSource = new ApplyDataSource();

    /**
     * Page to request next: set to 1 by a clearing load, then taken from the server's next value
     * after each successful page, where -1 is treated as the last page.
     */
    private int nextPage = 1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_group_notification;
    }

    // 返回
    private void onCloseClick(View view) {
        finish();
    }

    // 搜索回车
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String text = StringUtils2.getTrimmedText(edit_search);
            if (text == null || text.isEmpty()) {
                ToastUtil.toastShortMessage(R.string.input_hint_content);
                return true;
            }

            DialogHelper.hideSoftInput(this);
            GroupNoticeSearchActivity.start(this, text);
        }
        return false;
    }

    // 刷新
    private void onRefresh(RefreshLayout refreshLayout) {
        loadApplyList(false);
    }


    /**
     * Ends the load-more animation first. A next of -1 puts the footer into its no-more-data state
     * until a clearing load calls resetNoMoreData; any other value just finishes loading. Null or
     * empty pages add no rows but still update nextPage and the empty view. Example: a page of 20
     * items with next 3 appends 20 rows, and the following load-more asks for page 3.
     */
    private synchronized void handleApplyResult(ResultsWrapper<ApplyData> result) {
        if (result.next == -1) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }

        List<ApplyData> newList = result.data;
        if (newList != null && !newList.isEmpty()) {
            applyList.addAll(newList);
        }
        nextPage = result.next;
        adapter.notifyDataSetChanged();
        updateLayout();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, GroupNotificationActivity.class);
        context.startActivity(starter);
    }

    /**
     * Chooses between the list and the empty view by adapter count; a null adapter, as before
     * initData, counts as empty.
     */
    private void updateLayout() {
        if (adapter == null || adapter.getCount() == 0) {
            mNewFriendLv.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mNewFriendLv.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With isClear true the load restarts at page 1: it shows loading, empties applyList, notifies
     * the adapter at once so stale rows vanish, and clears the no-more-data state so load-more
     * works again. With isClear false the rows are kept and the page in nextPage is appended. A
     * clearing call needs the adapter from initData.
     */
    private void loadApplyList(boolean isClear) {
        if (isClear) {
            showLoading();
            nextPage = 1;
            applyList.clear();
            adapter.notifyDataSetChanged();
            mRefreshLayout.resetNoMoreData();
        }

        SimpleCallBack<ResultsWrapper<ApplyData>> cb = new SimpleCallBack<ResultsWrapper<ApplyData>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                // Results can arrive after the user has left, so once the activity is finishing
                // the views are left alone.
                if (GroupNotificationActivity.this.isFinishing()) {
                    return;
                }
                // Passing false reports a failed load; rows and nextPage stay unchanged, so the
                // next load-more asks for the same page again.
                mRefreshLayout.finishLoadMore(false);
                ToastUtil.toastShortMessage(R.string.msg_network_error);

                updateLayout();
            }

            @Override
            public void onSuccess(ResultsWrapper<ApplyData> result) {
                hideLoading();
                if (GroupNotificationActivity.this.isFinishing()) {
                    return;
                }
                handleApplyResult(result);
            }
        };

        dataSource.requestGroupApplyList(nextPage, "", cb);
    }


    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.group_notification);
        mTitleBar.setOnLeftClickListener(new GroupNotificationCloseListener(this));
        edit_search.setOnEditorActionListener((v, i, event) -> onSearchAction(v, i, event));
        // Load-more is the only refresh hook wired here, and it never clears the list.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadApplyList(false);
        });
    }

    @Override
    public void initData() {
        // The adapter holds applyList itself, so in-place changes to that list appear after
        // notifyDataSetChanged.
        adapter = new GroupNotificationAdapter(this, applyList);
        adapter.setListener(this);
        mNewFriendLv.setAdapter(adapter);
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads from page 1 each time the activity becomes visible, so returning from the
        // profile or search screen shows current states.
        loadApplyList(true);
    }

    @Override
    public void onJoinClicked(ApplyData data) {
        // Marks the application read without a callback, then opens the profile with the item and
        // 2.
        dataSource.readGroupApply(data.getId());
        ProfileActivity.start(this, data, 2);
    }

    @Override
    public void onAgreeClicked(TextView v,ApplyData data) {
        // Sends an accept for this application. Only on success is the item state set to 2 and the
        // tapped button relabelled and recoloured in place, without reloading the list. A failure
        // only hides loading and leaves the button as it was.
        showLoading();
        SimpleCallBack<BaseResult> cb = new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();


                data.setState(2);
                v.setText(GroupNotificationActivity.this.getString(R.string.request_accepted));
                v.setBackgroundResource(R.color.white);
                v.setTextColor(getResources().getColor(R.color.main_text9));
            }
        };

        dataSource.dealGroupApply(data.getId(), true, cb);
    }

}
