/*
 * Shows the current user's red packet history in two tabs, received and sent, with a count and
 * total amount and a paged list. Pull-to-refresh loads page 1 and load-more loads pageNumber.
 * Switching tabs resets paging and bumps requestSeq, so replies still in flight for the old tab
 * are dropped. Each successful reply updates the summary, clears the list on page 1, appends the
 * page and moves pageNumber to the server's next page. refreshLayoutState then chooses between the
 * list and the empty view, and tapping a row opens that packet's detail page.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.RedPackData;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.widgets.RoundImageView;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.components.base.BaseRVAdapter;
import com.midaza.timchat.components.base.BaseViewHolder;
import com.midaza.timchat.ui.modules.chat.RedPackDetailActivity;

import app.core.base.utils.LoadingUtils2;
import common.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包记录页面
 */
public class RedPacketRecordsActivity extends BaseActivity {

    @BindView(R.id.packet_records_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.packet_records_avatar)
    public RoundImageView iv_head;
    @BindView(R.id.packet_records_tv_nickname)
    public TextView tv_nicheng;
    @BindView(R.id.packet_records_tv_money)
    public TextView tv_money;
    @BindView(R.id.packet_records_tv_number)
    public TextView tv_number;
    @BindView(R.id.packet_records_tab_group)
    public RadioGroup mTabGroup;
    @BindView(R.id.packetrecords_subtitle_number)
    public TextView mSubtitleNumber;
    @BindView(R.id.packet_records_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.packet_records_refresh_header)
    public ClassicsHeader mRefreshHeader;
    @BindView(R.id.recy_RedPackView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.packet_records_empty_layout)
    public EmptyLayout mEmptyLayout;

    /**
     * Backed by recordList itself, so rows change by editing that list and then calling
     * notifyDataSetChanged.
     */
    private BaseRVAdapter<?> adapter;

    private List<RedPackData> recordList = new ArrayList<>();

    /**
     * Page that load-more asks for; loadRecords sets it to the page it requests, and a successful
     * reply moves it to the server's next page.
     */
    private int pageNumber = 1;

    /**
     * True asks for type 1 records and false for type 2.
     */
    private boolean isReceivedTab = true;

