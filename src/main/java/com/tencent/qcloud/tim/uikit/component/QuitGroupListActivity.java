/*
 * Pages through the list of users who left a group, for the group id passed in the launch intent.
 * onCreate wires the views and issues the first request. Load-more gestures reissue the same
 * request. mPageNo is shared between requests and callbacks: it picks the page to fetch and
 * decides whether results replace or extend mDataList. The server's next value drives paging.
 * After every response, updateLayout switches between the list and the empty placeholder.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.bean.QuitListData;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class QuitGroupListActivity extends TXBaseActivity  {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;

    private List<QuitListData> mDataList;
    private QuitGroupListAdapter mAdapter;
    /**
     * Page number of the next request. Page 1 means a fresh load whose results replace the list.
     */
    private int mPageNo = 1;

    /**
     * The group id travels as the "groupId" extra, which onCreate reads back.
     */
    public static void start(Context context, String groupId) {
        Intent starter = new Intent(context, QuitGroupListActivity.class);
        starter.putExtra("groupId", groupId);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quit_group_list_activity);

        // Null if the activity was started without that extra; it is passed to the API unchanged.
        final String groupId = getIntent().getStringExtra("groupId");
        TitleBarLayout listTitlebar = findViewById(R.id.quit_list_titlebar);
        mRefreshLayout = findViewById(R.id.quit_list_refresh_layout);
        mRecyclerView = findViewById(R.id.quit_list_rv);
        mEmptyLayout = findViewById(R.id.quit_list_empty_layout);

        listTitlebar.setTitle(R.string.group_management);

        listTitlebar.setOnLeftClickListener(this::onBackClick);

        mDataList = new ArrayList<>();
        mAdapter = new QuitGroupListAdapter(this, mDataList);
        mRecyclerView.setAdapter(mAdapter);
        // Each load-more fetches whatever page mPageNo currently points to.
        mRefreshLayout.setOnLoadMoreListener(layout -> loadQuitGroupListRequest(groupId));

        loadQuitGroupListRequest(groupId);
    }

    public void loadQuitGroupListRequest(String groupId) {
       GroupAPI.getQuitGroupList(groupId,mPageNo , new SimpleCallBack<ResultsWrapper<QuitListData>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                // A failed first page ends the refresh indicator; a failed later page ends the
                // load-more footer. The page number is left as it was, so the next attempt retries
                // the same page.
                if (mPageNo == 1) {
                    mRefreshLayout.finishRefresh(false);
                } else {
                    mRefreshLayout.finishLoadMore(false);
                }

                updateLayout();
            }

            @Override
            public void onSuccess(ResultsWrapper<QuitListData> wrapper) {
                if (mPageNo == 1) {
                    mRefreshLayout.finishRefresh(true);
                }

                // A next value of -1 marks the last page and disables further load-more. Any other
                // value just ends the footer animation.
                if (wrapper.next == -1) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore(true);
                }

                if (wrapper.isSuccess()) {
                    // Clearing only on page 1 keeps earlier pages when appending, and avoids
                    // duplicates when starting over.
                    if (mPageNo == 1) {
                        //获取到最新的数据时先清空原先列表内容
                        mDataList.clear();
                    }

                    // wrapper.data goes straight into the list shared with the adapter; a null
                    // data list would throw here.
                    mDataList.addAll(wrapper.data);
                    mAdapter.notifyDataSetChanged();
                    // Example: next 3 makes the following request ask for page 3. A next of -1
                    // resets to 1, so any later request reloads from the start and clears the
                    // list.
                    mPageNo = wrapper.next == -1?1:wrapper.next;
                } else {
                    ToastUtil.toastLongMessage(wrapper.msg);
                }

                updateLayout();
            }
        });
    }

    private void updateLayout() {
        // Errors on the first page also land here with an empty adapter, so the placeholder shows
        // instead of a blank list.
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击返回按钮
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 退出本页面
     */
    public void onCancelClick(View view) {
        finish();
    }
}
