/*
 * Shows the user's wallet balance and sends each row to its own screen: recharge, withdrawal,
 * bill, bank cards, red-packet records and the pay-password flows. Every resume refreshes two
 * things from the server. The balance comes from the account manager's user info. The pay-password
 * state picks the pay-password row's label and target, and shows or hides the forgotten-password
 * row.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;

import app.wallet.listener.WalletFinishListener;

/**
 * 钱包：余额，以及充值、提现、账单、银行卡、红包记录和支付密码的入口
 */
public class WalletActivity extends BaseActivity {

    private TextView txt_balance;
    private TextView txt_pay_pwd;
    /**
     * Visible only once the server reports that a pay password exists.
     */
    private View root_forget_pwd;

    /**
     * Set from the server's pay-password state on every resume; the row then opens the change
     * flow (1) instead of the set flow (0).
     */
    private boolean hasPayPassword;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, WalletActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.wallet_title_bar);
        titleBar.setTitle(R.string.self_wallet);
        titleBar.setOnLeftClickListener(new WalletFinishListener(this));

        txt_balance = findViewById(R.id.wallet_balance_txt);
        // This row's text is rewritten after each state load, so the view must be a TextView.
        txt_pay_pwd = findViewById(R.id.wallet_pay_pwd_root);
        root_forget_pwd = findViewById(R.id.wallet_forget_pay_pwd_root);

        findViewById(R.id.wallet_recharge_btn).setOnClickListener(v -> WalletRechargeActivity.launch(this));
        findViewById(R.id.wallet_withdraw_btn).setOnClickListener(v -> WithdrawActivity.start(this));
        findViewById(R.id.wallet_bill_root).setOnClickListener(v -> MyBillActivity.start(this));
        // Mode 0 opens the plain card list; the recharge screen opens it with 1 to pick a card.
        findViewById(R.id.wallet_bank_card_root).setOnClickListener(v -> MyBankActivity.start(this, 0));
        findViewById(R.id.wallet_packet_records_root).setOnClickListener(v -> RedPacketRecordsActivity.start(this));
        // Reads hasPayPassword at click time, not at bind time, so the flow follows the last
        // loaded state; before the first reply arrives the flag is false and the set flow (0)
        // opens.
        txt_pay_pwd.setOnClickListener(v -> ForgetPayPasswordActivity.start(this, hasPayPassword ? 1 : 0));
        // Mode 2 is the forgotten-password flow; this row can only be tapped while it is visible.
        root_forget_pwd.setOnClickListener(v -> ForgetPayPasswordActivity.start(this, 2));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both reload on every resume, so the screen is current after a recharge, a withdrawal
        // or a new pay password.
        loadBalance();
        loadPayPassState();
    }

    private void showBalance() {
        txt_balance.setText(StringUtil.transformMoney(AccountManager.instance().getMoney()));
    }

    /**
     * Shows the cached amount at once, then again after the user info reload, so a stale value
     * stays only until the reply arrives; a failed reload keeps the cached amount and shows a
     * network toast.
     */
    private void loadBalance() {
        showBalance();
        AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                showBalance();
            }
        });
    }

    private void loadPayPassState() {
        UserAPI.getPayPassState(new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(BaseResult result) {
                // A failed request or a reply marked unsuccessful leaves the flag, the label and
                // the row as they were.
                if (result.isSuccess()) {
                    // Only the exact string "1" counts as having a password; null or any other
                    // value means none, e.g. data "0" gives the set label and hides the
                    // forgotten-password row.
                    hasPayPassword = "1".equals(result.data);
                    txt_pay_pwd.setText(hasPayPassword ? R.string.modify_payment_pwd : R.string.setting_payment_pwd);
                    root_forget_pwd.setVisibility(hasPayPassword ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
