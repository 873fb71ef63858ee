/*
 * Runs the first screen of setting, changing or recovering the payment password, with the mode
 * taken from the int extra read in initData. Type 0 and any type other than 1 ask for an SMS code
 * sent to the phone loaded from the account, while type 1 asks for the current payment password.
 * After the server accepts the input, onConfirmClick opens PasswordSetFirstActivity and finishes.
 * The bundle carries either the old password, or the phone and a token. phone is filled
 * asynchronously by loadUserPhone and payPassword by the PwdEditText listener, and the network
 * calls read both later.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.common.ui.DialogHelper;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.widget.PwdEditText;
import app.core.base.utils.LoadingUtils2;

public class ForgetPayPasswordActivity extends BaseActivity {
    @BindView(R.id.act_forget_pay_pwd_title_bar)
    public TitleBarLayout mTitleBar;

    @BindView(R.id.act_forget_pay_pwd_prompt_txt)
    public TextView txt_prompt;

    @BindView(R.id.act_forget_pay_pwd_verify_get_btn)
    public TextView btn_verify;

    @BindView(R.id.act_forget_pay_pwd_hint_txt)
    public TextView txt_hint;

    @BindView(R.id.act_forget_pay_pwd_edit)
    public PwdEditText mPwdEditText;

    @BindView(R.id.act_forget_pay_pwd_confirm_btn)
    public TextView btn_confirm;

    private UserInfo userInfo;

    /**
     * 0 sets, 1 changes, and any other value recovers the password, going by initView's prompts;
     * it defaults to 1 when the extra is absent.
     */
    private int type;
    /**
     * Null until loadUserPhone succeeds; sendVerifyCode and verifyCodeAndProceed send whatever it
     * holds at that moment.
     */
    private String phone;
    /**
     * The full-length input from the PwdEditText, or null; see onPwdTextChanged.
     */
    private String payPassword;


    /**
     * 启动忘记支付密码界面
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, ForgetPayPasswordActivity.class);
        // The key must match initData's read; the page is started without a request code, so no
        // result comes back.
        intent.putExtra("extra_type_int", type);
        activity.startActivity(intent);
    }

    public void onBackClick(View v) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pay_password;
    }

    @Override
    public void initData() {
        type = getIntent().getIntExtra("extra_type_int", 1);
        // The phone is fetched for every type, including type 1, which sends no code.
        loadUserPhone();
    }


    /**
     * 通过网络获取用户手机号
     */
    private void loadUserPhone() {
        showLoading();
        // On error phone stays null and only a toast is shown.
        AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(UserInfo result) {
                hideLoading();
                phone = result.userPhone;
            }
        });
    }

    /**
     * 输入满位数时保存输入内容
     */
    private void onPwdTextChanged(String c) {
        // With length 6, "12345" leaves payPassword null and "123456" stores it; the length check
        // uses the widget's text, while the stored value is the listener's argument.
        Editable editable = mPwdEditText.getText();
        // payPassword is stored only once the trimmed input reaches the configured length, so a
        // shorter entry leaves null.
        if (editable != null && editable.toString().trim().length() == mPwdEditText.getTextLength()) {
            payPassword = c;
        } else {
            payPassword = null;
        }
    }

    @Override
    public void initView() {
        mPwdEditText.setOnTextChangeListener(this::onPwdTextChanged);

        if (type == 0) {
            // 设置支付密码
            btn_verify.setVisibility(View.VISIBLE);
            txt_prompt.setText(R.string.setting_payment_pwd);
            txt_hint.setText(R.string.input_hint_verify_code);
            // The code modes fix the input at 6 characters; type 1 sets no length here.
            mPwdEditText.setTextLength(6);
            // Only the code modes get a send-code handler, and in type 1 the button is hidden.
            btn_verify.setOnClickListener(this::onSendCodeClick);
        } else if (type == 1) {
            // 更改支付密码
            btn_verify.setVisibility(View.GONE);
            txt_prompt.setText(R.string.modify_payment_pwd);
            txt_hint.setText(R.string.enter_original_six_digit_payment_password);
        } else {
            btn_verify.setVisibility(View.VISIBLE);
            txt_prompt.setText(R.string.forget_payment_password);
            txt_hint.setText(R.string.input_hint_verify_code);
            mPwdEditText.setTextLength(6);
            btn_verify.setOnClickListener(this::onSendCodeClick);
        }
        mTitleBar.setOnLeftClickListener(this::onBackClick);
        btn_confirm.setOnClickListener(this::onConfirmClick);
    }

    /**
     * 获取验证码按钮点击事件
     */
    private void onSendCodeClick(View v) {
        sendVerifyCode();
    }


    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        showLoading();
        // Sends to the phone loaded at start, and the server's msg is toasted whether the request
        // succeeded or not.
        UserAPI.settingPayPassSMS(phone, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    // The countdown on the button starts only after the server accepts the
                    // request.
                    LoadingUtils2.startCountDown(btn_verify);
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // hideKeyboard runs 300 ms later through the edit's message queue, after onResume has
        // returned.
        mPwdEditText.postDelayed(this::hideKeyboard, 300);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        DialogHelper.hideSoftInput(this, mPwdEditText);
    }

    /**
     * 按钮确认事件
     */
    private void onConfirmClick(View v) {
        // Here the trimmed input only decides empty or not; the code path sends payPassword
        // instead of this string.
        String input = mPwdEditText.getText().toString().trim();
        // Type 0 and every type other than 1 share the code path below.
        if (type == 1) {
            if (input.isEmpty()) {
                ToastUtil.toastShortMessage(R.string.input_hint_password_original);
                return;
            }
            verifyOldPassword(input);
        } else {
            if (input.isEmpty()) {
                ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
                return;
            }
            verifyCodeAndProceed();
        }
    }

    private void dismissKeyboard() {
        DialogHelper.hideSoftInput(this, mPwdEditText);
    }

    /**
     * 校验原有密码并进入下一界面
     */
    private void verifyOldPassword(final String oldpass) {
        // The server checks the current password, and a successful check passes it on as
        // "old_pass".
        PaymentAPI.verifyPayPwd(oldpass, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                if (result.isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("old_pass", oldpass);
                    // This page finishes after starting the next one, so back does not return to
                    // it.
                    PasswordSetFirstActivity.start(ForgetPayPasswordActivity.this, ForgetPayPasswordActivity.this.type, bundle);
                    finish();
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                }
            }
        });
    }

    /**
     * 校验验证码并进入下一个界面
     */
    private void verifyCodeAndProceed() {
        showLoading();
        // payPassword is null unless the input reached full length, so a shorter code is sent as
        // null.
        UserParams param = UserParams.modifyPwd(phone, "", payPassword);
        UserAPI.verifyPayPass(param, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                if (result.isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    // result.data goes on as "tokenpass" together with the phone for
                    // PasswordSetFirstActivity.
                    bundle.putString("tokenpass", result.data);
                    PasswordSetFirstActivity.start(ForgetPayPasswordActivity.this, type, bundle);
                    finish();
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                }
            }
        });
    }
}
