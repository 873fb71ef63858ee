/*
 * Withdrawal screen that shows the cached balance, lets the user pick a bound bank card, and
 * submits a withdrawal after checking the amount and asking for the payment password. initData
 * starts the balance display and three server loads (card list, password state, instruction HTML),
 * whose callbacks fill bankCards, selectedBankId and hasPayPassword for the click handlers to read
 * later. Confirm runs validateAndWithdraw, then showPasswordDialog, whose close listener leads
 * through onPayPassInput to makeWithdrawal. A successful withdrawal reloads the user info and then
 * redraws the balance. A card choice comes either from BankCardDialog or from another activity's
 * result, and both paths end in onBankSelected.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.BankCard;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;

import app.util.StringUtils2;
import app.dialog.PayPassDialog;
import app.dialog.BankCardDialog;
import app.widget.html.HtmlText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/*
 * 提现
 */

public class WithdrawActivity extends BaseActivity {
    @BindView(R.id.act_withdraw_title_bar)
    public TitleBarLayout mTitleBarLayout;

    @BindView(R.id.act_withdraw_amount_edit)
    public EditText edit_amount;
    @BindView(R.id.act_withdraw_balance_txt)
    public TextView txt_balance;
    @BindView(R.id.act_withdraw_all_btn)
    public TextView btn_all;

    @BindView(R.id.act_withdraw_bank_select_btn)
    public TextView txt_bank;
    @BindView(R.id.act_withdraw_instructions)
    public TextView txt_instructions;

