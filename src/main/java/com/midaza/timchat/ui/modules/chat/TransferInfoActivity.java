/*
 * Shows the details of one transfer message. start puts a serializable CustomMessageBean in the
 * intent, initData reads it back, and initView writes its amount, text and formatted time into the
 * bound text views. initView expects initData to have run first, because with no message it closes
 * the screen.
 */
package com.midaza.timchat.ui.modules.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;

import app.core.base.utils.LoadingUtils2;

public class TransferInfoActivity extends BaseActivity {

    @BindView(R.id.transfer_info_title_bar)
    public TitleBarLayout mTransferInfoTitleBar;
    @BindView(R.id.transfer_info_tv_msg)
    public TextView mTransferInfoTvMsg;
    @BindView(R.id.transfer_info_tv_money)
    public TextView mTransferInfoTvMoney;
    @BindView(R.id.transfer_info_tv_time)
    public TextView mTransferInfoTvTime;
    private CustomMessageBean transferMessage;

    /**
     * The extra key here must match the one initData reads, or the screen receives no message and
     * closes itself.
     */
    public static void start(Context context, CustomMessageBean msgbean) {
        Intent starter = new Intent(context, TransferInfoActivity.class);
        starter.putExtra("extra_custom_message", msgbean);
        context.startActivity(starter);
    }

    //取消
    private void onCancelClick(View v) {
        finish();
    }

    public void onBackClick(View v) {
        finish();
    }



    @Override
    public void initData() {
        // Yields null when the activity was started without this extra, and initView then finishes
        // at once.
        transferMessage = (CustomMessageBean) getIntent().getSerializableExtra("extra_custom_message");
    }


    @Override
    public void initView() {
        if(null == transferMessage){//避免使用空的对象。防止空指针异常
            finish();
            return;
        }
        // The left title-bar button closes the screen through onCancelClick.
        mTransferInfoTitleBar.setTitle(R.string.transfer_to_friend);
        mTransferInfoTitleBar.setOnLeftClickListener(view -> onCancelClick(view));
        // The raw money value is formatted by StringUtil.transformMoney before display.
        mTransferInfoTvMoney.setText(StringUtil.transformMoney(transferMessage.getMoney()));
        mTransferInfoTvMsg.setText(transferMessage.getContent());
        // The fixed label is concatenated with LoadingUtils2's formatting of the message's
        // date-time value.
        String strTime = "转账时间：" + LoadingUtils2.formatTime(transferMessage.getDateTime());
        mTransferInfoTvTime.setText(strTime);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_info;
    }
}
