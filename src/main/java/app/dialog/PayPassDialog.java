/*
 * Wraps a Dialog built from the pay-password layout and wires up its input: each text change is
 * checked against the input's full length, and a complete password dismisses the dialog and is
 * passed on. Showing the dialog raises the soft keyboard for the input after a short delay, and
 * any dismissal, whether by cancel or by completion, hides it again.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.midaza.timchat.R;
import com.midaza.timchat.ui.widget.PwdEditText;
import com.tencent.qcloud.tim.uikit.component.dialog.OnCloseListener;

import app.common.ui.DialogHelper;

// 支付密码对话框
/**
 * A title, the amount and six password boxes. The sixth digit closes it and hands the password to
 * the listener (not cancelled); the close button or back gives null and cancelled. Its setters
 * chain, so it wraps a Dialog rather than being one (Dialog.setTitle(int) returns nothing).
 */
public class PayPassDialog {

    private final Dialog dialog;
    private final TextView titleText;
    private final TextView amountText;
    private final TextView promptText;
    private final PwdEditText pwdInput;
    private OnCloseListener<String> closeListener;

    public PayPassDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_pay_pass);
        titleText = dialog.findViewById(R.id.pay_pass_title);
        amountText = dialog.findViewById(R.id.pay_pass_amount);
        promptText = dialog.findViewById(R.id.pay_pass_prompt);
        pwdInput = dialog.findViewById(R.id.pay_pass_input);

        dialog.findViewById(R.id.pay_pass_close).setOnClickListener(new DialogCancelListener(this));
        // This fires on cancel() and on the back key; the dismiss after a complete password does
        // not reach it, so each close is reported once.
        dialog.setOnCancelListener(d -> {
            if (closeListener != null) {
                closeListener.onClose(null, true);
            }
        });
        pwdInput.setOnTextChangeListener(this::onPasswordChanged);
        // The keyboard request runs 200 ms after the dialog is shown, not inside the show callback
        // itself.
        dialog.setOnShowListener(d -> pwdInput.postDelayed(() -> DialogHelper.showSoftInput(activity, pwdInput), 200));
        dialog.setOnDismissListener(d -> DialogHelper.hideSoftInput(activity));
    }

    private void onPasswordChanged(String password) {
        // Partial input is ignored; the callback fires only when the length reaches what
        // getTextLength reports.
        if (password.length() == pwdInput.getTextLength()) {
            dialog.dismiss();
            if (closeListener != null) {
                closeListener.onClose(password, false);
            }
        }
    }

    public PayPassDialog setTitle(@StringRes int title) {
        titleText.setText(title);
        return this;
    }

    public PayPassDialog setAmount(String amount) {
        // The amount is placed into the money_yuan string, so its format comes from that resource.
        amountText.setText(amountText.getContext().getString(R.string.money_yuan, amount));
        return this;
    }

    public PayPassDialog setPromptVisible(boolean visible) {
        promptText.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public PayPassDialog setCloseListener(OnCloseListener<String> listener) {
        this.closeListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void cancel() {
        dialog.cancel();
    }
}