    /**
     * Set only from the server reply in loadPayPassState and false until that reply arrives, so an
     * early confirm tap is sent to the password screen.
     */
    private boolean hasPayPassword;
    private PayPassDialog dialog;
    /**
     * Filled by applyBankCards and handed to BankCardDialog, and emptied again before each reload.
     */
    private List<BankCard> bankCards = new ArrayList<>();
    /**
     * Id of the card to withdraw to. It stays -1 until the first loaded card or a user choice sets
     * it, and makeWithdrawal sends it as it stands.
     */
    private int selectedBankId = -1;

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.withdraw_title);
        mTitleBarLayout.setOnLeftClickListener(v -> onBackClick(v));

        // Fills the amount field with the whole cached balance as bare "0.00"-style digits,
        // without the balance label.
        btn_all.setOnClickListener(v -> refreshBalance(edit_amount, true));
    }

    @Override
    public void initData() {
        // The balance shown comes from AccountManager's cached value; nothing is fetched for it
        // here.
        refreshBalance(txt_balance, false);
        loadBankCards();
        loadPayPassState();
        loadInstructions();
    }

    @OnClick({R.id.act_withdraw_bank_select_btn, R.id.act_withdraw_confirm_btn})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.act_withdraw_bank_select_btn:   //选择银行卡
                // The dialog receives the current id so it can mark the chosen card, and its
                // choice returns through onBankSelected.
                BankCardDialog bankCardDialog = new BankCardDialog(this).setCards(bankCards);
                bankCardDialog.setSelectedId(selectedBankId);
                bankCardDialog.setListener(this::onBankSelected);
                bankCardDialog.show();
                break;
            case R.id.act_withdraw_confirm_btn:  //确认
                // Without a payment password the withdrawal cannot be confirmed, so the user is
                // sent to set one, and onResume rereads the state on return.
                if (!hasPayPassword) {
                    ToastUtil.toastShortMessage(R.string.red_pack_msg_paypass);
                    ForgetPayPasswordActivity.start(this, 0);
                    return;
                }
                validateAndWithdraw();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent is ignored even when the result is RESULT_OK.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // 515 is the request code this screen expects for a card picked elsewhere.
            if (requestCode == 515) {
                // The picked card arrives as a serialized BankCard under the "extra_data" key.
                BankCard bankCard = (BankCard) data.getSerializableExtra("extra_data");
                onBankSelected(bankCard);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes on the down event and returns true, so the default handling in super never
        // runs for it.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereading here lets a password set on another screen count as soon as the user comes
        // back.
        loadPayPassState();
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * 加载银行卡信息
     */
    private void loadBankCards() {
        bankCards.clear();
        PaymentAPI.getBankBindingList(new SimpleCallBack<ResultsWrapper<BankCard>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(ResultsWrapper<BankCard> data) {
                hideLoading();
                // When isSuccess is false the list stays empty, and txt_bank and selectedBankId
                // keep their current values.
                if (data.isSuccess()) {
                    applyBankCards(data);
                }
            }
        });
    }

    private void applyBankCards(ResultsWrapper<BankCard> data) {
        bankCards.clear();
        bankCards.addAll(data.data);
        // Preselects the first card, and an empty list leaves selectedBankId unchanged.
        if (!bankCards.isEmpty()) {
            txt_bank.setText(bankCards.get(0).bankName);
            selectedBankId = bankCards.get(0).id;
        }
    }

    /**
     * 关闭该页面
     */
    private void onCloseClick(View v) {
        finish();
    }

    private void onAllClick(View v) {
        refreshBalance(edit_amount, true);
    }

    private void onBankSelected(BankCard card) {
        // A null card opens MyBankActivity with 2 and leaves the current selection as it is.
        if (card == null) {
            MyBankActivity.start(this, 2);
            return;
        }
        selectedBankId = card.id;
        txt_bank.setText(card.bankName);
    }

    private void onPayPassInput(float money, String pwd, boolean isClose) {
        // Closing the dialog or giving an empty password ends here without any request.
        if (!isClose && !TextUtils.isEmpty(pwd)) {
            makeWithdrawal(money, pwd);
        }
    }

    private void loadPayPassState() {
        showLoading();
        UserAPI.getPayPassState(new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult data) {
                hideLoading();
                // Only a data value equal to "1" marks the password as set; any other value,
                // including null, sets the flag to false.
                hasPayPassword = "1".equals(data.data);
            }
        });
    }

    private void validateAndWithdraw() {

        String value = StringUtils2.getTrimmedText(edit_amount);
        if (TextUtils.isEmpty(value)) {
            ToastUtil.toastLongMessage("请输入金额");
            return;
        }
        float money;
        try {
            // For example, "50.5" parses to 50.5, while "abc" throws and the method returns with
            // no toast.
            money = Float.parseFloat(value);
            // Zero passes this check; a negative amount or one above the cached balance is
            // rejected with a toast.
            if (money < 0 || (money > AccountManager.instance().getMoney())) {
                ToastUtil.toastLongMessage("请输入正确的金额");
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        showPasswordDialog(money);

    }

    /**
     * 获取说明
     */
    private void loadInstructions() {
        showLoading();
        ConfigAPI.getServerConfig(new SimpleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> response) {
                hideLoading();
                // The HTML is rendered only when the config holds non-empty withdrawal
                // instructions; otherwise the view keeps its current text.
                if (response.data != null && !TextUtils.isEmpty(response.data.instrWithdraw)) {
                    HtmlText.from(response.data.instrWithdraw).into(txt_instructions);
                }
            }
        });
    }

    /**
     * 提现
     */
    private void makeWithdrawal(float money, String pwd) {
        showLoading();
        // The amount is sent as the float's string form, so 100f becomes "100.0" and 12.5f becomes
        // "12.5"; StringUtils2 turns the card id into text.
        PaymentAPI.makeWithdrawal(money + "", StringUtils2.appendIntString(new StringBuilder(), selectedBankId, ""), pwd, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult data) {
                hideLoading();
                // The server message is shown for every reply, whether it reports success or
                // failure.
                ToastUtil.toastLongMessage(data.msg);
                if (data.isSuccess()) {
                    edit_amount.setText("");
                    // The balance is redrawn only after the user info reload succeeds, because
                    // refreshBalance reads AccountManager's cached money.
                    AccountManager.instance().loadUserInfo(new SingleCallBack<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            refreshBalance(txt_balance, false);
                        }
                    });
                }
            }
        });
    }

    private void showPasswordDialog(float amount) {
        // The formatted amount is used only for display in the dialog; the raw float is what goes
        // on to the withdrawal.
        String sAmount = StringUtil.transformMoney(amount);
        dialog = new PayPassDialog(this)
                .setTitle(R.string.withdraw_title)
                .setAmount(sAmount)
                .setCloseListener((pwd, isClose) -> onPayPassInput(amount, pwd, isClose));
        dialog.show();
    }

    public static void start(Activity activity) {
        Intent starter = new Intent(activity, WithdrawActivity.class);
        activity.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    private void refreshBalance(TextView textView, boolean all) {
        // For example, 12.5 shows as "12.50", and because DecimalFormat rounds half-even by
        // default, 3.456 shows as "3.46". When all is false the number is placed inside the
        // change_balance string; otherwise it is set bare.
        float myCoin = AccountManager.instance().getMoney();
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String p2 = decimalFormat.format(myCoin);//format 返回的是字符串
        if (!all) {
            textView.setText(getString(R.string.change_balance, p2));
        } else {
            textView.setText(p2);
        }
    }
}
