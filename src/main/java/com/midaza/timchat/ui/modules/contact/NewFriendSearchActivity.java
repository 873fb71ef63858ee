/*
 * Shows the friend requests that match a keyword handed in by the launching intent, one server
 * page at a time. Each resume starts again from page 1. Each load-more asks for the page held in
 * nextPage. setupDataList appends the results to applyList, which backs the adapter, and stores
 * the next page number the server returned. Tapping a row opens ProfileActivity for that request,
 * and the agree button accepts it in place.
 */
package com.midaza.timchat.ui.modules.contact;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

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

import contact.view.NewFriendAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NewFriendSearchActivity extends BaseActivity implements NewFriendAdapter.NewFriendListener {

    @BindView(R.id.new_friend_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.new_friend_list)
    public ListView mNewFriendLv;
    @BindView(R.id.act_new_friend_search_root)
    public LinearLayout root_search;
    @BindView(R.id.act_new_friend_search_edit)
    public EditText edit_search;
    @BindView(R.id.act_new_friend_all_line)
    public TextView line_all;
    @BindView(R.id.new_friend_empty_layout)
    public EmptyLayout mEmptyLayout;
    @BindView(R.id.add_more_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;

    private NewFriendAdapter adapter;
    /**
     * Given to the adapter in initData; it is cleared on a first load and only appended to after
     * that.
     */
    private List<ApplyData> applyList = new ArrayList<>();
    /**
     * Page to request next: reset to 1 on a first load, then replaced by the server's next value,
     * which is -1 once the last page has arrived.
     */
    private int nextPage = 1;

    private final ApplyDataSource dataSource = new ApplyDataSource();

    /**
     * Search term read from the extra_data extra in initData and sent unchanged with every page
     * request.
     */
    private String keyword;

    public static void start(Context context, String data) {
        Intent starter = new Intent(context, NewFriendSearchActivity.class);
        starter.putExtra("extra_data", data);
        context.startActivity(starter);
    }

    public void onBackClick(View view) {
        finish();
    }

    private void onTitleBackClick(View view) {
        finish();
    }

    /**
     * Bound as the load-more listener, so it fetches the following page without clearing what is
     * already listed.
     */
    private void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadFriendApplies(false);
    }

    private void updateLayout() {
        if (adapter == null || adapter.getCount() == 0) {
            mNewFriendLv.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mNewFriendLv.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    private synchronized void setupDataList(ResultsWrapper<ApplyData> result) {
        // A next value of -1 marks the last page, and load-more stays off until resetNoMoreData
        // runs on the next first load. For example, a reply with two items and next 3 appends
        // both, and the following request asks for page 3.
        if (result.next == -1) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }

        List<ApplyData> applies = result.data;
        // A null or empty page adds nothing, but nextPage and the empty-state view are still
        // updated.
        if (null != applies && !applies.isEmpty()) {
            applyList.addAll(applies);
        }

        nextPage = result.next;
        adapter.notifyDataSetChanged();
        updateLayout();
    }

    private void loadFriendApplies(boolean isFirst) {
        // A first load shows the progress indicator, drops the old rows and turns load-more back
        // on, so a reload never appends to stale results.
        if (isFirst) {
            showLoading();
            nextPage = 1;
            applyList.clear();
            adapter.notifyDataSetChanged();
            mRefreshLayout.resetNoMoreData();
        }

        dataSource.searchFriendApplyList(keyword, nextPage, new SimpleCallBack<ResultsWrapper<ApplyData>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                // hideLoading runs before this check, so the indicator is cleared even while the
                // screen is closing; no views are touched after that.
                if (isFinishing()) {
                    return;
                }

                mRefreshLayout.finishLoadMore(false);
                ToastUtil.toastShortMessage(R.string.msg_network_error);
                updateLayout();
            }

            @Override
            public void onSuccess(ResultsWrapper<ApplyData> result) {
                hideLoading();
                if (isFinishing()) {
                    return;
                }

                setupDataList(result);
            }
        });
    }

    @Override
    public void onItemClicked(ApplyData data) {
        // Marking the request as not a group sends ProfileActivity down its friend-info path,
        // where it loads the sender by user id.
        data.setGroup(false);
        dataSource.readFriendApply(data.getId());

        // 2: profile opened from a friend request
        ProfileActivity.start(this, data, 2);
    }

    @Override
    public void onAgreeClicked(TextView textView, ApplyData data) {
        // On success only the tapped row's view and its item change, and the list is not reloaded;
        // on failure the row stays as it was.
        showLoading();
        dataSource.dealFriendApply(data.getId(), true, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                data.setState(2);
                textView.setText(getString(R.string.accepted));
                textView.setBackgroundResource(R.color.white);
                textView.setEnabled(false);
                textView.setTextColor(getResources().getColor(R.color.main_text9));
            }
        });
    }

    @Override
    public void initData() {
        keyword = getIntent().getStringExtra("extra_data");
        adapter = new NewFriendAdapter(this, applyList);
        adapter.setListener(this);

        mNewFriendLv.setAdapter(adapter);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.new_friend_a);
        mTitleBar.setOnLeftClickListener(v -> onTitleBackClick(v));
        // The search box and its divider are hidden because the keyword comes from the intent, not
        // from typed input.
        root_search.setVisibility(View.GONE);
        line_all.setVisibility(View.GONE);

        mRefreshLayout.setOnLoadMoreListener(this::onRefresh);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a profile reloads the results from page 1.
        loadFriendApplies(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_friend;
    }
}
