/*
 * A vertical contact screen with two modes: a grid of three fixed tabs above an indexed,
 * sticky-header list of friends, or a picker list of friends or joined groups without the tabs.
 * Either loadDataSource call starts a load through the IM SDK. Each result is rebuilt into mDatas,
 * one list object read by the adapter, the index bar and the header decoration. setDataSource then
 * switches between the empty layout and the list and refreshes those three. The refresh layout's
 * load-more gesture reloads in the mode kept in mDataSource, where 0, the default, means the tab
 * mode.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.widget.IndexBar;
import com.tencent.qcloud.tim.uikit.component.indexlib.suspension.SuspensionDecoration;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactListView extends LinearLayout {



    private static final String TAG = ContactListView.class.getSimpleName();

    private final RecyclerView mRecyclerView;
    private final TextView mTvSideBarHint;
    private final IndexBar mIndexBar;
    private final ProgressBar mContactLoadingBar;
    private final SmartRefreshLayout mRefreshLayout;
    private final EmptyLayout mEmptyLayout;
    private final GridView mGridView;

    private SuspensionDecoration mDecoration;

    private ContactsAdapter mAdapter;

    private ContactTabAdapter mTabAdapter;

    /**
     * The one list object shared with the decoration (from init) and the adapter (after
     * setDataSource); it is cleared and refilled in place and never reassigned.
     */
    private List<ContactItemBean> mDatas = new ArrayList<>();

    /**
     * Backs the tab grid; onTabItemClick uses grid positions as indexes into it.
     */
    private List<ContactItemBean> mTabList = new ArrayList<>();

    private OnCustomTabListener mCustomTabListener;

    /**
     * Mode set by loadDataSource(int); 0, its initial value, makes onRefresh use the tab mode.
     */
    private int mDataSource;

    public ContactListView(Context context) {
        this(context, null);
    }

    public ContactListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view before the lookups, and init runs last because it uses
     * the views found here.
     */
    public ContactListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LinearLayout.inflate(getContext(), R.layout.contact_list, this);
        mRecyclerView = findViewById(R.id.contact_member_list);
        mTvSideBarHint = findViewById(R.id.contact_tvSideBarHint);
        mIndexBar = findViewById(R.id.contact_indexBar);
        mContactLoadingBar = findViewById(R.id.contact_loading_bar);
        mRefreshLayout = findViewById(R.id.contact_refresh_layout);
        mEmptyLayout = findViewById(R.id.contact_empty_layout);
        mGridView = findViewById(R.id.contact_tab_list);
        init();
    }

    private void onTabItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        if (mCustomTabListener != null) {
            // Nothing happens unless a custom tab listener has been set.
            mCustomTabListener.onTabClick(position, mTabList.get(position));
        }
    }

    /**
     * 拼接好友列表数据
     * @param data
     */

    private void assembleFriendListData(final List<V2TIMFriendInfo> data) {
        // The new result replaces the old list, which stays shown until it arrives. An empty
        // result still reaches setDataSource so the empty layout and the tip event are updated.
        mDatas.clear();
        // Each friend is converted by LocalizeHelper.convertTIMFriend, keeping the order the SDK
        // returned.
        if (!data.isEmpty()) {
            for (V2TIMFriendInfo friend : data) {
                ContactItemBean contact = LocalizeHelper.convertTIMFriend(friend);
                mDatas.add(contact);
            }
        }
        setDataSource();
    }



    /**
     * 刷新事件
     *
     * @param event
     */
    private void onRefreshEvent(RefreshLayout event) {
        loadDataSource();
    }

    private void fetchFriendList() {
        // Both outcomes end the load-more animation. On error, mDatas is left as it was and only
        // the layout is updated, so the old list or the empty layout stays.
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                mRefreshLayout.finishLoadMore();
                updateLayout();
            }

            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                // A null result is treated as an empty list, so the view still ends in the empty
                // state.
                if (null == v2TIMFriendInfos) {
                    v2TIMFriendInfos = new ArrayList<>();
                }
                TUIKitLog.i(TAG, "loadFriendListDataAsync->getFriendList:" + v2TIMFriendInfos.size());
                mRefreshLayout.finishLoadMore();
                assembleFriendListData(v2TIMFriendInfos);
            }
        });
    }

    private void init() {
        // The same layout manager is also handed to the index bar below.
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        //通讯录列表使用的Adapter , 继承自RecyclerView.Adapter
        mAdapter = new ContactsAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // 添加粘性悬停效果
        mDecoration = new SuspensionDecoration(getContext(), mDatas)
                .setColorTitleBg(getResources().getColor(R.color.color_white_F7))
                .setColorTitleLine(getResources().getColor(R.color.color_white_F7))
                .setColorTitleFont(getResources().getColor(R.color.main_bg6));
        // The decoration gets the mDatas reference here; setDataSource passes it again with
        // setDatas after each load.
        mRecyclerView.addItemDecoration(mDecoration);
        // 添加右边栏索引效果
        mIndexBar.setPressedShowTextView(mTvSideBarHint)
                .setNeedRealIndex(false)
                .setLayoutManager(manager);

        //活动列表的 Adapter
        mTabAdapter = new ContactTabAdapter(mTabList);
        mGridView.setAdapter(mTabAdapter);
        mGridView.setOnItemClickListener((parent, view, position, id) -> onTabItemClick(parent, view, position, id));
        // The load-more gesture, not pull-to-refresh, is what reloads the data in this view.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> onRefresh(refreshLayout));
    }

    /**
     * 后台一次性查询并拼接数据
     */
    private void loadFriendListDataAsync() {
        // Only the request is issued on the ThreadHelper executor; list building happens in the
        // SDK callbacks.
        ThreadHelper.INST.execute(() -> {
           fetchFriendList();
        });
    }

    /**
     * Called on every load result, errors included, so the loading bar is gone after the first
     * answer.
     */
    private void updateLayout() {
        mContactLoadingBar.setVisibility(View.GONE);
        boolean isShowTip = false;
        // An empty list hides the whole refresh layout, shows the empty layout and posts the event
        // with true; otherwise the event carries false.
        if (mDatas.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
            isShowTip = true;
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().post(MessageEvent.obtain(1281, isShowTip));
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        // Example: after loadDataSource(7), a load-more reloads friends as a selectable list.
        // While mDataSource is still 0, the tabs are rebuilt and friends are loaded.
        if (mDataSource != 0) {
            loadDataSource(mDataSource);
        } else {
            loadDataSource();
        }
    }

    /**
     * 返回通讯录适配器 ContactsAdapter，如有需要请自行设置监听器
     *
     * @return ContactsAdapter
     */
    public ContactsAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * 返回导航栏 Adapter
     *
     * @return ContactTabAdapter
     */
    public ContactTabAdapter getTabAdapter() {
        return mTabAdapter;
    }

    public void loadDataSource() {
        // Clearing first keeps repeated loads, such as each load-more, from stacking more copies
        // of the three tabs.
        mTabList.clear();
        mTabList.add(new ContactItemBean().setIndex(R.id.contact_new_friend).setNickname(getResources().getString(R.string.new_friend_a)).setTop(true).setBaseIndexTag("↑"));
        mTabList.add(new ContactItemBean().setIndex(R.id.contact_group_notification).setNickname(getResources().getString(R.string.group_notification)).setTop(true).setBaseIndexTag("↑"));
        mTabList.add(new ContactItemBean().setIndex(R.id.contact_my_groups).setNickname(getResources().getString(R.string.my_groups)).setTop(true).setBaseIndexTag("↑"));
        mTabAdapter.updateList(mTabList);
        // This path changes neither the grid's visibility, mDataSource nor the adapter's
        // selectable flag.
        loadFriendListDataAsync();
    }

    /**
     * The list without the tabs: 1 friends to pick one (a chat), 3 the joined groups, 7 friends to
     * pick several (a new group), 8 friends to pick one (a business card).
     */
    public void loadDataSource(int dataSource) {
        // Stored so that onRefresh repeats this mode.
        mDataSource = dataSource;
        mGridView.setVisibility(GONE);
        // Only 3 loads groups; every other value loads friends as a selectable list. Single or
        // multiple picking is set separately through setSingleSelectMode.
        if (dataSource == 3) {
            loadGroupListData();
        } else {
            mAdapter.setSelectable(true);
            loadFriendListDataAsync();
        }
    }

    private void loadGroupListData() {
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                mRefreshLayout.finishLoadMore();
                updateLayout();
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfo> groups) {
                // Unlike the error path, success clears mDatas before refilling it, so an error
                // leaves the earlier items shown.
                mRefreshLayout.finishLoadMore();
                mDatas.clear();
                for (V2TIMGroupInfo group : groups) {
                    // Each group becomes an item keyed by its group ID, flagged both as group and
                    // as friend, and carrying its name and face URL.
                    mDatas.add(new ContactItemBean(group.getGroupID()).setGroup(true).setFriend(true)
                            .setNickname(group.getGroupName()).setAvatarurl(group.getFaceUrl()));
                }
                setDataSource();
            }
        });
    }

    /**
     * 设置通讯录列表顶部栏点击监听器
     *
     * @param customTabListener 监听器
     */
    public void setCustomTabListener(OnCustomTabListener customTabListener) {
        mCustomTabListener = customTabListener;
    }

    /**
     * 设置通讯录列表数据
     *
     */
    public void setDataSource() {
        // The empty/list switch happens before the adapter, index bar and decoration receive the
        // refreshed list.
        updateLayout();
        mAdapter.setDataSource(mDatas);
        mIndexBar.setSourceDatas(mDatas).invalidate();
        mDecoration.setDatas(mDatas);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    public void setOnSelectChangeListener(OnSelectChangedListener listener) {
        mAdapter.setOnSelectChangedListener(listener);
    }

    public void setSingleSelectMode(boolean single) {
        mAdapter.setSingleSelectMode(single);
    }

    /**
     * 通讯录列表顶部活动和服务监听器
     */
    public interface OnCustomTabListener {
        void onTabClick(int position, ContactItemBean customTab);
    }

    /**
     * 通讯录列表点击监听器
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);
    }

    /**
     * 通讯录列表选中状态监听器
     */
    public interface OnSelectChangedListener {
        void onSelectChanged(ContactItemBean contact, boolean selected);
    }
}
