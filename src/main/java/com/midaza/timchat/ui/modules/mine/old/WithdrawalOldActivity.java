/*
 * Runs a screen where the user enters an amount to withdraw from the cached account balance, picks
 * one of two withdrawal methods, sees a fee and net amount from the server, and confirms with a
 * password dialog before the withdrawal request is sent. Each edit of the amount posts a delayed
 * message to ActivityHandler, and a newer edit cancels the older message. The surviving message
 * clears serviceFee and then either queries the fee or resets the fee views. serviceFee is the
 * shared state: updateFeeViews renders it, and updateButtonState enables the submit button only
 * when it holds a positive amount and a method is checked. A successful withdrawal clears the form
 * and reloads user info to refresh the shown balance.
 */
package com.midaza.timchat.ui.modules.mine.old;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.ServiceFeeBean;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.widget.PwdEditText;

import app.util.StringUtils2;
import app.dialog.PayPassDialog;
import app.widget.html.HtmlText;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class WithdrawalOldActivity extends BaseActivity {

    // Debounces the service fee query while the amount is being typed
    public static class ActivityHandler extends Handler {
        private final WeakReference<WithdrawalOldActivity> mActivity;

        public ActivityHandler(WithdrawalOldActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            WithdrawalOldActivity link = mActivity.get();
            // Clearing serviceFee before the query keeps the submit button disabled until a fee
            // for the current text arrives. Empty text skips the network call and shows the zero
            // state directly.
            if (mActivity.get() != null && msg.what == MSG_FEE_QUERY) {
                link.serviceFee = null;
                String money = (String) msg.obj;
                if (!money.isEmpty()) {
                    link.loadServiceFee(money);
                } else {
                    link.updateFeeViews();
                }
            }
        }
    }

    /**
     * The what code for the debounced fee query. It is also used to find and remove a pending
     * query.
     */
    private static final int MSG_FEE_QUERY = 1;

    @BindView(R.id.tv_withdrawal_money) public TextView tvWithdrawalMoney;
    @BindView(R.id.et_withdrawal_enter_num) public EditText etWithdrawalEnter;
    @BindView(R.id.tv_all_withdrawal) public TextView tvAllWithdrawal;
    @BindView(R.id.tv_withdrawal_card) public TextView tvWithdrawalCard;
    @BindView(R.id.withdrawal_btn) public Button withdrawalBtn;
    @BindView(R.id.withdrawal_titlebar) public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.withdrawal_tv_instruction) public TextView tvInstruction;
    @BindView(R.id.withdrawal_ll_placeholder) public LinearLayout llPlaceholder;
    @BindView(R.id.cb_withdrawl_card) public CheckBox cbWithdrawalCard;
    @BindView(R.id.cb_withdrawl_alipay) public CheckBox cbWithdrawalAlipay;

    @BindView(R.id.withdrawal_tv_real_money) public TextView mWithdrawalTvRealMoney;
    @BindView(R.id.withdrawal_tv_service_fee) public TextView mWithdrawalTvServiceFee;
    @BindView(R.id.withdrawal_tv_service_rate) public TextView mWithdrawalTvServiceRate;

    private PwdEditText pwdEditText;
    private PayPassDialog withdrawDialog;
    private InputMethodManager imm;
    /**
     * The last fee result accepted for the text now in the field. It is null while no amount is
     * entered, while a query is in flight, or after a failed query.
     */
    private ServiceFeeBean serviceFee;

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity.
     */
    private final ActivityHandler mHandler = new ActivityHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    public void initView() {

        mTitleBarLayout.setTitle(R.string.withdraw_title);
        mTitleBarLayout.setOnLeftClickListener(view -> onTitleLeftClick(view));


        etWithdrawalEnter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d(TAG, "afterTextChanged: " + editable);
                String money = editable.toString();
                // Debounce: each edit removes any pending query and posts a new one 200 ms ahead.
                // Typing "1", "12", "12.5" in quick succession produces a single query for "12.5".
                Message message = Message.obtain(mHandler, MSG_FEE_QUERY, money);
                if (mHandler.hasMessages(MSG_FEE_QUERY)) {
                    mHandler.removeMessages(MSG_FEE_QUERY);
                }

                mHandler.sendMessageDelayed(message, 200);
            }
        });

        // Both checkbox listeners also re-evaluate the submit button, because the chosen method is
        // one of its enabling conditions.
        cbWithdrawalCard.setOnCheckedChangeListener(
            (buttonView, isChecked) -> onCardCheckChanged(buttonView, isChecked));

        cbWithdrawalAlipay.setOnCheckedChangeListener(
            (buttonView, isChecked) -> onAlipayCheckChanged(buttonView, isChecked));


        // The balance comes from the locally cached account, not a fresh request.
        showBalance(tvWithdrawalMoney);

        updateFeeViews();
        loadInstruction();

    }

    @Override
    public void initData() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @OnClick({R.id.tv_all_withdrawal, R.id.tv_withdrawal_card, R.id.withdrawal_btn})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_all_withdrawal) {
            showBalance(etWithdrawalEnter);
        } else if (id == R.id.withdrawal_btn) {
            submitWithdrawal();
        }
    }

    private void onTitleLeftClick(View view) {
        finish();
    }

    /**
     * isPressed() is true only for a user tap, so the setChecked(false) on the other box does not
     * cascade back into this logic. Unchecking a box by tap leaves both boxes unchecked and
     * disables the button.
     */
    private void onCardCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isPressed()) {
            if (isChecked) {
                cbWithdrawalAlipay.setChecked(false);
            }
        }

        updateButtonState();
    }

    private void onAlipayCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isPressed()) {
            if (isChecked) {
                cbWithdrawalCard.setChecked(false);
            }
        }

        updateButtonState();
    }

    /**
     * isClosed is true when the dialog was dismissed rather than completed. The entered text is
     * passed on as the second argument of requestWithdrawal.
     */
    private void onWithdrawConfirmed(float money, String type, String accountNumberStr, boolean isClosed) {
        if (!isClosed && !TextUtils.isEmpty(accountNumberStr)) {
            requestWithdrawal(money, accountNumberStr, type);
        }
    }

    /**
     * Validates against the cached balance. With a balance of 100.00, "150" is rejected, "abc"
     * throws NumberFormatException and returns without a toast, and "0" passes this check.
     */
    private void submitWithdrawal() {
        String moneyTxt = StringUtils2.getTrimmedText(etWithdrawalEnter);
        if (TextUtils.isEmpty(moneyTxt)) {
            ToastUtil.toastLongMessage("请输入金额");
            return;
        }

        float money = 0.0f;
        //确保输入的字符全数字，且金额不会超过余额
        try {

            money = Float.parseFloat(moneyTxt);

            if (money < 0 || money > AccountManager.instance().getMoney()) {
                ToastUtil.toastLongMessage("请输入正确的金额");
                return;
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        // The method codes sent to the server are "1" for cbWithdrawalAlipay and "2" for
        // cbWithdrawalCard. cbWithdrawalAlipay is tested first.
        String type = "";
        if (cbWithdrawalAlipay.isChecked()) {
            type = "1";
        } else if (cbWithdrawalCard.isChecked()) {
            type = "2";
        } else {
            ToastUtil.toastShortMessage("请选择提现方式");
            return;
        }

        showConfirmDialog(money, type);
    }

    /**
     * Shows the server-provided withdrawal instructions rendered from HTML. A failed request, a
     * null config or empty instruction text all show the placeholder instead.
     */
    private void loadInstruction() {
        showLoading();
        ConfigAPI.getServerConfig(new SimpleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                tvInstruction.setVisibility(View.GONE);
                llPlaceholder.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> configInfoResultWrapper) {
                hideLoading();
                ConfigInfo configInfo = configInfoResultWrapper.data;
                if (configInfo == null || TextUtils.isEmpty(configInfo.instrWithdraw)) {
                    tvInstruction.setVisibility(View.GONE);
                    llPlaceholder.setVisibility(View.VISIBLE);
                } else {
                    tvInstruction.setVisibility(View.VISIBLE);
                    llPlaceholder.setVisibility(View.GONE);
                    HtmlText.from(configInfo.instrWithdraw)
                        .into(tvInstruction);
                }
            }
        });
    }

    /**
     * money is captured by the callback so the response can be matched to the text that triggered
     * it. On error, serviceFee stays null from the handler, so the views show zeros.
     */
    private void loadServiceFee(String money) {
        PaymentAPI.getServiceFee(money, new SimpleCallBack<ResultWrapper<ServiceFeeBean>>() {
            @Override
            public void onError(ApiException e) {
                updateFeeViews();
            }

            @Override
            public void onSuccess(ResultWrapper<ServiceFeeBean> serviceFeeResultWrapper) {
                // A response for an amount that is no longer in the field is ignored.
                if (!money.equals(etWithdrawalEnter.getText().toString())) {
                    return;
                }
                if (serviceFeeResultWrapper.isSuccess()) {
                    serviceFee = serviceFeeResultWrapper.data;
                } else {
                    ToastUtil.toastShortMessage(serviceFeeResultWrapper.msg);
                }

                updateFeeViews();
            }
        });
    }


    /**
     * Sends the amount, the dialog text and the method code. A server rejection is reported only
     * through the result's message toast.
     */
    private void requestWithdrawal(float money, String transInPwd, String type) {
        showLoading();
        PaymentAPI.makeWithdrawal(money, transInPwd, type, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideLoading();
                ToastUtil.toastLongMessage(baseResult.msg);
                if (baseResult.isSuccess()) {
                    // Clearing the text fires the TextWatcher, which queues an empty fee query
                    // that nulls serviceFee and resets the fee views.
                    etWithdrawalEnter.setText("");
                    //提现完毕，将两个选框都去掉
                    cbWithdrawalCard.setChecked(false);
                    cbWithdrawalAlipay.setChecked(false);
                    // The balance label is refreshed only after the user info reload succeeds.
                    AccountManager.instance().loadUserInfo(new SingleCallBack<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            showBalance(tvWithdrawalMoney);
                        }
                    });
                }
            }
        });
    }

    /**
     * The dialog shows the amount formatted by StringUtil.transformMoney. The original float and
     * type are captured for the close listener.
     */
    private void showConfirmDialog(float money, String type) {
        String moneyStr = StringUtil.transformMoney(money);
        withdrawDialog = new PayPassDialog(this)
            .setTitle(R.string.withdraw_title)
            .setAmount(moneyStr)
            .setCloseListener(
                (psw, isClosed) -> onWithdrawConfirmed(money, type, psw, isClosed));
        withdrawDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, WithdrawalOldActivity.class);
        context.startActivity(starter);
    }

    /**
     * Formats the cached balance to two decimals, so 12.5 becomes "12.50". When the target is the
     * entry field, the TextWatcher then queues a fee query for that full balance.
     */
    private void showBalance(TextView textView) {
        float balance = AccountManager.instance().getMoney();
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        textView.setText(decimalFormat.format(balance));
    }

    public void onCloseClicked(View view) {
        finish();
    }

    /**
     * With no fee loaded, shows zero amounts and "-" for the rate. Both branches end by
     * re-evaluating the button.
     */
    private void updateFeeViews() {
        if (serviceFee != null) {
            mWithdrawalTvRealMoney.setText(StringUtil.transformMoney(serviceFee.getRealMoney()));
            mWithdrawalTvServiceFee.setText(StringUtil.transformMoney(serviceFee.getFee()));
            mWithdrawalTvServiceRate.setText(serviceFee.getRate());
        } else {
            mWithdrawalTvRealMoney.setText(StringUtil.transformMoney(0.0f));
            mWithdrawalTvServiceFee.setText(StringUtil.transformMoney(0.0f));
            mWithdrawalTvServiceRate.setText("-");
        }

        updateButtonState();
    }

    private void updateButtonState() {
        boolean isEnable = false;

        // A zero amount can pass submitWithdrawal's validation, but it keeps the button disabled
        // here whenever the fee result reports money of 0.
        if (serviceFee != null && serviceFee.getMoney() > 0
                && (cbWithdrawalAlipay.isChecked() || cbWithdrawalCard.isChecked())) {
            isEnable = true;
        }

        withdrawalBtn.setEnabled(isEnable);
    }
}
