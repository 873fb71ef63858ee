/*
 * Shows the wallet screen. initView fills the balance from AccountManager's stored money and sets
 * a fixed card count, and onClick sends each wallet row to its own screen, picking the row by view
 * id.
 */
package com.midaza.timchat.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.modules.mine.old.WithdrawalOldActivity;
import com.midaza.timchat.ui.modules.mine.wallet.RedPacketRecordsActivity;
import com.midaza.timchat.ui.modules.mine.wallet.WalletRechargeActivity;

/**
 * 我的钱包
 */
public class PaymentActivity extends BaseActivity {

  /**
   * 启动我的钱包页面
   */
  public static void start(Context context) {
    Intent starter = new Intent(context, PaymentActivity.class);
    context.startActivity(starter);
  }

  @BindView(R.id.payment_titlebar) public TitleBarLayout mTitlebar;
  @BindView(R.id.payment_tv_wallet_balance) public TextView mTvWalletBalance;
  @BindView(R.id.payment_tv_card_count) public TextView mTvCardCount;

  /**
   * 退出点击
   */
  private void onBackArrowClick(View view) {
    finish();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_my_payment;
  }

  @Override
  public void initView() {
    mTitlebar.setTitle(R.string.self_payment);
    mTitlebar.setOnLeftClickListener(this::onBackArrowClick);
    //获取钱包余额
    float money = AccountManager.instance().getMoney();
    // The balance is read once when the view is set up, so the text does not change while this
    // screen stays open.
    mTvWalletBalance.setText(StringUtil.transformMoney(money));
    //银行卡数量固定显示为0
    mTvCardCount.setText("0\u5f20");
  }

  public void onBackClick(View view) { finish(); }

  @Override
  public void initData() {

  }

  /**
   * These ids must match the rows the view binding attaches listeners to, since that binding
   * forwards clicks on all six to this method.
   */
  @OnClick({
    R.id.payment_tv_wallet,
    R.id.payment_tv_bink_card,
    R.id.payment_tv_recharge,
    R.id.payment_tv_withdrawl,
    R.id.payment_tv_packet_records,
    R.id.payment_tv_meituan,
  })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.payment_tv_wallet:

        break;
      case R.id.payment_tv_bink_card:
        BindCardActivity.start(this);
        break;
      case R.id.payment_tv_recharge:
        WalletRechargeActivity.launch(this);
        break;
      case R.id.payment_tv_withdrawl:
        WithdrawalOldActivity.start(this);
        break;
      case R.id.payment_tv_packet_records:
        RedPacketRecordsActivity.start(this);
        break;
      // This row only shows a toast and opens no screen.
      case R.id.payment_tv_meituan:
        ToastUtil.toastShortMessage(R.string.meituan);
        break;
    }
  }

}
