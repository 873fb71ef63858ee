/*
 * Lets the user pick a recharge amount from a grid filled by the server and pick a bound bank
 * card, then runs a two-step payment. The verify dialog hands back an order carrying the SMS code,
 * and confirmRecharge sends that code with the order id. Amounts and cards load once, when the
 * view is built. The first card becomes the default if none is chosen yet. After a confirmed
 * recharge, the user info is reloaded and the balance line is redrawn from the account manager.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.BankCard;
import com.tencent.qcloud.tim.uikit.bean.RechargeAmountData;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.bean.OrderParam;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.widget.NestedGridView;

import app.dialog.BankCardDialog;
import app.dialog.PayVerifyDialog;
import app.wallet.adapter.RechargeAmountAdapter;
import app.wallet.listener.WalletRechargeFinishListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值：选择金额和银行卡，短信验证后由银行付款；余额在银行确认付款后才增加
 */
public class WalletRechargeActivity extends BaseActivity {

    @BindView(R.id.recharge_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.act_recharge_amount_txt)
    public TextView txt_amount;
    @BindView(R.id.act_recharge_amount_cur_amount_txt)
    public TextView txt_cur_amount;
    @BindView(R.id.act_recharge_amount_grid_view)
    public NestedGridView mGridView;
    @BindView(R.id.act_recharge_confirm_btn)
    public TextView btn_confirm;
    @BindView(R.id.act_recharge_method)
    public TextView txt_bank;
    @BindView(R.id.act_recharge_instructions_content)
    public TextView txt_instructions;

    /**
     * Both lists are final and refilled in place, since these same instances go to the adapter and
     * to the bank dialog.
     */
    private final List<RechargeAmountData> amounts = new ArrayList<>();
    private final List<BankCard> bankCards = new ArrayList<>();
    private RechargeAmountAdapter adapter;
    /**
     * The chosen amount and card; each stays null until picked, and confirm will not go on while
     * either is null.
     */
    private RechargeAmountData amount;
    private BankCard bankCard;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, WalletRechargeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_recharge;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.wallet_recharge);
        mTitleBarLayout.setOnLeftClickListener(new WalletRechargeFinishListener(this));

        adapter = new RechargeAmountAdapter(amounts);
        mGridView.setAdapter(adapter);
        // The grid position indexes directly into amounts.
        mGridView.setOnItemClickListener((parent, view, position, id) -> onAmountSelected(position));

        // Shows the cached balance; on this screen it is refreshed only after a successful
        // recharge.
        showBalance();
        loadAmounts();
        loadBankCards();
    }

    public void onView(View v) {
        switch (v.getId()) {
            case R.id.act_recharge_method:
                // The dialog marks the current card by id, or by -1 when none is chosen; a pick,
                // including the null manage row, goes to onBankSelected.
                new BankCardDialog(this).setCards(bankCards)
                        .setSelectedId(bankCard == null ? -1 : bankCard.id)
                        .setListener(this::onBankSelected)
                        .show();
                break;
            case R.id.act_recharge_confirm_btn:
                // Amount is checked before card, so with neither chosen only the amount prompt
                // appears.
                if (amount == null) {
                    ToastUtil.toastShortMessage(R.string.recharge_select_amount);
                } else if (bankCard == null) {
                    ToastUtil.toastShortMessage(R.string.recharge_select_bank);
                } else {
                    // The dialog gets the chosen card and amount; its close callback decides
                    // whether the second step runs.
                    new PayVerifyDialog(this, 2).setPaymentInfo(bankCard, amount)
                            .setOnCloseListener(this::onVerifyClosed)
                            .show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 515 with RESULT_OK and a data intent is handled; leaving the card list any
        // other way keeps the current card.
        if (requestCode == 515 && resultCode == RESULT_OK && data != null) {
            onBankSelected((BankCard) data.getSerializableExtra("extra_data"));
        }
    }

    private void onAmountSelected(int position) {
        // Besides storing the pick, this highlights the cell and writes the amount's name into the
        // money format string.
        amount = amounts.get(position);
        adapter.setSelectedPosition(position);
        txt_amount.setText(getString(R.string.money_amount, amount.name));
    }

    /**
     * A null card is the dialog's "manage cards" row: the card list opens and its pick comes back
     * with request 515.
     */
    private void onBankSelected(BankCard card) {
        if (card == null) {
            MyBankActivity.start(this, 1);
            return;
        }
        bankCard = card;
        // The label is the bank name followed by housiwei in parentheses.
        txt_bank.setText(card.bankName + "(" + card.housiwei + ")");
    }

    private void onVerifyClosed(OrderParam order, boolean cancelled) {
        // A cancelled dialog ends the flow with no request, so no order is confirmed.
        if (!cancelled) {
            confirmRecharge(order);
        }
    }

    private void showBalance() {
        txt_cur_amount.setText(getString(R.string.change_balance, StringUtil.transformMoney(AccountManager.instance().getMoney())));
    }

    private void loadAmounts() {
        PaymentAPI.getRechargeParamsList(new SimpleCallBack<ResultsWrapper<RechargeAmountData>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultsWrapper<RechargeAmountData> result) {
                // An unsuccessful reply shows the server's msg and keeps the amounts loaded
                // before.
                if (result.isSuccess()) {
                    amounts.clear();
                    amounts.addAll(result.data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.toastShortMessage(result.msg);
                }
            }
        });
    }

    private void loadBankCards() {
        PaymentAPI.getBankBindingList(new SimpleCallBack<ResultsWrapper<BankCard>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultsWrapper<BankCard> result) {
                if (result.isSuccess()) {
                    bankCards.clear();
                    bankCards.addAll(result.data);
                    // The first card becomes the default only when none is chosen yet, so an
                    // earlier pick is kept; with no bound cards the label stays unset and confirm
                    // asks for one.
                    if (bankCard == null && !bankCards.isEmpty()) {
                        onBankSelected(bankCards.get(0));
                    }
                }
            }
        });
    }

    /**
     * Second step of the order that the dialog's "send code" opened: the SMS code goes to the
     * bank, and the balance shown is the server's after its answer.
     */
    private void confirmRecharge(OrderParam order) {
        // The loading indicator is hidden on both the error and the success path of the reply.
        showLoading();
        PaymentAPI.rechargeTwoStep(order.getVcode(), order.getOrderId(), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                // Shows the server's message as the outcome, then reloads the user info whatever
                // that outcome says.
                ToastUtil.toastLongMessage(result.msg);
                // A failed reload is silent and leaves the old balance on screen.
                AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        showBalance();
                    }
                });
            }
        });
    }
}
