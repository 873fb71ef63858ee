/*
 * Shows the system messages as a paged list. initView attaches the adapter and asks for the first
 * page, and every later page is fetched when the refresh layout's load-more gesture fires. A
 * shared callback then ends the loading state and redraws the list. Because the source and the
 * adapter read one data list, a full notify after each response is all the adapter needs.
 */
package com.midaza.timchat.ui.modules.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.SysMessageData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.datasource.SysMessageSource;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class SystemMessagesActivity extends BaseActivity {
    @BindView(R.id.sys_message_title_bar)
    public TitleBarLayout mSysMessageTitleBar;

    @BindView(R.id.sys_message_recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.sys_message_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;

    public static void start(Context context) {
        Intent intent = new Intent(context, SystemMessagesActivity.class);
        context.startActivity(intent);
    }

    /**
     * Must stay above adapter: field initializers run top to bottom, so swapping the two lines
     * would pass null into the adapter's constructor.
     */
    private final SysMessageSource sysMessageSource = new SysMessageSource();
    private final SystemMessageAdapter adapter = new SystemMessageAdapter(sysMessageSource);


    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_messages;
    }

    @Override
    public void initView() {
        mSysMessageTitleBar.setTitle(R.string.message);
        mSysMessageTitleBar.setOnLeftClickListener(view -> onTitleLeftClick(view));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        // Only a load-more listener is registered, so reaching the bottom fetches the next page;
        // onRefresh is that handler.
        mRefreshLayout.setOnLoadMoreListener(this::onRefresh);
        loadMore();
    }

    public void onBackClick(View view) {
        finish();
    }

    public static SystemMessageAdapter getAdapter(SystemMessagesActivity activity) {
        return activity.adapter;
    }

    /**
     * One callback instance serves every page request. A next value of -1 marks the last page and
     * switches the layout to its no-more-data state, which stops further load-more; any other
     * value leaves load-more on. A failure only ends the spinner as failed, and rows already
     * loaded stay.
     */
    private final SimpleCallBack<ResultsWrapper<SysMessageData>> messagesCallBack = new SimpleCallBack<ResultsWrapper<SysMessageData>>() {
        @Override
        public void onError(ApiException e) {
            mRefreshLayout.finishLoadMore(false);
        }

        @Override
        public void onSuccess(ResultsWrapper<SysMessageData> response) {
            if (response.next == -1) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mRefreshLayout.finishLoadMore(true);
            }
            getAdapter(SystemMessagesActivity.this).notifyDataSetChanged();
        }
    };

    private void onRefresh(RefreshLayout refreshLayout) {
        loadMore();
    }

    private void loadMore() {
        sysMessageSource.getSysMessagesMore(messagesCallBack);
    }

    private void onTitleLeftClick(View view) {
        finish();
    }
}
