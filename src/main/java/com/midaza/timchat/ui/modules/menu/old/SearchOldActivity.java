/*
 * Searches by keyword through a SearchDataSource and lists the results in a RecyclerView that
 * loads more pages on demand. The from and type values arrive as extras, injected by ARouter in
 * initData, and choose both the data source's mode and the title and hint. from = 2 also passes an
 * optional group id to the data source. A search starts from the search button or the Enter key:
 * it clears the data source, sets the keyword and loads. Load-more repeats the request with the
 * same keyword. Each loaded page goes into the results list that the adapter shows, and that list
 * is cleared when the data source reports next page 1.
 */
package com.midaza.timchat.ui.modules.menu.old;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import app.common.ui.DialogHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.modules.menu.SearchAdapter;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SearchOldActivity extends BaseActivity {
    @Autowired(name = "extra_from")
    public int from;
    @Autowired(name = "extra_type")
    public int type;

    @BindView(R.id.lookup_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.tv_search)
    public TextView mTvSearch;
    @BindView(R.id.et_add_more_friend)
    public EditText mEtInput;
    @BindView(R.id.iv_img_delete)
    public ImageView mIvDelete;
    @BindView(R.id.add_more_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.add_more_recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * The adapter is built on this list. onDataLoaded changes the list in place and then calls
     * notifyDataSetChanged.
     */
    private List<Object> results = new ArrayList<>();

    private SearchAdapter adapter;
    private SearchDataSource dataSource;

    @OnClick({R.id.tv_search, R.id.iv_img_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                Editable editable = mEtInput.getText();
                // Input that is empty or only whitespace shows a hint toast and sends no request.
                if (editable == null || editable.toString().trim().isEmpty()) {
                    ToastUtil.toastShortMessage(R.string.input_hint_content);
                    return;
                }
                String keyword = editable.toString().trim();
                Log.i(TAG, "doSearchRequest, " + keyword);

                // The data source is cleared before the new keyword is set, so the search does not
                // continue from the previous keyword's state.
                dataSource.clear();
                dataSource.setKeyword(keyword);
                doSearchRequest(true);
                break;
            case R.id.iv_img_delete:
                mEtInput.setText("");
                break;
        }
    }

    /**
     * On Enter key-down this runs the same search as the search button. It returns true, consuming
     * the event, only when the input is blank. After a search it returns false, so the EditText
     * still handles the key.
     */
    private boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            String editable = mEtInput.getText().toString().trim();
            if (editable == null || editable.isEmpty()) {
                ToastUtil.toastShortMessage(R.string.input_hint_content);
                return true;
            }

            dataSource.clear();
            dataSource.setKeyword(editable);
            doSearchRequest(true);
        }
        return false;
    }

    private void onBackClicked(View v) {
        finish();
    }

    public void hideInputMethod() {
        DialogHelper.showSoftInput(this, mEtInput);
    }

    public void onCloseClicked(View v) {
        finish();
    }

    /**
     * The from and type extras are read back through ARouter injection in initData.
     */
    public static void start(Context context, int from, int type) {
        Intent intent = new Intent(context, SearchOldActivity.class);
        intent.putExtra("extra_from", from);
        intent.putExtra("extra_type", type);
        context.startActivity(intent);
    }

    private void doSearchRequest(boolean isFreshLoad) {
        // Returns at once while a load is running, so a new search and a load-more cannot overlap.
        if (dataSource.getStatus().getLoading()) {
            return;
        }

        DialogHelper.hideSoftInput(this);
        DataLoadCallback<ResultsWrapper<?>> callback = new DataLoadCallback<ResultsWrapper<?>>() {
            @Override
            public void onDataLoaded(ResultsWrapper<?> rsResults) {
                // On the last page, load-more is turned off and the footer shows no more data.
                // Otherwise load-more stays available for the next page.
                if (rsResults.isLast()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    mRefreshLayout.setEnableLoadMore(true);
                    mRefreshLayout.setNoMoreData(false);
                    mRefreshLayout.finishLoadMore(true);
                }

                // A next page of 1 means this callback carries a fresh first page, so earlier
                // results are dropped before adding. On later pages results are appended.
                if (dataSource.getNextPage() == 1) {
                    results.clear();
                }

                List data = rsResults.data;
                // A failed response, or a successful one with no rows, adds nothing. It toasts the
                // server message, or msg_no_result when that message is empty. On a later page,
                // rows already shown are kept.
                if (rsResults.isSuccess() && !data.isEmpty()) {
                    results.addAll(data);
                } else if (TextUtils.isEmpty(rsResults.msg)) {
                    ToastUtil.toastLongMessage(R.string.msg_no_result);
                } else {
                    ToastUtil.toastLongMessage(rsResults.msg);
                }
                // Runs in every branch, so a list cleared above with nothing added is redrawn as
                // empty.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadFailed(int errorCode, @Nullable String errorMessage, @Nullable Exception e) {
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                // Ends the load-more footer in its failed state, so the user can pull again to
                // retry.
                mRefreshLayout.finishLoadMore(false);
            }
        };
        dataSource.subscribe(callback);
    }

    private void initEvent() {
        // Load-more goes through the same path without clearing the data source, so the keyword
        // and paging carry over.
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> doSearchRequest(false));

        mEtInput.setCursorVisible(true);
        mEtInput.setOnKeyListener((v, keyCode, event) -> onKey(v, keyCode, event));

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The search and delete buttons are shown only while the input has text.
                if(charSequence.length() > 0){
                    mTvSearch.setVisibility(View.VISIBLE);
                    mIvDelete.setVisibility(View.VISIBLE);
                }else{
                    mTvSearch.setVisibility(View.GONE);
                    mIvDelete.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });
    }

    @Override
    public void initData() {
        // Must run before from and type are read on the next line; until then both are 0.
        ARouter.getInstance().inject(this);

        dataSource = new SearchDataSource(from, type);
        // For from = 2 the group id is optional; without it the data source gets no group id.
        if (from == 2) {
            String groupId = getIntent().getStringExtra("extra_group_id");
            if (groupId != null) {
                dataSource.setGroupId(groupId);
            }
        }
    }

    @Override
    public void initView() {
        mTitleBarLayout.setOnLeftClickListener(v -> onBackClicked(v));

        // A from value other than 0, 1 or 2 keeps the layout's default title and hint.
        switch (from) {
            case 0:
                mTitleBarLayout.setTitle(type == 1 ? R.string.add_friend : R.string.add_group);
                mEtInput.setHint(R.string.others_account);
                break;
            case 1:
            case 2:
                mTitleBarLayout.setTitle(R.string.search);
                mEtInput.setHint(R.string.search);
                break;
        }

        // The adapter is created before initEvent, which wires the load-more and key handlers
        // whose results call adapter.notifyDataSetChanged.
        adapter = new SearchAdapter(results);
        mRecyclerView.setAdapter(adapter);
        initEvent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down finishes at once and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs 300 ms after every resume, so it repeats each time the screen returns to the front.
        mEtInput.postDelayed(() -> hideInputMethod(), 300);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lookup;
    }
}
