/*
 * Lists a group's members in a mode read from the intent's queryType: 1 transfers ownership, 2
 * sets or cancels administrators, and 3 and 4 show plain lists with the search bar and index bar
 * hidden. Each resume reloads the members page by page from GroupAPI until the server reports next
 * as -1, leaving out the current account, then shows either the list or the empty layout. A
 * successful transfer or admin change sets result 2 or 3 and flags a role change, so that closing
 * first refreshes the IM SDK's joined group list. The change may be made here or reported back
 * from the search screen through onActivityResult.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.widget.IndexBar;
import com.tencent.qcloud.tim.uikit.component.indexlib.suspension.SuspensionDecoration;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class QueryGroupMemberListActivity extends TXBaseActivity {
    private SmartRefreshLayout mRefreshLayout;
    private TitleBarLayout mTitleBarLayout;

    private QueryListAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private LinearLayout root_search;

    private IndexBar mIndexBar;

    private SuspensionDecoration mDecoration;

    /**
     * Mode from queryType. It is 0 if the extra is missing, which matches no case in initData, so
     * only the shared list setup runs.
     */
    private int type;

    private EmptyLayout mEmptyLayout;

    private TextView mTvSideBarHint;

    private List<LocalMemberInfo> mInfoList = new ArrayList<>();

    /**
     * Rows shown by the adapter and fed to the index bar and decoration. They are filled page by
     * page and cleared at the start of each pull-down load.
     */
    private List<ContactItemBean> mList = new ArrayList<>();

    private GroupInfo mGroupInfo;

    /**
     * Page to request next. It is reset to 1 on pull-down and then taken from the server's next
     * value, where -1 ends the chain of requests.
     */
    private int mPageNo = 1;

    /**
     * Incremented on each pull-down load. Callbacks compare it with the value they captured and
     * ignore themselves if a newer load has started, so a slow reply from an earlier load cannot
     * add rows to the freshly cleared list.
     */
    private int mLoadGeneration = 0;

    public static QueryGroupMemberListActivity instance;

    /**
     * Set once a transfer or admin change succeeds. It makes onBackward refresh the joined group
     * list before finishing.
     */
    private boolean hasRoleChanged = false;

    /**
     * Runs after initView because it configures the views found there. It builds the adapter over
     * mList and type, then applies the title, index bar and listeners for the current mode.
     */
    private void initData() {
        mAdapter = new QueryListAdapter(this, mList, type);
        CustomLinearLayoutManager mManager = new CustomLinearLayoutManager(this);
        switch (type) {
            case 1:
                mTitleBarLayout.setTitle(R.string.group_owner_transfer);
                // mDecoration is created only in modes 1 and 2, which is why the load callback
                // updates it only for those modes.
                mRecyclerView.addItemDecoration(mDecoration = new SuspensionDecoration(this, mList));
                // The index bar scrolls through the same layout manager that the list uses.
                mIndexBar.setPressedShowTextView(mTvSideBarHint).setNeedRealIndex(false).setLayoutManager(mManager);
                mAdapter.setOnSelectQueryChangedListener((list, position) -> {
                    onSelectionChanged(list, position);
                });
                break;
            case 2:
                mTitleBarLayout.setTitle(R.string.group_manager_setting);
                mRecyclerView.addItemDecoration(mDecoration = new SuspensionDecoration(this, mList));
                mIndexBar.setPressedShowTextView(mTvSideBarHint).setNeedRealIndex(false).setLayoutManager(mManager);
                mAdapter.setQueryClickListener(new QueryListAdapter.QueryClickListener() {
                    @Override
                    public void clickSet(List<ContactItemBean> list, int position) {
                        // Set sends the code "2" and cancel sends "3". Both go through
                        // settingGroupAdministratorRequest, which closes the screen on success.
                        settingGroupAdministratorRequest(list.get(position).getGroupId(), list.get(position).getLocalId(), "2");
                    }

                    @Override
                    public void clickCancle(List<ContactItemBean> list, int position) {
                        settingGroupAdministratorRequest(list.get(position).getGroupId(), list.get(position).getLocalId(), "3");
                    }
                });
                break;
            case 3:
                root_search.setVisibility(View.GONE);
                mTitleBarLayout.setTitle(R.string.allowed_to_receive);
                mIndexBar.setVisibility(View.GONE);
                break;
            case 4:
                root_search.setVisibility(View.GONE);
                mIndexBar.setVisibility(View.GONE);
                mTitleBarLayout.setTitle(R.string.group_select_to_mute);
                break;
        }
        mManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView() {
        mTitleBarLayout = findViewById(R.id.query_group_title_bar);
        mRecyclerView = findViewById(R.id.query_group_list_rv);
        mRefreshLayout = findViewById(R.id.query_group_refresh_layout);
        mEmptyLayout = findViewById(R.id.query_group_empty_layout);
        root_search = findViewById(R.id.query_group_search_root);
        mIndexBar = findViewById(R.id.query_group_indexBar);
        mTvSideBarHint = findViewById(R.id.query_group_tvSideBarHint);

        mTitleBarLayout.setOnLeftClickListener(view -> onLeftClick(view));

        root_search.setOnClickListener(v-> onSearchClick(v));

        // Only pull-down refresh is offered. Every page is fetched by the chained requests in
        // loadGroupMemberListRequest, so load-more stays off.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> onRefreshRequested(refreshLayout));
    }
    private void onLeftClick(View v) {
        onBackward();
    }

    /**
     * Shared exit for the title bar's back button and the hardware back key. With no role change
     * it finishes at once. Otherwise it shows loading, asks the IM SDK for the joined group list,
     * and finishes in both the success and the error callback.
     */
    private void onBackward() {
        if (!hasRoleChanged) {
            finish();
            return;
        }
        showLoading();
        // reload the joined group list before closing
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                TUIKitLog.i(QueryGroupMemberListActivity.this.TAG, "onSuccess: " + v2TIMGroupInfos);
                hideLoading();
                finish();
            }

            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                hideLoading();
                finish();
            }
        });
    }

    private void onSearchClick(View v) {
        // The search screen is started for result with request code 32, which onActivityResult
        // checks.
        QueryGroupMemberSearchActivity.start(this, mGroupInfo, type);
    }

    /**
     * Takes the list passed by the adapter as mList. When that list is not empty, it asks to
     * transfer ownership to the member at position.
     */
    private void onSelectionChanged(List list, int position) {
        mList = list;
        if (list.size() > 0) {
            transferGroupRequest(((ContactItemBean) list.get(position)).getGroupId(), ((ContactItemBean) list.get(position)).getLocalId());
        }
    }


    /**
     * Ends a load by hiding the loading indicator and stopping the refresh animation. It then
     * shows the empty layout when mList has no rows, or the list otherwise.
     */
    private void updateView() {
        hideLoading();
        mRefreshLayout.finishRefresh(true);
        if (mList.size() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public static void start(Activity activity, GroupInfo info, int type) {
        Intent starter = new Intent(activity, QueryGroupMemberListActivity.class);
        starter.putExtra("groupInfo", info);
        starter.putExtra("queryType", type);
        // Request code 32 is the same one this screen uses when it starts the search screen.
        activity.startActivityForResult(starter, 32);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadGroupMemberListRequest(true);
    }

    /**
     * With pullDown true it starts a new load: page 1, a new generation and an empty list. Each
     * successful page appends its rows and, while next is not -1, calls itself with pullDown false
     * for the following page under the same generation. For example, replies with next 2, 3, then
     * -1 fetch pages 1, 2 and 3 before the view is updated once. It returns at once when no group
     * info came with the intent.
     */
    public void loadGroupMemberListRequest(boolean pullDown) {
        if (mGroupInfo == null) { return; }
        if (pullDown) {
            mPageNo = 1;
            mLoadGeneration++;
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        // Captured so that both callbacks can tell whether this load is still the current one.
        final int generation = mLoadGeneration;
        String groupId = mGroupInfo.getGroupId();
        QueryMemberBean queryMemberBean = new QueryMemberBean(groupId, mPageNo);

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

        // The current account's txCode, used to leave the user out of the list.
        String txCode = AccountManager.instance().getTXCode();
        GroupAPI.getGroupMemberList(queryMemberBean, new SimpleCallBack<ResultsWrapper<LocalMemberInfo>>() {
            @Override public void onError(ApiException e) {
                // A failed page discards rows from earlier pages of this load and shows the empty
                // layout.
                if (generation != mLoadGeneration) { return; }
                mList.clear();
                updateView();
            }

            @Override public void onSuccess(ResultsWrapper<LocalMemberInfo> data) {
                if (generation != mLoadGeneration) { return; }
                for (LocalMemberInfo info : data.data) {
                    // Members with an empty txCode are kept. Only an exact match with the current
                    // account is skipped.
                    if (!TextUtils.isEmpty(info.txCode) && info.txCode.equals(txCode)) {
                        continue;
                    }
                    ContactItemBean contact = LocalizeHelper.convertLocalMemberInfoA(info);
                    mList.add(contact);
                }

                mPageNo = data.next;
                // Only the final page refreshes the view, the adapter, the index bar and the
                // decoration.
                if (mPageNo == -1) {
                    updateView();
                    mAdapter.notifyDataSetChanged();
                    if (type == 1 || type == 2) {
                        mIndexBar.setSourceDatas(mList).invalidate();
                        mDecoration.setDatas(mList);
                    }
                } else {
                    loadGroupMemberListRequest(false);
                }
            }
        });
    }

    @SuppressLint("PrivateApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_group_member_list_activity);

        instance = this;
        // type and mGroupInfo are read before initData, which needs both. The load itself waits
        // for onResume.
        type = getIntent().getIntExtra("queryType", 0);
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackward and consumed, so a role change is still
        // followed by the group list refresh.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackward();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for a fresh load on every resume, including the return from the search screen.
        showLoading();
        loadGroupMemberListRequest(true);
    }

    /**
     * A transfer (2) or an admin change (3) made in the search ends this screen the same way as
     * one made here, so the management screen hears of it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 32 && (resultCode == 2 || resultCode == 3)) {
            hasRoleChanged = true;
            setResult(resultCode);
            onBackward();
        }
    }

    /**
     * isAdministratorRole is sent as given: "2" from set, "3" from cancel. On a successful reply
     * it records the change, sets result 3 and leaves through onBackward. The server's message is
     * toasted whether or not the change succeeded, and a network error shows a generic failure
     * toast.
     */
    public void settingGroupAdministratorRequest(String groupId, String localId, String isAdministratorRole) {
        GroupAPI.addOrRevokeAdmin(groupId, localId, isAdministratorRole, new SimpleCallBack<BaseResult>() {
            @Override public void onError(ApiException e) {
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override public void onSuccess(BaseResult data) {
                if (data.isSuccess()) {
                    hasRoleChanged = true;
                    setResult(3);
                    onBackward();
                }
                ToastUtil.toastShortMessage(data.msg);
            }
        });
    }

    /**
     * Follows the same flow as the admin request, but success sets result 2 before leaving through
     * onBackward.
     */
    public void transferGroupRequest(String groupId, String localId) {
        GroupAPI.transferOwnership(groupId, localId, new SimpleCallBack<BaseResult>() {
            @Override public void onError(ApiException e) {
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override public void onSuccess(BaseResult data) {
                if (data.isSuccess()) {
                    hasRoleChanged = true;
                    setResult(2);
                    onBackward();
                }
                ToastUtil.toastLongMessage(data.msg);
            }
        });
    }

    /**
     * Pull-down handler registered in initView. It starts a fresh load.
     */
    public void onRefreshRequested(RefreshLayout refreshLayout) {
        loadGroupMemberListRequest(true);
    }
}
