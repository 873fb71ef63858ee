/*
 * Searches a group's members by keyword for ownership transfer (type 1) or administrator setting
 * (type 2). The list screen starts it for result with the same groupInfo and queryType extras.
 * Pressing the keyboard's search action loads page 1, and pulling up loads further pages until the
 * server returns next as -1. Rows for the current account are dropped. Choosing a member sends the
 * transfer or admin request; on success the screen finishes with result 2 or 3, which the list
 * screen's onActivityResult passes on.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 移交权限、设置管理员的成员搜索界面
 */
public class QueryGroupMemberSearchActivity extends TXBaseActivity {
    private EditText edit_search;

    private QueryGroupMemberSearchAdapter mAdapter;

    private SmartRefreshLayout mRefreshLayout;

    private RecyclerView mRecyclerView;

    private TitleBarLayout mTitleBarLayout;

    /**
     * Rows accumulated across the pages of one search. They are cleared when a new search starts.
     */
    private List<ContactItemBean> mList = new ArrayList<>();

    private int type;

    private GroupInfo mGroupInfo;

    /**
     * Next page to ask for. It is reset to 1 on a new search or once the server reports no more
     * pages.
     */
    private int mPageNo = 1;

    private boolean hasRoleChanged = false;

    /**
     * Relies on type having been read in onCreate to pick the title. Types other than 1 and 2 keep
     * the layout's own title.
     */
    private void initView(){
        mTitleBarLayout = findViewById(R.id.query_member_search_title_bar);
        edit_search = findViewById(R.id.query_member_search_edit);
        mRefreshLayout = findViewById(R.id.query_member_search_refresh_layout);
        mRecyclerView = findViewById(R.id.query_member_search_recycler_view);

        mTitleBarLayout.setOnLeftClickListener(v -> onBackClick(v));
        switch (type) {
            case 1:
                mTitleBarLayout.setTitle(R.string.group_owner_transfer);
                break;
            case 2:
                mTitleBarLayout.setTitle(R.string.group_manager_setting);
                break;
        }

        mAdapter = new QueryGroupMemberSearchAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Pull-up load-more fetches the next page for the current keyword.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> onRefresh(refreshLayout));
        mAdapter.setOnSelectChangedListener(bean -> onMemberSelected(bean));

