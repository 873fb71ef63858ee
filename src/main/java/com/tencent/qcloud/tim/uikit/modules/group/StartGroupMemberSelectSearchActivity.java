/*
 * Lets the user search a group's members by keyword, page through the results and pick one member
 * to add to a selection map passed in from the launching screen. start packs the group and the
 * current selection into the intent, and onCreate reads them back before building the views. A
 * keyboard search resets paging and loads page 1 from GroupRepository, while pulling up at the end
 * appends the next page to the same list. Choosing a member merges it into the map, sends the
 * space-joined names and ids as event 259, and closes both this screen and the selection activity
 * behind it.
 */
package com.tencent.qcloud.tim.uikit.modules.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.StartGroupMemberSelectActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupMemberSearchAdapter;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.common.ui.DialogHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StartGroupMemberSelectSearchActivity extends TXBaseActivity {
    
    public TitleBarLayout mTitleBar;
    public EditText       edit_search;
    public RecyclerView   mRecyclerView;
    public SmartRefreshLayout mRefreshLayout;
    
    
    private GroupMemberSearchAdapter mAdapter;
    private GroupInfo                mGroupInfo;
    
    
    /**
     * Page to request next. It is reset to 1 on a new search and replaced by the page number the
     * response returns; the code treats -1 as meaning no further pages.
     */
    private int mNextPage = 1;
    /**
     * Results gathered across pages and passed to the adapter. The list is cleared only when a
     * fresh search starts.
     */
    private List<ContactItemBean> mDatas = new ArrayList<>();
    /**
     * Selection map keyed by member id, read from the intent. It must be present, because
     * onMemberSelectChanged uses it without a null check.
     */
    private Map<String,ContactItemBean> mMembers;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_group_member_select_search);
        // Intent extras are read before the views are wired, so listeners that fire later see
        // mGroupInfo and mMembers already set.
        initData();
        initView();
    }
    
    private void initData(){
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        mMembers=(Map<String,ContactItemBean>) getIntent().getSerializableExtra("group_member");
    }
    
    private void initView(){
        mTitleBar = findViewById(R.id.act_group_select_search_title_bar);
        edit_search = findViewById(R.id.act_group_select_search_edit);
        mRecyclerView = findViewById(R.id.act_group_select_search_list);
        mRefreshLayout = findViewById(R.id.act_group_select_search_refresh_layout);
        
        // 列表
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        
        // 适配器
        mAdapter = new GroupMemberSearchAdapter(mDatas);
        mAdapter.setSourceFrom(9);
        mRecyclerView.setAdapter(mAdapter);
        
        mAdapter.setOnSelectChangedListener(this::onMemberSelectChanged);
        
        mTitleBar.setOnLeftClickListener(v -> {
            onBackClick();
        });
        
        initEvent();
    }
    
    private void onBackClick(){
        finish();
    }
    
    private void initEvent(){
        // Load-more requests mNextPage without clearing, so each new page is appended to the
        // current results.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> doSearchRequest(false));
        edit_search.setCursorVisible(true);
        edit_search.setOnEditorActionListener(this::onSearchAction);
    }
    
    private void onLoadMore(RefreshLayout refreshLayout){
        doSearchRequest(false);
    }
    
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event){
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            Editable id = edit_search.getText();
            // A blank keyword is rejected with a toast and the action is consumed by returning
            // true. A valid search starts the request and returns false.
            if(id == null || id.toString().trim().isEmpty()){
                ToastUtil.toastShortMessage(R.string.input_hint_content);
                return true;
            }
            doSearchRequest(true);
        }
        return false;
    }
    
    private void doSearchRequest(boolean clear){
        String keyword = edit_search.getText().toString().trim();
        // A new search rewinds to page 1 and re-enables load-more, which an earlier last page may
        // have turned off. It also empties the list before the request goes out.
        if(clear){
            mNextPage = 1;
            mRefreshLayout.setNoMoreData(false);
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
        
        DialogHelper.show(this);
        showLoading();
        // 根据关键字搜索群成员
        GroupRepository.instance().loadGroupMemberListByKeyword(mGroupInfo, mNextPage, true, keyword,
                new V2TIMValueCallback<GroupInfo>(){
            @Override
            public void onSuccess(GroupInfo groupInfo){
                hideLoading();
                
                // For example, page 1 may return nextPage 2, so the next load-more asks for page
                // 2. Once -1 arrives, load-more stays disabled until a new search resets it.
                if(groupInfo.getNextPage() == -1){
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                else{
                    mRefreshLayout.finishLoadMore(true);
                }
                
                List<ContactItemBean> newList = groupInfo.getMemberInfos();
                if(newList != null && !newList.isEmpty()){
                    mDatas.addAll(newList);
                }
                mAdapter.notifyDataSetChanged();
                
                // This is stored after the list is updated. A -1 stays here until a new search
                // rewinds to 1.
                mNextPage = groupInfo.getNextPage();
            }

            @Override
            public void onError(int errorCode, String errorMsg){
                super.onError(errorCode, errorMsg);
                // The load-more is closed as failed. mNextPage is unchanged, so the next attempt
                // asks for the same page again.
                mRefreshLayout.finishLoadMore(false);
            }
        });
    }
    
    
    public static void start(Activity activity,GroupInfo groupInfo,Map<String,ContactItemBean> members){
        Intent intent = new Intent(activity, StartGroupMemberSelectSearchActivity.class);
        intent.putExtra("groupInfo",groupInfo);
        // The cast requires the map's runtime class to be Serializable; otherwise a
        // ClassCastException is thrown here.
        intent.putExtra("group_member",(Serializable) members);
        activity.startActivity(intent);
    }
    
    private void onMemberSelectChanged(ContactItemBean model, boolean isSelect){
        // The tapped member is added only if its id is absent, so an existing entry is kept. The
        // isSelect flag is not consulted, and every selection ends the screen.
        if(!mMembers.keySet().contains(model.getId())){
            mMembers.put(model.getId(), model);
        }
        onSelectFinished(getMembersNameCard(),getMembersUserId());
    }
    
    private String getMembersUserId(){
        // Each id is followed by a space: ids a and b give "a b ", and an empty map gives "". Both
        // builders walk the same unmodified keySet, so the nth name lines up with the nth id.
        if(mMembers.size()==0){
            return "";
        }
        StringBuilder builder=new StringBuilder();
        for (String key:mMembers.keySet()){
            builder.append(key).append(" ");
        }
        return builder.toString();
    }
    
    private String getMembersNameCard(){
        if(mMembers.size()==0){
            return "";
        }
        StringBuilder builder=new StringBuilder();
        for (String key:mMembers.keySet()){
            builder.append(mMembers.get(key).getAliasOrName()).append(" ");
        }
        return builder.toString();
    }
    
    /**
     * need carries the names and have carries the ids. The bundle is posted with event code 259
     * before this screen and the selection activity's static instance are finished.
     */
    private void onSelectFinished(String need, String have){
        Bundle bundle = new Bundle();
        bundle.putString("user_namecard_select",need);
        bundle.putString("user_id_select",have);
        MessageEventHelper.sendEvent(259, bundle);
        finish();
        StartGroupMemberSelectActivity.instance.finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // A back press finishes the screen directly and consumes the key.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