    /**
     * Identifies the latest request; responses of older requests are ignored.
     */
    private int requestSeq = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_red_packet_records;
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.red_pack_records);
        mTitleBar.getMiddleTitle().setTextColor(ResourceHelper.getColor(R.color.red_pack_text));
        mTitleBar.setLeftIcon(R.drawable.vd_icon_back_packet);
        mTitleBar.setOnLeftClickListener(this::onBackPressedClick);

        tv_nicheng.getPaint().setFakeBoldText(true);
        tv_money.getPaint().setFakeBoldText(true);
        tv_number.getPaint().setFakeBoldText(true);

        tv_nicheng.setText(AccountManager.instance().getUsername());
        Glide.with(this).load(AccountManager.instance().getAvatarUrl()).placeholder(R.mipmap.image_head).into(iv_head);
        // A refresh always reloads from page 1; the success handler clears the list for that page.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadRecords(1);
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadRecords(pageNumber);
        });
        mTabGroup.setOnCheckedChangeListener((group, checkedId) -> onTabSelectionChanged());

        adapter = new BaseRVAdapter<RedPackData>(this, recordList) {

            @Override
            public void bindItem(BaseViewHolder holder, int position) {
                RedPackData data = recordList.get(position);
                bindRecord(holder, data);
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_red_packet_record;
            }
        };
        mRecyclerView.setAdapter(adapter);

        //默认加载数据
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void initData() {

    }

    /**
     * Fills one row with the type label and user name, the formatted creation date and the amount.
     * Any type other than 1, 2 or 3 gets the unknown label.
     */
    private void bindRecord(BaseViewHolder holder, RedPackData data) {
        TextView tv_lingqu = holder.getTextView(R.id.tv_NameLQ);
        tv_lingqu.getPaint().setFakeBoldText(true);
        //红包类型与用户名
        tv_lingqu.setText(new StringBuilder(data.getType() == 1 ? "【单人红包】" : data.getType() == 2 ? "【群红包】" : data.getType() == 3 ? "【专属红包】" : "【未知】").append(data.getUserName()).toString());

        //创建时间
        holder.getTextView(R.id.tv_yearmouth).setText(LoadingUtils2.formatDate(data.getCreateDate()));

        TextView tv_lingquAmount = holder.getTextView(R.id.tv_lingquMaonty);
        tv_lingquAmount.getPaint().setFakeBoldText(true);
        //红包金额
        tv_lingquAmount.setText(StringUtil.transformAmount(data.getMoney()));

        // The listener is set again on each bind, so a recycled holder opens the record it shows
        // now.
        holder.itemView.setOnClickListener(view -> openRedPacketDetail(data, view));
    }

    /**
     * 打开红包详情页
     */
    private void openRedPacketDetail(RedPackData data, View view) {
        // Passes the packet id and type, and the last argument is always true from this page.
        RedPackDetailActivity.start(this, data.getRedPackId(), data.getType(), true);
    }



    /**
     * 标题栏返回按钮点击事件
     */
    private void onBackPressedClick(View view) {
        finish();
    }

    /**
     * 读取列表数据
     *
     * @param number 请求页码
     */
    private void loadRecords(int number) {
        // The received tab asks for type 1 and the sent tab for type 2.
        int type = isReceivedTab ? 1 : 2;
        // Stored before the call so the handlers can tell a first-page reply, which ends the
        // refresh, from a load-more reply.
        pageNumber = number;
        // Each call takes a new number. A reply whose number no longer matches is dropped without
        // touching the UI. For example, if a tab switch happens while page 2 loads under seq 3,
        // the switch bumps requestSeq to 4 and the seq 3 reply is ignored.
        final int seq = ++requestSeq;

        CustomAPI.getPacketRecords(type, number, new SimpleCallBack<ResultsWrapper<RedPackData>>() {
            @Override
            public void onError(ApiException e) {
                if (seq != requestSeq) {
                    return;
                }
                // Since seq still matches, no later load or tab switch has run, so pageNumber is
                // still the page this call asked for.
                if (pageNumber == 1) {
                    mRefreshLayout.finishRefresh(true);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
                refreshLayoutState();
            }

            @Override
            public void onSuccess(ResultsWrapper<RedPackData> wrapper) {
                if (seq != requestSeq) {
                    return;
                }
                if (wrapper.isSuccess()) {
                    // The count and total come from custom fields of the reply and are written for
                    // every page, not only page 1.
                    String shuliang = wrapper.getCustomInfo("shuliang");
                    String money = wrapper.getCustomInfo("money");
                    tv_number.setText(shuliang);
                    // The total is formatted as an amount and followed by the currency unit
                    // string.
                    money = StringUtil.transformAmount(money) + getString(R.string.currency_unit);
                    tv_money.setText(money);

                    List<RedPackData> data = wrapper.data;
                    if (pageNumber == 1) {
                        recordList.clear();
                        mRefreshLayout.finishRefresh(true);
                    }
                    // A next of -1 marks the last page, so load-more reports that there is no more
                    // data.
                    if (wrapper.next == -1) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadMore(true);
                    }

                    // With next 3, the following load-more asks for page 3; with next -1,
                    // pageNumber falls back to 1.
                    pageNumber = wrapper.next != -1 ? wrapper.next : 1;
                    recordList.addAll(data);
                    adapter.notifyDataSetChanged();

                } else {
                    // A reply the server marks as failed ends the matching refresh or load-more as
                    // unsuccessful and shows the server's msg.
                    if (pageNumber == 1) {
                        mRefreshLayout.finishRefresh(false);
                    } else {
                        mRefreshLayout.finishLoadMore(false);
                    }
                    ToastUtil.toastLongMessage(wrapper.msg);
                }

                // Runs after both successful and failed replies, so the empty view always matches
                // the list once a reply is handled.
                refreshLayoutState();
            }
        });
    }

    /**
     * Tab选择已改变
     */
    private void onTabSelectionChanged() {
        // Resetting the page and bumping requestSeq before reading the selection drops any
        // in-flight reply for the old tab, even when the same tab is checked again.
        pageNumber = 1;
        requestSeq++;
        boolean isReceivedSelected = mTabGroup.getCheckedRadioButtonId() == R.id.packet_records_rb_received;

        // The subtitle changes only when the tab really changed.
        if (isReceivedTab != isReceivedSelected) {
            isReceivedTab = isReceivedSelected;
            mSubtitleNumber.setText(isReceivedSelected ? R.string.total_received_count : R.string.total_sent_count);
        }

        //重新加载数据
        if (!mRefreshLayout.autoRefresh()) {
            // autoRefresh returns false when it does not start a refresh, so page 1 is loaded
            // directly and the new tab still gets its data.
            loadRecords(1);
        }
    }

    /**
     * 打开红包记录页
     *
     * @param startContext 启动上下文
     */
    public static void start(Context startContext) {
        Intent intent = new Intent(startContext, RedPacketRecordsActivity.class);
        startContext.startActivity(intent);
    }

    /**
     * 刷新RefreshLayout状态
     */
    private void refreshLayoutState() {
        // The adapter count is the size of recordList; when it is empty, the empty view is shown
        // and given the refresh header's height.
        if (adapter.getItemCount() == 0) {
            //列表布局
            mRecyclerView.setVisibility(View.GONE);
            //显示空View
            mEmptyLayout.setVisible(true, true, mRefreshHeader.getHeight());
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisible(false);
        }
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public int statusBarType() {
        return 0;
    }

    /**
     * 记录项点击事件
     *
     * @param data 点击的项数据
     * @param view 点击事件代表的View
     */
    public void onRecordItemClick(RedPackData data, View view) {
        RedPackDetailActivity.start(this, data.getRedPackId(), data.getType(), true);
    }

    /**
     * 返回按钮点击事件
     *
     * @param view 返回按钮View
     */
    public void onBackClick(View view) {
        finish();
    }
}
