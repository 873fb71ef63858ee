/*
 * Wallet screen that shows the user's balance and links to recharge, withdrawal and red-packet
 * records. initView sets the title, back handling and bold label text once; onResume reloads the
 * user info through AccountManager each time the screen returns, so the balance reflects changes
 * made on the screens it opens. Row clicks arrive through onViewClicked, which picks a target
 * activity by view id.
 */
package com.midaza.timchat.ui.modules.mine.old;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.modules.mine.wallet.RedPacketRecordsActivity;
import com.midaza.timchat.ui.modules.mine.wallet.WalletRechargeActivity;

public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.my_wallet_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.my_wallet_header)
    public ConstraintLayout mHeaderLayout;
    @BindView(R.id.tv_wallet_money)
    public TextView tvWalletMoney;
    @BindView(R.id.my_wallet_tv_recharge)
    public TextView mTvRecharge;
    @BindView(R.id.my_wallet_tv_withdrawal)
    public TextView mTvWithdrawal;
    @BindView(R.id.my_wallet_tv_bill_list)
    public TextView mTvBillList;
    @BindView(R.id.my_wallet_tv_packet_records)
    public TextView mTvPacketRecords;

    private void onTitleBackClick(View view) {
        finish();
    }

    /**
     * Opens the screen with no extras; it needs no input.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MyWalletActivity.class);
        context.startActivity(starter);
    }

    /**
     * Shows no loading indicator; on error only a toast appears and the previously shown balance
     * stays.
     */
    private void loadWalletBalance() {
        AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(UserInfo model) {
                // The currency sign is joined before formatting, e.g. money 12.5 passes "￥12.5" to
                // StringUtil.transformAmount.
                tvWalletMoney.setText(StringUtil.transformAmount("￥" + model.money));
            }
        });
    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.self_wallet);
        mTitleBarLayout.setOnLeftClickListener(this::onTitleBackClick);

        // Fake bold draws heavier strokes through the text paint rather than switching to a bold
        // typeface.
        tvWalletMoney.getPaint().setFakeBoldText(true);
        mTvRecharge.getPaint().setFakeBoldText(true);
        mTvWithdrawal.getPaint().setFakeBoldText(true);
        mTvBillList.getPaint().setFakeBoldText(true);
        mTvPacketRecords.getPaint().setFakeBoldText(true);
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacting only to ACTION_DOWN finishes once per press and consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called after super.onResume so the base class finishes its resume work first.
        loadWalletBalance();
    }

    @OnClick({R.id.my_wallet_check_details, R.id.ll_wallet_recharge, R.id.ll_withdrawal, R.id.ll_red_packet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_wallet_check_details:
                break;
            case R.id.ll_wallet_recharge:
                startActivity(new Intent(MyWalletActivity.this, WalletRechargeActivity.class));
                break;
            case R.id.ll_withdrawal:
                startActivity(new Intent(MyWalletActivity.this, WithdrawalOldActivity.class));
                break;
            case R.id.ll_red_packet:
                startActivity(new Intent(MyWalletActivity.this, RedPacketRecordsActivity.class));
                break;
        }
    }

    public void onBackButtonClick(View view) {
        finish();
    }

}
