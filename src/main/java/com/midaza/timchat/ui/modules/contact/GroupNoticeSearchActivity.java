/*
 * Lists group join requests that match a keyword given at start, one page at a time, in the
 * new-friend layout with its search bar hidden. Each resume restarts from page 1 with an emptied
 * list. A load-more gesture requests the next page, and setupDataList appends the results, stores
 * the next page number and ends the refresh layout's loading state. The adapter shares applyList
 * with this activity, so in-place changes appear after notifyDataSetChanged. Item callbacks either
 * mark a request as read before opening its profile, or accept it and restyle the tapped view.
 */
package com.midaza.timchat.ui.modules.contact;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import contact.view.GroupNotificationAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupNoticeSearchActivity extends BaseActivity {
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

    /**
     * This list object is handed to the adapter in initData, so it is changed in place and never
     * replaced.
     */
    private List<ApplyData> applyList = new ArrayList<>();
    /**
     * Page to request next. It starts at 1 and is replaced by the response's next field after each
     * page, where -1 means no further pages.
     */
    private int nextPage = 1;
    private GroupNotificationAdapter adapter;
    private final ApplyDataSource dataSource = new ApplyDataSource();
    private String keyword;

    /**
     * Set in initData; the item listener uses it to start ProfileActivity.
     */
    private Context context;

    /**
     * With init true, the method resets paging, empties and redraws the list and re-enables
     * load-more before asking for page 1. With init false, it only asks for nextPage. Both
     * callbacks hide the loading indicator and stop if the activity is finishing.
     */
    private void loadApplyList(boolean init) {
        if (init) {
            showLoading();
            nextPage = 1;
            applyList.clear();
            // Notifying right after the clear means the ListView shows no stale rows while the new
            // request is in flight.
            adapter.notifyDataSetChanged();
            // Undoes an earlier no-more-data state so the new listing can page again.
            mRefreshLayout.resetNoMoreData();
        }
        dataSource.requestGroupApplyList(nextPage, keyword, new SimpleCallBack<ResultsWrapper<ApplyData>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                if(isFinishing()){
                    return;
                }
                // Reports the load-more as failed, shows a network toast, and shows the empty
                // layout if nothing is listed.
                mRefreshLayout.finishLoadMore(false);
                ToastUtil.toastShortMessage(R.string.msg_network_error);
                updateLayout();
            }

            @Override
            public void onSuccess(ResultsWrapper<ApplyData> dataResultsWrapper) {
                hideLoading();
                if(isFinishing()){
                    return;
                }
                setupDataList(dataResultsWrapper);
            }
        });
    }



    public static void start(Context context, String keyword) {
        Intent starter = new Intent(context, GroupNoticeSearchActivity.class);
        starter.putExtra("extra_data", keyword);
        context.startActivity(starter);
    }

    public void onBackClick(View v) {
        finish();
    }

    private void onTitleBarBack(View v) {
        finish();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadApplyList(false);
    }

    @Override
    public void initData() {
        context=this;
        // The keyword is null when the activity was started without the extra, and it is passed to
        // the request unchanged.
        keyword = getIntent().getStringExtra("extra_data");
        adapter = new GroupNotificationAdapter(this, applyList);
        adapter.setListener(itemListener);
        mNewFriendLv.setAdapter(adapter);
    }

    @Override
    public void initView() {

        mTitleBar.setTitle(R.string.group_notification);
        mTitleBar.setOnLeftClickListener(view -> onTitleBarBack(view));

        // The shared layout's search row and all-line are hidden because the keyword comes from
        // the intent.
        root_search.setVisibility(View.GONE);
        line_all.setVisibility(View.GONE);
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadApplyList(false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from the first page, so pages loaded earlier are dropped and
        // fetched again.
        loadApplyList(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_friend;
    }

    private void updateLayout() {
        // A null adapter or zero rows shows the empty layout in place of the list.
        if (adapter == null || adapter.getCount() == 0) {
            mNewFriendLv.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mNewFriendLv.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Example: a response with next 3 and five items appends the five items, ends the load
     * normally, and makes the next load-more request page 3. A response with next -1 tells the
     * refresh layout that nothing more can be loaded.
     */
    private synchronized void setupDataList(ResultsWrapper<ApplyData> apply) {
        if (apply.next == -1) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        List<ApplyData> data = apply.data;
        if (data != null && !data.isEmpty()) {
            applyList.addAll(data);
        }
        nextPage = apply.next;
        adapter.notifyDataSetChanged();
        updateLayout();
    }

    private GroupNotificationAdapter.GroupNotificationListener itemListener = new GroupNotificationAdapter.GroupNotificationListener() {
        @Override
        public void onJoinClicked(ApplyData data) {
            // The read call takes no callback, so the profile opens without waiting for it.
            dataSource.readGroupApply(data.getId());
            ProfileActivity.start(context, data, 2);
        }

        @Override
        public void onAgreeClicked(TextView v, ApplyData data) {
            showLoading();
            dataSource.dealGroupApply(data.getId(), true, new SimpleCallBack<BaseResult>() {
                @Override
                public void onError(ApiException e) {
                    hideLoading();
                }

                @Override
                public void onSuccess(BaseResult objectBaseRsp) {
                    hideLoading();
                    // On success, the item's state and the tapped view are updated directly
                    // without reloading the list; onError only hides the loading indicator.
                    data.setState(2);
                    v.setText(getString(R.string.request_accepted));
                    v.setBackgroundResource(R.color.white);
                    v.setTextColor(getResources().getColor(R.color.main_text9));
                }
            });
        }
    };
}
