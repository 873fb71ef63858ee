/*
 * Shows one wallet bill that the caller passes in. start puts a BillData into the intent as a
 * Serializable under "bill_detail", and initData reads it back into billData. initView then fills
 * the title bar and the amount, source, time and type texts from it. initView reads billData with
 * no null check, so initData must already have run and the intent must carry the extra.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.qcloud.tim.uikit.bean.BillData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import app.core.base.utils.LoadingUtils2;

public class BillDetailActivity extends BaseActivity {
    @BindView(R.id.act_bill_detail_title_bar)
    public TitleBarLayout mTitleBarLayout;

    @BindView(R.id.act_bill_detail_type_txt)
    public TextView txt_type;

    @BindView(R.id.act_bill_detail_amount_txt)
    public TextView txt_amount;

    @BindView(R.id.act_bill_detail_time_txt)
    public TextView txt_time;

    @BindView(R.id.act_bill_detail_source_txt)
    public TextView txt_source;

    @BindView(R.id.act_bill_detail_next_step_img)
    public ImageView img_next;

    /**
     * Set only from the intent in initData; it is null if the page was started without the
     * "bill_detail" extra.
     */
    private BillData billData;


    /**
     * 启动账单详情页面
     */
    public static void start(Context activity, BillData bill) {
        // The extra key must match the one read in initData, or billData arrives null.
        Intent intent = new Intent(activity, BillDetailActivity.class);
        intent.putExtra("bill_detail", bill);
        activity.startActivity(intent);
    }


    /**
     * Registered as the title bar's left-click listener in initView.
     */
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_detail;
    }

    @Override
    public void initData() {
        // getSerializableExtra returns null when the extra is absent, and the cast lets null
        // through.
        billData = (BillData) getIntent().getSerializableExtra("bill_detail");
    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.bill_detail);
        mTitleBarLayout.setOnLeftClickListener(this::onBackClick);

        // A payType of 1 marks money going out of the wallet: payType 1 with money 20 shows "-20",
        // and any other payType, including 0, shows "+20".
        String amount = billData.payType == 1 ? "-" + billData.money : "+" + billData.money;
        // 加载数据
        txt_amount.setText(amount);
        // Source and type both display leixingname.
        txt_source.setText(billData.leixingname);
        txt_time.setText(LoadingUtils2.formatTime(billData.createdate));
        txt_type.setText(billData.leixingname);
    }

}
