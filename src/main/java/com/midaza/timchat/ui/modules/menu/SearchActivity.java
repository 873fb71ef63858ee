/*
 * A search screen whose title, hint and item handling depend on sourceFrom: 0 adds a friend or
 * group by searchType, 1 to 3 search, 5 lists my groups, and 6 sends a contact card. initData
 * injects the intent fields before building the data source. A search resets the source and loads
 * its first page, and load-more fetches later pages into resultList, which the adapter renders. In
 * mode 6, choosing a contact sends a business card, then closes this screen and SendCarteActivity.
 */
package com.midaza.timchat.ui.modules.menu;

import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.modules.chat.SendCarteActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.alibaba.android.arouter.launcher.ARouter;
import app.common.ui.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 搜索结果界面
 */

@Route(path = "/app/search")
public class SearchActivity extends BaseActivity {

    /**
     * Picks the screen's mode; see the switch in initView.
     */
    @Autowired(name = "extra_from")
    public int sourceFrom;
    @Autowired(name = "extra_type")
    public int searchType;
    /**
     * Serves as the group id when sourceFrom is 2, and is also passed to sendBusinessCard.
     */
    @Autowired
    public String content;

    private SearchDataSource dataSource;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<Object> resultList = new ArrayList<>();

    private SearchAdapter adapter;

    @BindView(R.id.lookup_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.tv_search)
    public TextView mTvSearch;
    @BindView(R.id.iv_img_delete)
    public ImageView mIvDelete;
    @BindView(R.id.et_add_more_friend)
    public EditText edit_search;
    @BindView(R.id.add_more_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.add_more_recycler_view)
    public RecyclerView mRecyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lookup;
    }

    @Override
    public void initData() {
        // Injection must run before sourceFrom and searchType are read; without it both stay 0 and
        // content stays null.
        ARouter.getInstance().inject(this);
        dataSource = new SearchDataSource(sourceFrom, searchType);
        if (sourceFrom == 2) {
            dataSource.setGroupId(content);
        }
    }

    @Override
    public void initView() {
        mTitleBarLayout.setOnLeftClickListener(this::onBackClick);

        adapter = new SearchAdapter(resultList);
        adapter.setSourceFrom(sourceFrom);
        mRecyclerView.setAdapter(adapter);

        // Any sourceFrom not listed, such as 4, keeps the layout's default title and hint.
        switch (sourceFrom) {
            case 0:
                mTitleBarLayout.setTitle(
                        searchType == 1 ? R.string.add_friend : R.string.add_group);
                edit_search.setHint(R.string.others_account);
                break;
            case 1:
                mTitleBarLayout.setTitle(R.string.search);
                edit_search.setHint(R.string.input_nickname_to_search);
                break;
            case 2:
                mTitleBarLayout.setTitle(R.string.search);
                edit_search.setHint(R.string.input_nickname_to_search);
                break;
            case 3:
                mTitleBarLayout.setTitle(R.string.search);
                edit_search.setHint(R.string.input_nickname_phone_account_to_search);
                break;

            case 5:
                mTitleBarLayout.setTitle(R.string.my_groups);
                edit_search.setHint(R.string.input_group_name_to_search);
                break;

            case 6:
                mTitleBarLayout.setTitle(R.string.send_carte);
                edit_search.setHint(R.string.input_nickname_to_search);

                // Only mode 6 reacts to an item being selected.
                adapter.setOnCloseListener((item, isSelected) -> onContactSelected(item, isSelected));
                break;
        }

        initEvent();
    }

    @OnClick({R.id.tv_search, R.id.iv_img_delete})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_search) {
            doSearch();
        } else if (id == R.id.iv_img_delete) {
            edit_search.setText("");
        }
    }

    private void doSearch() {
        Editable editable = edit_search.getText();
        // Input that is empty or only whitespace shows a hint and sends no request.
        if (editable == null || editable.toString().trim().isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_content);
            return;
        }

        String keyword = editable.toString().trim();
        Log.d(TAG, "doSearchRequest, " + keyword);

        // Clearing before setting the keyword restarts paging; load-more is turned back on because
        // the last page of a previous search disabled it.
        dataSource.clear();
        dataSource.setKeyword(keyword);
        mRefreshLayout.setNoMoreData(false);
        mRefreshLayout.setEnableLoadMore(true);
        loadPage();
    }

    private void loadPage() {

        // Returns while a load is running, so repeated taps or load-more events do not stack
        // requests.
        if (dataSource.getStatus().getLoading()) {
            return;
        }

        DialogHelper.hideSoftInput(this);

        DataLoadCallback<ResultsWrapper<?>> callback = new DataLoadCallback<ResultsWrapper<?>>() {

            @Override
            public void onDataLoaded(ResultsWrapper<?> response) {
                // The last page stops further load-more; other pages just end the spinner.
                if (response.isLast()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    mRefreshLayout.finishLoadMore(true);
                }

                // When the source reports next page 1, old rows are dropped, so a new search
                // replaces the list instead of appending to it.
                if (dataSource.getNextPage() == 1) {
                    resultList.clear();
                }

                List result = response.data;
                // A failed or empty page shows a toast but keeps rows already loaded; the adapter
                // is refreshed either way.
                if (response.isSuccess() && !result.isEmpty()) {
                    resultList.addAll(result);
                } else {
                    if (TextUtils.isEmpty(response.msg)) {
                        ToastUtil.toastLongMessage(R.string.msg_no_result);
                    } else {
                        ToastUtil.toastLongMessage(response.msg);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadFailed(int errorCode, @Nullable String errorMessage, @Nullable Exception e) {
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                // Passing false marks the load-more as failed and leaves the list unchanged.
                mRefreshLayout.finishLoadMore(false);
            }
        };

        dataSource.subscribe(callback);
    }

    /**
     * Load-more fetches the next page of the current search.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadPage();
    }

    /**
     * With the search action and empty input, the event is consumed (true); in every other case
     * this returns false.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Editable editable = edit_search.getText();
            if (editable == null || editable.toString().trim().isEmpty()) {
                ToastUtil.toastShortMessage(R.string.input_hint_content);
                return true;
            }

            doSearch();
        }
        return false;
    }

    public void onBackClick(View view) {
        finish();
    }

    private void onCloseClicked(View view) {
        this.finish();
    }

    private void onContactSelected(Object contact, boolean isSelected) {
        // The cast assumes mode 6 lists ContactItemBean items.
        ContactItemBean bean = (ContactItemBean) contact;
        sendBusinessCard(bean.getId());
    }

    private void showKeyboard() {
        DialogHelper.showSoftInput(this, edit_search);
    }

    public void hideKeyboard() {
        DialogHelper.showSoftInput(this, edit_search);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        edit_search.postDelayed(this::hideKeyboard, 300);
    }

    private void sendBusinessCard(String userCode) {
        // Sends the chosen user's id together with content and searchType; on success both this
        // screen and the open SendCarteActivity are finished.
        CustomAPI.sendBusinessCard(userCode, content, searchType, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e1) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastShortMessage(result.msg);
                finish();
                SendCarteActivity.instance.finish();
            }
        });
    }

    private void initEvent() {
        // Load-more is the only trigger for pages after the first.
        mRefreshLayout.setOnLoadMoreListener(this::onRefresh);

        edit_search.setCursorVisible(true);
        edit_search.setOnEditorActionListener(this::onEditorAction);

    }
}
