/*
 * Shows paged search results for a keyword and a type passed in the start intent. initData injects
 * the type and builds a SearchDataSource with the keyword. initView wires the list and the
 * load-more gesture and requests the first page. Each page arrives in the callback, which appends
 * to the list shared with the adapter and switches between the list and the empty layout. The
 * adapter keeps its default mode 0, so rows are converted from local records and a tap opens the
 * profile page.
 */
package com.midaza.timchat.ui.modules.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class SearchResultActivity extends BaseActivity {
    @BindView(R.id.act_search_result_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.act_search_result_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.act_search_result_recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.act_search_result_empty_layout)
    public EmptyLayout mEmptyLayout;

    /**
     * Defaults to 0 when the launcher gives no type; it is read through ARouter injection in
     * initData.
     */
    @Autowired(name = "extra_type")
    public int extraType;

    /**
     * 数据源
     */
    private SearchDataSource dataSource;

    /**
     * 数据
     */
    private List<Object> data = new ArrayList<>();
    private SearchAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sear_result;
    }

    public static void start(Context context, String search, int type) {
        Intent starter = new Intent(context, SearchResultActivity.class);
        starter.putExtra("extra_type", type);
        starter.putExtra("search_keyword", search);
        context.startActivity(starter);
    }

    @Override
    public void initView() {
        mTitleBar.getLeftIcon().setOnClickListener(this::onCloseClick);
        mTitleBar.setTitle(R.string.search);

        // The adapter holds this same list, so later changes to data appear after
        // notifyDataSetChanged.
        adapter = new SearchAdapter(data);
        mRecyclerView.setAdapter(adapter);

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());

        loadData();
    }

    @Override
    public void initData() {
        // Injection must run before the data source is built, because the constructor takes
        // extraType.
        ARouter.getInstance().inject(this);
        dataSource = new SearchDataSource(0, extraType);
        Bundle bundle = getIntent().getExtras();
        String search = bundle.getString("search_keyword");
        dataSource.setKeyword(search);
    }

    private void loadData() {
        // Skips the request while one is in flight, so a load-more gesture during the first load
        // does not subscribe twice.
        if (dataSource.getStatus().getLoading()) {
            return;
        }
        dataSource.subscribe(new DataLoadCallback<ResultsWrapper<?>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onDataLoaded(ResultsWrapper<?> data) {
                // On the last page, load-more is finished in the no-more-data state and then
                // disabled, so no further requests are made.
                if (data.isLast()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    mRefreshLayout.finishLoadMore(true);
                }

                // When the source reports next page 1, the old rows are dropped, so that result
                // replaces the list instead of extending it.
                if (dataSource.getNextPage() == 1) {
                    SearchResultActivity.this.data.clear();
                }
                // Unchecked cast: the page's data is taken as a list of plain objects, and the
                // adapter sorts out each element's type per row.
                List<Object> dataLists = (List<Object>) data.data;
                if (data.isSuccess() && !dataLists.isEmpty()) {
                    SearchResultActivity.this.data.addAll(dataLists);
                    mEmptyLayout.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    // Prefers the server's message and falls back to the generic no-result text
                    // when that message is empty.
                    if (TextUtils.isEmpty(data.msg)) {
                        ToastUtil.toastLongMessage(R.string.msg_no_result);
                    } else {
                        ToastUtil.toastLongMessage(data.msg);
                    }
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadFailed(int errorCode, @Nullable String errorMessage, @Nullable Exception e) {
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                mRefreshLayout.finishLoadMore(false);
                // A failed load keeps any rows already shown and switches to the empty layout only
                // when nothing has been loaded yet.
                if (SearchResultActivity.this.data.isEmpty()) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on its down event and closes the screen; other keys follow the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onCloseClick(View view) {
        finish();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }

    private void onBackClick(View view) {
        finish();
    }
}
