/*
 * Shows a paged list of friend applications with a search box, a load-more layout and an
 * empty-state view. onStart calls loadApplyList(true) to clear the list and fetch page 1, and
 * load-more calls loadApplyList(false) for the page held in nextPage. setupDataList appends each
 * page to applyList, which the adapter shares, and switches between the list and the empty view.
 * Adapter callbacks open a profile after marking the item read, or accept an application and
 * update the tapped button in place.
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
import contact.view.NewFriendAdapter;
import contact.view.NewFriendCloseListener;
import app.util.StringUtils2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NewFriendActivity extends BaseActivity implements NewFriendAdapter.NewFriendListener {

    @BindView(R.id.new_friend_titlebar)
    public TitleBarLayout mTitleBar;

    @BindView(R.id.new_friend_list)
    public ListView mNewFriendLv;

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
     * Shared with the adapter created in initData; it is only cleared or appended to, so the
     * adapter always sees the current rows.
     */
    private List<ApplyData> applyList = new ArrayList<>();
    /**
     * Next page to request: 1 after a clearing load, then the server's next value, where -1 is
     * treated as the last page.
     */
    private int nextPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_friend;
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
            NewFriendSearchActivity.start(this, text);
        }
        return false;
    }

    // 刷新
    private void onRefresh(RefreshLayout refreshLayout) {
        loadApplyList(false);
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, NewFriendActivity.class);
        context.startActivity(starter);
    }

    /**
     * A next of -1 sets the footer to no-more-data until the next clearing load resets it, and
     * other values just finish loading. Null or empty data adds no rows, but nextPage and the
     * layout are still updated. Example: 10 items with next 2 append 10 rows, and the next
     * load-more asks for page 2.
     */
    private synchronized void setupDataList(ResultsWrapper<ApplyData> result) {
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


    /**
     * A null adapter or zero rows shows the empty view in place of the list.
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
     * A clearing call shows loading, returns to page 1, empties the list and notifies the adapter
     * at once, then re-enables load-more through resetNoMoreData; it relies on initData having
     * created the adapter. A non-clearing call keeps the rows and requests nextPage.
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
                // Skips view updates once the activity is finishing, since the callback can arrive
                // late.
                if (NewFriendActivity.this.isFinishing()) {
                    return;
                }
                // Reports the load as failed, leaving rows and nextPage unchanged so a later
                // load-more retries the same page.
                mRefreshLayout.finishLoadMore(false);
                ToastUtil.toastShortMessage(R.string.msg_network_error);

                updateLayout();
            }

            @Override
            public void onSuccess(ResultsWrapper<ApplyData> result) {
                hideLoading();
                if (NewFriendActivity.this.isFinishing()) {
                    return;
                }
                setupDataList(result);
            }
        };

        dataSource.requestFriendApplyList(nextPage, cb);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.new_friend_a);
        mTitleBar.setOnLeftClickListener(new NewFriendCloseListener(this));
        edit_search.setOnEditorActionListener((v, i, event) -> onSearchAction(v, i, event));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadApplyList(false);
        });
    }

    @Override
    public void initData() {
        // The adapter keeps applyList itself, so in-place edits appear after notifyDataSetChanged.
        adapter = new NewFriendAdapter(this, applyList);
        adapter.setListener(this);
        mNewFriendLv.setAdapter(adapter);
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the foreground, rebuilding the list from page 1.
        loadApplyList(true);
    }

    /**
     * Declared below the methods that use it, but field initialisers run before any lifecycle
     * method, so it exists when onStart first loads.
     */
    private final ApplyDataSource dataSource = new ApplyDataSource();

    @Override
    public void onItemClicked(ApplyData data) {
        // Clears the group flag on the item before it is passed to the profile screen with 2, and
        // marks the application read without a callback.
        data.setGroup(false);
        dataSource.readFriendApply(data.getId());
        ProfileActivity.start(this, data, 2);
    }

    @Override
    public void onAgreeClicked(TextView v,ApplyData data) {
        // Shows loading, then sends an accept for this application; the callback changes the given
        // item and button in place, without reloading the list.
        showLoading();
        SimpleCallBack<BaseResult> cb = new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();

                // On success the item and its button change, and the button is disabled so the same
                // request cannot be accepted twice; failure just hides loading.
                data.setState(2);
                v.setText(NewFriendActivity.this.getString(R.string.accepted));
                v.setBackgroundResource(R.color.white);
                v.setEnabled(false);
                v.setTextColor(getResources().getColor(R.color.main_text9));
            }
        };

        dataSource.dealFriendApply(data.getId(), true, cb);
    }



}
