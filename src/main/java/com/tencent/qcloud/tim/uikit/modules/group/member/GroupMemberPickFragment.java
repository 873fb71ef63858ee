/*
 * Shows a group's people page by page in a tickable list, keeps the ticks across pages and across
 * a search screen, and hands the ticked ids to the subclass. Subclasses supply the title, the
 * right button's text, the back action, how a page loads and what submit does. loadPage must end
 * in showPage or loadFailed, or the refresh layout keeps loading. mSelected is the one record of
 * ticks, keyed by local id: the adapter's listener writes it, showPage and onActivityResult copy
 * it onto the rows, and the right button and the search screen read it.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupMemberSearchAdapter;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * People of a group's (GroupMemberSearchActivity.GROUP_INFO) to tick, page by page in the list or
 * found by GroupMemberSearchActivity: the friends to invite or the members to remove. The title
 * bar's right button acts on the ticked ones, its back button goes back to the group's profile.
 */
abstract class GroupMemberPickFragment extends BaseFragment {
    /**
     * Read from the fragment's arguments in onCreateView, so the arguments must carry GROUP_INFO
     * before the view is made; subclasses use it in loadPage and submit.
     */
    protected GroupInfo mGroupInfo;
    /** The ticked ones, by their id on the server. */
    private final HashMap<String, ContactItemBean> mSelected = new HashMap<>();
    /**
     * The adapter is built on this same list, so it is changed in place and never replaced.
     */
    private final List<ContactItemBean> mList = new ArrayList<>();
    private GroupMemberSearchAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The page the next pull asks for: 1 at first, then whatever result.next says after each shown
     * page.
     */
    private int mNextPage = 1;

    /** GroupMemberSearchActivity's from: 1 invite, 2 members. */
    abstract int from();

    @StringRes
    abstract int title();

    @StringRes
    abstract int action();

    abstract View.OnClickListener backListener();

    /** Loads a page: it ends in showPage or loadFailed. */
    abstract void loadPage(int page);

    /** Acts on the ticked ones (their ids on the server, comma separated). */
    abstract void submit(String userIds);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_member_pick_fragment, container, false);
        mGroupInfo = (GroupInfo) getArguments().getSerializable(GroupMemberSearchActivity.GROUP_INFO);
        TitleBarLayout titleBar = view.findViewById(R.id.group_member_pick_title_bar);
        titleBar.setTitle(title());
        titleBar.setTitle(action(), ITitleBarLayout.POSITION.RIGHT);
        titleBar.setOnLeftClickListener(backListener());
        titleBar.setOnRightClickListener(v -> {
            if (mSelected.isEmpty()) {
                ToastUtil.toastShortMessage(R.string.tips_empty_group_member);
            } else {
                // The ids come in HashMap key order, which need not be the order they were ticked.
                submit(TextUtils.join(",", mSelected.keySet()));
            }
        });
        view.findViewById(R.id.group_member_pick_search).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), GroupMemberSearchActivity.class);
            intent.putExtra(GroupMemberSearchActivity.FROM, from());
            intent.putExtra(GroupMemberSearchActivity.GROUP_INFO, mGroupInfo);
            // The search screen starts from the current ticks; what it hands back replaces them in
            // onActivityResult.
            intent.putExtra(GroupMemberSearchActivity.SELECT_LIST, mSelected);
            startActivityForResult(intent, GroupMemberSearchActivity.GROUP_MEMBER_SEARCH_REQUEST_CODE);
        });
        mRefreshLayout = view.findViewById(R.id.group_member_pick_refresh);
        // Each pull loads mNextPage; after a failed load it is unchanged, so the pull retries that
        // page.
        mRefreshLayout.setOnLoadMoreListener(layout -> loadPage(mNextPage));
        mAdapter = new GroupMemberSearchAdapter(mList);
        mAdapter.setSourceFrom(7);
        // A tick is written both on the bean and into mSelected, so it survives the row being
        // rebuilt when a page is loaded again.
        mAdapter.setOnSelectChangedListener((bean, selected) -> {
            bean.setSelected(selected);
            if (selected) {
                mSelected.put(bean.getLocalId(), bean);
            } else {
                mSelected.remove(bean.getLocalId());
            }
        });
        ((RecyclerView) view.findViewById(R.id.group_member_pick_list)).setAdapter(mAdapter);
        // The first page loads at once; since it is page 1, showPage clears the list before adding
        // rows.
        loadPage(1);
        return view;
    }

    void showPage(int page, ResultsWrapper<?> result, List<ContactItemBean> items) {
        // Replies that arrive once isFinishing is true are dropped without touching the list or
        // the layout.
        if (isFinishing()) {
            return;
        }
        // Page 1 replaces the rows; later pages append, e.g. a second page of 20 after a first of
        // 20 leaves 40 rows.
        if (page == 1) {
            mList.clear();
        }
        for (ContactItemBean item : items) {
            // Each row takes its tick from mSelected, so a person ticked before, or in the search,
            // shows ticked again after a reload.
            mList.add(item.setSelected(mSelected.containsKey(item.getLocalId())));
        }
        mAdapter.notifyDataSetChanged();
        mNextPage = result.next;
        // The last page switches load-more off for good; otherwise a later pull may fetch
        // result.next.
        if (result.isLast()) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore(true);
        }
    }

    void loadFailed() {
        ToastUtil.toastShortMessage(R.string.msg_network_error);
        // The load is marked as failed, but load-more stays on so the user can pull again.
        mRefreshLayout.finishLoadMore(false);
    }

    /** The search's ticks replace these. */
    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GroupMemberSearchActivity.GROUP_MEMBER_SEARCH_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // The search hands back the whole selection, so the old ticks are cleared rather than
            // merged, and unticks made there take effect; the shown rows are then re-marked to
            // match.
            mSelected.clear();
            mSelected.putAll((Map<String, ContactItemBean>) data.getSerializableExtra(GroupMemberSearchActivity.SELECT_LIST));
            for (ContactItemBean item : mList) {
                item.setSelected(mSelected.containsKey(item.getLocalId()));
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
