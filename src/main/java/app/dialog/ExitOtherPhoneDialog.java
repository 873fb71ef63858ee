/*
 * Sends an SMS code and then posts it to sign the account out of its other devices. The send
 * button calls UserAPI.loginOutSMS and, on a successful reply, hands the button to
 * LoadingUtils2.startCountDown. The confirm button posts the trimmed code and this device's id
 * through UserAPI.loginOutOtherPhone. The close button, a cancel and a successful confirm all end
 * in close, which dismisses the dialog and then tells the optional listener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.midaza.timchat.R;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.dialog.OnCloseListener;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.utils.StringUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.core.base.utils.LoadingUtils2;
import app.core.base.utils.SessionHelper;

/**
 * Signs the account out of its other devices: an SMS code is sent to the account's phone, and the
 * code confirms it. The close listener gets the server's reply and false once the other devices
 * are signed out, or null and true when the dialog is closed without it.
 */
public class ExitOtherPhoneDialog extends Dialog {
    /**
     * Holds the prompt that setPhoneNumber fills with the formatted number.
     */
    private final TextView txtPrompt;
    private final EditText editCode;
    private final TextView btnSend;
    private OnCloseListener<BaseResult> closeListener;

    public ExitOtherPhoneDialog(Activity activity) {
        super(activity, R.style.TUIKitDialogStyle);
        setContentView(R.layout.dialog_exit_other_phone);
        txtPrompt = findViewById(R.id.exit_other_phone_prompt);
        editCode = findViewById(R.id.exit_other_phone_code_edit);
        btnSend = findViewById(R.id.exit_other_phone_send_btn);
        btnSend.setOnClickListener(v -> sendCode());
        findViewById(R.id.exit_other_phone_confirm_btn).setOnClickListener(v -> confirm());
        findViewById(R.id.exit_other_phone_close).setOnClickListener(v -> close(null, true));
        // A back press or a tap outside cancels the dialog, and this route gives the listener the
        // same (null, true) as the close button.
        setOnCancelListener(d -> close(null, true));
    }

    public void setPhoneNumber(String phone) {
        txtPrompt.setText(getContext().getString(R.string.login_out_other_phone_prompt, StringUtils.formatPhone(phone)));
    }

    public void setCloseListener(OnCloseListener<BaseResult> closeListener) {
        this.closeListener = closeListener;
    }

    private void sendCode() {
        UserAPI.loginOutSMS(new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                // Any request failure shows one generic network toast, and no countdown starts, so
                // the button can be pressed again.
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                // The server's msg is toasted whether the request succeeded or not, and only a
                // success starts the countdown.
                ToastUtil.toastShortMessage(result.msg);
                if (result.isSuccess()) {
                    LoadingUtils2.startCountDown(btnSend);
                }
            }
        });
    }

    private void confirm() {
        // Trimmed, so a code of only spaces counts as empty and sends no request.
        String code = editCode.getText().toString().trim();
        if (code.isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
            return;
        }
        UserAPI.loginOutOtherPhone(code, SessionHelper.getDeviceId(getContext()), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                ToastUtil.toastShortMessage(result.msg);
                // A refused code leaves the dialog open with the typed code, ready for another
                // try.
                if (result.isSuccess()) {
                    editCode.setText("");
                    close(result, false);
                }
            }
        });
    }

    private void close(BaseResult result, boolean canceled) {
        // Dismissed first, so the listener runs with the dialog already gone; with a null listener
        // the dialog simply closes.
        dismiss();
        if (closeListener != null) {
            closeListener.onClose(result, canceled);
        }
    }
}