        edit_search.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        doSearchRequest(false);
    }

    public static void start(Activity activity, GroupInfo info, int type) {
        Intent starter = new Intent(activity, QueryGroupMemberSearchActivity.class);
        starter.putExtra("groupInfo", info);
        starter.putExtra("queryType", type);
        activity.startActivityForResult(starter, 32);
    }

    /**
     * Type 1 transfers ownership to the chosen member, and type 2 makes them an administrator with
     * code "2". Other types do nothing.
     */
    private void onMemberSelected(ContactItemBean bean) {
        if (type == 1) {
            transferGroupRequest(bean.getGroupId(), bean.getLocalId());
        } else if (type == 2) {
            settingGroupAdministratorRequest(bean.getGroupId(), bean.getLocalId(), "2");
        }
    }

    /**
     * Only the search action is handled. A blank query is consumed with a hint toast. Otherwise a
     * new search starts and false is returned.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Editable text = edit_search.getText();
            if (text == null || text.toString().trim().isEmpty()) {
                ToastUtil.toastShortMessage(R.string.input_hint_content);
                return true;
            }
            doSearchRequest(true);
        }
        return false;
    }

    /**
     * With isFirst true it starts over: page 1, load-more re-enabled and the list emptied. The
     * keyword is checked again here because load-more calls arrive without the editor's check. A
     * blank keyword shows a toast and returns before any request is sent.
     */
    public void doSearchRequest(boolean isFirst) {
        if (mGroupInfo == null) { return; }
        if (isFirst) {
            mPageNo = 1;
            mRefreshLayout.setNoMoreData(false);
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        String keyword = edit_search.getText().toString().trim();
        if (keyword.isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_content);
            return;
        }

        String groupId = mGroupInfo.getGroupId();
        QueryMemberBean queryMemberBean = new QueryMemberBean(groupId, mPageNo);
        queryMemberBean.keyword = keyword;

        // 群主：查询管理员和群成员
        // 管理员：查询群成员
        int role = mGroupInfo.getRole();
        // Role 300 asks only for role "3" and role 400 asks for "2,3". Any other role sends no
        // role filter.
        if (role == 300) {
            queryMemberBean.role = "3";
        } else if (role == 400) {
            queryMemberBean.role = "2,3";
        }

        String txCode = AccountManager.instance().getTXCode();
        GroupAPI.getGroupMemberList(queryMemberBean, new SimpleCallBack<ResultsWrapper<LocalMemberInfo>>() {
            // A failed page stops the load-more animation as failed and hides the list.
            @Override public void onError(ApiException e) {
                mRefreshLayout.finishLoadMore(false);
                mRecyclerView.setVisibility(View.GONE);
            }

            @Override public void onSuccess(ResultsWrapper<LocalMemberInfo> data) {
                // With next 3, the footer can load again and page 3 is requested next. With next
                // -1, no-more-data is shown and mPageNo falls back to 1.
                if (data.next == -1) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore(true);
                }
                mPageNo = data.next == -1 ? 1 : data.next;
                List<LocalMemberInfo> members = data.data;
                // An empty or null page hides the list, including rows from earlier pages, and
                // shows the no-result toast.
                if (members == null || members.isEmpty()) {
                    mRecyclerView.setVisibility(View.GONE);
                    ToastUtil.toastShortMessage(R.string.msg_no_result);
                    return;
                }

                for (LocalMemberInfo info : members) {
                    // Members with an empty txCode are kept. Only the current account's exact
                    // match is skipped.
                    if (!TextUtils.isEmpty(info.txCode) && info.txCode.equals(txCode)) {
                        continue;
                    }
                    ContactItemBean contact = LocalizeHelper.convertLocalMemberInfoA(info);
                    mList.add(contact);
                }
                // If filtering left nothing, for instance when the only match is the current user,
                // the toast is shown and the list's visibility is left as it was.
                if (mList.isEmpty()) {
                    ToastUtil.toastShortMessage(R.string.msg_no_result);
                    return;
                }

                // The adapter is given the whole accumulated list each time, not just this page.
                mAdapter.setDataSource(mList);
                mRecyclerView.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_group_member_search);

        // Read before initView, which picks the title from type.
        type = getIntent().getIntExtra("queryType", 0);
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");

        initView();
    }

    /**
     * Back closes without setting a result, so the list screen's onActivityResult takes no action.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the screen without a result, as the back key does.
     */
    public void onCancelClick(View view) {
        finish();
    }

    public void settingGroupAdministratorRequest(String groupId, String localId, String isAdministratorRole) {
        // Loading stays visible for the whole call and is hidden in both callbacks. A network
        // error only shows a toast and keeps the screen open.
        showLoading();
        GroupAPI.addOrRevokeAdmin(groupId, localId, isAdministratorRole, new SimpleCallBack<BaseResult>() {
            @Override public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override public void onSuccess(BaseResult data) {
                hideLoading();
                // The server message is shown before the result is checked. The screen closes only
                // on success, with result 3 for the list screen, as after its own admin change.
                ToastUtil.toastShortMessage(data.msg);
                if (data.isSuccess()) {
                    hasRoleChanged = true;
                    setResult(3);
                    finish();
                }
            }
        });
    }

    /**
     * Load-more handler. It continues from the stored mPageNo with the keyword currently in the
     * field.
     */
    public void onRefresh(RefreshLayout refreshLayout) {
        doSearchRequest(false);
    }

    /**
     * Follows the same flow as the admin request, but success sets result code 2 and the server
     * message appears in a long toast.
     */
    public void transferGroupRequest(String groupId, String localId) {
        showLoading();
        GroupAPI.transferOwnership(groupId, localId, new SimpleCallBack<BaseResult>() {
            @Override public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override public void onSuccess(BaseResult data) {
                hideLoading();
                ToastUtil.toastLongMessage(data.msg);
                if (data.isSuccess()) {
                    hasRoleChanged = true;
                    setResult(2);
                    finish();
                }
            }
        });
    }
}
