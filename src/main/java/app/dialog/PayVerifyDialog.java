/*
 * Shows a modal dialog where the user types a verification code, then hands the result to a close
 * listener as an OrderParam. For pay type 2 (recharge), a middle section is shown, and the
 * send-code view places a one-step recharge order whose returned order id is stored and later
 * attached to the OrderParam. Callers must call setPaymentInfo before a recharge request, since
 * requestRecharge reads the stored bank card and amount ids. Confirm reports the code with false
 * and dismisses; cancel reports null with true. The soft keyboard is shown shortly after the
 * dialog appears and hidden on dismiss.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.crossgate.R;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.BankCard;
import com.tencent.qcloud.tim.uikit.bean.RechargeAmountData;
import com.tencent.qcloud.tim.uikit.component.dialog.OnCloseListener;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.bean.OrderParam;
import com.midaza.timchat.ui.widget.PwdEditText;

import app.common.ui.DialogHelper;
import app.core.base.utils.LoadingUtils2;

// 支付验证码对话框
public class PayVerifyDialog extends Dialog {

    private final TextView titleText;
    private final LinearLayout middleLayout;
    private final PwdEditText pwdInput;
    private final TextView confirmButton;
    private final TextView sendCodeText;
    private final TextView amountText;
    private final TextView bankText;
    /**
     * Receives the outcome: an OrderParam on confirm or null on cancel; if it is never set, both
     * paths just close the dialog.
     */
    private OnCloseListener<OrderParam> closeListener;

    /**
     * Latest text pushed by the code input's change listener; stays null if nothing was typed.
     */
    private String inputCode;
    private BankCard bankCard;
    private RechargeAmountData rechargeAmount;
    private int payType;
    /**
     * Order id from the last successful recharge request; null until one succeeds, and sent back
     * only for pay type 2.
     */
    private String orderId;

    public PayVerifyDialog(@NonNull Activity activity, int payType) {
        super(activity, R.style.MyDialog);

        this.payType = payType;
        // 创建布局
        ViewGroup rootView = DialogHelper.getContentRoot(activity);
        View contentView = LayoutInflater.from(activity).inflate(com.midaza.yueyou.R.layout.dialog_pay_verify_code, rootView, false);
        setContentView(contentView);

        // The back key and outside taps do not close it, so the user leaves through the close view
        // or confirm.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // 绑定视图
        titleText = findViewById(com.midaza.yueyou.R.id.pay_vcode_title);
        middleLayout = findViewById(com.midaza.yueyou.R.id.pay_vcode_middle_one_layout);
        pwdInput = findViewById(com.midaza.yueyou.R.id.pay_vcode_input_pwd);
        confirmButton = findViewById(com.midaza.yueyou.R.id.pay_vcode_confirm_btn);
        sendCodeText = findViewById(com.midaza.yueyou.R.id.pay_vcode_send_txt);
        amountText = findViewById(com.midaza.yueyou.R.id.pay_vcode_amount_txt);
        bankText = findViewById(com.midaza.yueyou.R.id.pay_vcode_bank_txt);

        // 类型为 2 时显示中间布局
        middleLayout.setVisibility(this.payType == 2 ? View.VISIBLE : View.GONE);

        // 对话框功能
        View closeButton = findViewById(com.midaza.yueyou.R.id.pay_vcode_close);
        // The close view goes through cancel so the close listener is told the dialog was
        // cancelled.
        closeButton.setOnClickListener(new PayVerifyCancelListener(this));
        confirmButton.setOnClickListener(this::onConfirmClick);
        pwdInput.setOnTextChangeListener(this::setInputCode);
        sendCodeText.setOnClickListener(this::onSendCodeClick);

        // 显示时弹出键盘
        setOnShowListener(d -> showKeyboardOnShow(activity, d));

        // 隐藏时收起键盘
        setOnDismissListener(d -> {
            DialogHelper.hideSoftInput(activity);
        });
    }

    private void setInputCode(String code) {
        this.inputCode = code;
    }

    // 发送验证码点击：只有充值（类型 2）由它下单；绑卡的验证码在第一步已经发出
    private void onSendCodeClick(View v) {
        if (payType == 2) {
            requestRecharge();
        }
    }

    // 显示键盘对话框
    private void showKeyboardOnShow(@NonNull Activity activity, DialogInterface dialog) {
        // 延时显示键盘
        pwdInput.postDelayed(() ->
            showKeyboard(activity), 200);
    }

    // 显示密码输入键盘
    private void showKeyboard(@NonNull Activity activity) {
        // Reached from the 200 ms delayed post in showKeyboardOnShow, not directly when the dialog
        // is shown.
        DialogHelper.showSoftInput(activity, pwdInput);
    }

    // 发送验证码申请
    private void requestRecharge() {
        // The loading indicator started here is stopped in both callbacks, error and success.
        MessageEventHelper.onStartLoading();

        // Requires setPaymentInfo to have been called first, since both ids come from the stored
        // bank card and amount.
        PaymentAPI.rechargeOneStep(bankCard.id, rechargeAmount.id, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                MessageEventHelper.onStopLoading();

                // Any API error is reported to the user as a network problem toast.
                ToastUtil.toastShortMessage(com.midaza.yueyou.R.string.no_network_tip);
            }

            @Override
            public void onSuccess(BaseResult t) {
                MessageEventHelper.onStopLoading();

                // Only a successful result starts the resend countdown on the send view and
                // records the order id; otherwise the server message is toasted.
                if (t.isSuccess()) {
                    // 请求成功
                    LoadingUtils2.startCountDown(sendCodeText);
                    saveOrderIdFromResult(t);
                } else {
                    ToastUtil.toastShortMessage(t.msg);
                }
            }
        });
    }

    // 保存订单号
    private void saveOrderIdFromResult(BaseResult result) {
        // String.valueOf turns the data into text; null data becomes the string "null".
        orderId = String.valueOf(result.data);
    }

    @Override
    public void cancel() {
        // Reports a cancel with no OrderParam before closing; the close view, onCloseClick and
        // onCancelClick all arrive here.
        if (closeListener != null) {
            closeListener.onClose(null, true);
        }
        super.cancel();
    }

    private void onCloseClick(View v) {
        cancel();
    }

    public void onCancelClick(View v) {
        cancel();
    }

    private void onConfirmClick(View v) {
        // Passes only when the typed length equals the length the input reports via getTextLength;
        // for example, 4 characters in a 6-character field shows the hint toast and keeps the
        // dialog open.
        if (pwdInput.getText().length() == pwdInput.getTextLength()) {
            if (closeListener != null) {
                OrderParam orderParam = new OrderParam();
                orderParam.setVcode(inputCode);
                // The order id is attached only for recharge; other pay types send the code alone.
                if (payType == 2) {
                    orderParam.setOrderId(orderId);
                }
                closeListener.onClose(orderParam, false);
            }
            // Dismiss rather than cancel, so the listener is not told a second time with null.
            dismiss();
        } else {
            ToastUtil.toastLongMessage(R.string.input_hint_verify_code);
        }
    }

    /**
     * Returns this so it can be chained with setPaymentInfo.
     */
    public PayVerifyDialog setOnCloseListener(OnCloseListener<OrderParam> listener) {
        this.closeListener = listener;
        return this;
    }

    public PayVerifyDialog setPaymentInfo(BankCard bankCard, RechargeAmountData amount) {
        this.bankCard = bankCard;
        this.rechargeAmount = amount;

        // Shows the bank name followed by the card's housiwei value in parentheses; for example
        // bankName X and housiwei 1234 give X(1234).
        bankText.setText(bankCard.bankName + "(" + bankCard.housiwei + ")");
        // The amount label fills the money_amount string resource with the amount's name.
        amountText.setText(getContext().getResources().getString(R.string.money_amount, rechargeAmount.name));

        return this;
    }
}
