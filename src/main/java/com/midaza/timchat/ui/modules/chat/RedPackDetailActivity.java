/*
 * Shows the details of one red packet. It reads the packet id, the packet type and a records flag
 * from the launching intent, fetches the packet from the server, then fills a header (sender
 * avatar, name, title, own amount, summary line) and a list of receivers. initView depends on the
 * fields that initData sets, and it ends by starting the network load. The fetched receiver list
 * is copied into dataList, which the adapter shares and draws. Type 2 packets get the best-luck
 * tag and the amount and progress header, while every other type shows only the total.
 */
package com.midaza.timchat.ui.modules.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.bean.RedPackData;
import com.tencent.qcloud.tim.uikit.bean.RedPackRecords;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.widgets.RoundImageView;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.components.base.BaseRVAdapter;
import com.midaza.timchat.components.base.BaseViewHolder;
import com.midaza.timchat.ui.modules.mine.wallet.RedPacketRecordsActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import lib.extra.common.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 红包详情界面
 */
public class RedPackDetailActivity extends BaseActivity {
    @BindView(R.id.pack_detail_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.recy_RedPackView)
    public RecyclerView recy_RedPackView;
    @BindView(R.id.iv_head)
    public RoundImageView iv_head;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_redpackTitle)
    public TextView tv_redpackTitle;
    @BindView(R.id.tv_moneyNum)
    public TextView tv_moneyNum;
    @BindView(R.id.redpack_records_info)
    public TextView tv_redpackInfo;
    @BindView(R.id.pack_detail_amount)
    public LinearLayout mLlAmount;
    /**
     * Sent to getPacketDetails to pick which packet to load; it is 0 when the intent carries no
     * "extra_id".
     */
    private int packetId;
    /**
     * Defaults to 1, which hides the amount block at once. Only the value 2 turns on the best-luck
     * tag and the amount and progress header. Any other value takes the total-only branch in
     * fillRecords.
     */
    private int packType;

    /**
     * When true, initView adds no right-hand title link to the records list.
     */
    private boolean recordsMode;

    /**
     * Built over dataList itself, so fillRecords refills that list in place and notifies the
     * adapter instead of handing it a new list.
     */
    private BaseRVAdapter<RedPackData> adapter;
    private List<RedPackData> dataList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_pack_detail;
    }

    @Override
    public void initData() {
        // These extra keys must match the ones written in start(), or the defaults take over.
        packetId = getIntent().getIntExtra("extra_id", 0);
        packType = getIntent().getIntExtra("extra_type_int", 1);
        recordsMode = getIntent().getBooleanExtra("isRecords", false);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initView() {
        mTitleBar.setLeftIcon(R.drawable.vd_icon_back_packet);
        mTitleBar.setOnLeftClickListener(this::exitOnTap);
        mTitleBar.setTitle(R.string.red_pack_detail);
        mTitleBar.getMiddleTitle().setTextSize(18);
        mTitleBar.getMiddleTitle().setTextColor(getResources().getColor(R.color.color_orange_FB));
        if (!recordsMode) {
            mTitleBar.setTitle(R.string.red_pack_records, ITitleBarLayout.POSITION.RIGHT);
            mTitleBar.getRightTitle().setTextSize(16);
            mTitleBar.getRightTitle().setTextColor(getResources().getColor(R.color.color_orange_FB));
            mTitleBar.getRightTitle().setOnClickListener(this::openRecordsTap);
        }
        // For type 1 the amount block is hidden before the reply arrives. fillRecords sets its
        // visibility again for every type once data is loaded.
        if (packType == 1) {
            mLlAmount.setVisibility(View.GONE);
        }
        recy_RedPackView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new BaseRVAdapter<RedPackData>(this, dataList) {
            @Override
            public void bindItem(BaseViewHolder holder, int position) {
                final ImageView iv_head = (ImageView) holder.findView(R.id.iv_headView);
                final TextView tex_view = holder.getTextView(R.id.tv_NameLQ);
                final TextView tv_shouqi = holder.getTextView(R.id.tv_shouqizuijia);
                final TextView tx_year = holder.getTextView(R.id.tv_yearmouth);
                RedPackData item = getItem(position);
                // Loads the receiver avatar with 5dp rounded corners, and falls back to image_head
                // when the load fails.
                Glide.with(iv_head).load(item.getReceiverAvatar()).apply(RequestOptions.bitmapTransform(new RoundedCorners(SmartUtil.dp2px(5.0F))))
                        .error(R.mipmap.image_head).into(iv_head);
                tex_view.getPaint().setFakeBoldText(true);
                tex_view.setText(item.getReceiverName());
                // the "best luck" tag only applies to packet type 2
                if (item.isMost() == 1 && packType == 2) {
                    tv_shouqi.setVisibility(View.VISIBLE);
                } else {
                    tv_shouqi.setVisibility(View.GONE);
                }
                // receiveDate is shown as text formatted by DateUtil.formatDate.
                tx_year.setText(DateUtil.formatDate(item.getReceiveDate()));
                final TextView tx_money = holder.getTextView(R.id.tv_lingquMaonty);
                tx_money.getPaint().setFakeBoldText(true);
                // The raw money value goes through StringUtil.transformAmount, and the localized
                // currency unit is appended after it.
                tx_money.setText(StringUtil.transformAmount(item.getMoney())
                        + RedPackDetailActivity.this.getString(R.string.currency_unit));
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_red_packet_detail;
            }
        };
        recy_RedPackView.setAdapter(adapter);
        // Runs last, so the adapter is already attached when fillRecords notifies it.
        loadDetails();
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
     * Writes the three extras that initData reads back. packetType 2 enables the progress header,
     * and a true recordsMode drops the link to the records screen.
     */
    public static void start(Context context, int id, int packetType, boolean recordsMode) {
        Intent starter = new Intent(context, RedPackDetailActivity.class);
        starter.putExtra("extra_id", id);
        starter.putExtra("extra_type_int", packetType);
        starter.putExtra("isRecords", recordsMode);
        context.startActivity(starter);
    }

    private void loadDetails() {
        // Each of the two callbacks calls hideLoading first, so the indicator is cleared on both
        // success and failure.
        showLoading();
        CustomAPI.getPacketDetails(packetId, new SimpleCallBack<ResultWrapper<RedPackRecords>>() {
            @Override
            public void onError(ApiException e) {
                RedPackDetailActivity.this.hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultWrapper<RedPackRecords> redPackRecordsResultWrapper) {
                RedPackDetailActivity.this.hideLoading();
                // A screen closed before the reply has no views left to fill.
                if (RedPackDetailActivity.this.isDestroyed()) {
                    return;
                }
                RedPackRecords result = redPackRecordsResultWrapper.data;
                // Both the success flag and a non-null payload are needed to fill the screen.
                // Otherwise the server's msg is shown as a toast and the views stay as they were.
                if (redPackRecordsResultWrapper.isSuccess() && result != null) {
                    RedPackDetailActivity.this.fillRecords(result);
                } else {
                    ToastUtil.toastLongMessage(redPackRecordsResultWrapper.msg);
                }
            }
        });
    }

    /**
     * Called only from the successful load. It writes the header views, picks the summary text by
     * packType, and then replaces the receiver rows.
     */
    private void fillRecords(RedPackRecords redPackRecords) {
        iv_head.setRectAdius(6);
        Glide.with(this).load(redPackRecords.getAvatar()).error(R.mipmap.image_head).into(iv_head);
        tv_name.setText(getString(R.string.red_pack_sender, redPackRecords.getNickname()));
        tv_redpackTitle.setText(redPackRecords.getTitle());
        // type 2 shows the own amount and the receive progress; other types only the total
        if (packType == 2) {
            // A money value of 0 or less hides the amount block, so a packet with nothing of its
            // own to show has no "0" line.
            if (redPackRecords.getMoney() > 0) {
                mLlAmount.setVisibility(View.VISIBLE);
                tv_moneyNum.setText(StringUtil.transformAmount(redPackRecords.getMoney()));
            } else {
                mLlAmount.setVisibility(View.GONE);
            }
            // Arguments go in the order received count, total count, formatted total. For example,
            // 3 of 5 received with a total of 10 fills the template with 3, 5 and the transformed
            // 10.
            String info = getString(R.string.redpack_records_info,
                    redPackRecords.getReceivedNum(),
                    redPackRecords.getNum(),
                    StringUtil.transformAmount(redPackRecords.getTotalMoney()));
            tv_redpackInfo.setText(info);
        } else {
            mLlAmount.setVisibility(View.GONE);
            String info = getString(R.string.redpack_records_amount,
                    StringUtil.transformAmount(redPackRecords.getTotalMoney()));
            // When nobody has received the packet yet (receivedNum 0), the unreceived note is
            // appended after the total-amount text.
            if (redPackRecords.getReceivedNum() < 1) {
                info = new StringBuilder(info).append(getString(R.string.redpack_records_unreceived)).toString();
            }
            tv_redpackInfo.setText(info);
        }
        dataList.clear();
        dataList.addAll(redPackRecords.getList());
        // Orders the rows by RedPackData's natural ordering before the redraw.
        Collections.sort(dataList);
        // A full refresh, since the whole list content was replaced.
        adapter.notifyDataSetChanged();
    }

    private void exitOnTap(View view) {
        finish();
    }

    private void openRecordsTap(View view) {
        RedPacketRecordsActivity.start(this);
    }
}
