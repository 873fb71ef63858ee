/*
 * Drives two password flows from one layout, chosen by the int extra read in initData. Type 1
 * shows the login-password reset form, with phone, SMS code, new password and clickable agreement
 * links whose content comes from a server config fetched at start. Type 2 shows the
 * payment-password form, which checks the SMS code and on success hands the phone and the returned
 * data to ModifyPayPassActivity. Both forms request codes through requestVerifyCode, which picks
 * the SMS endpoint by type. Every network call shows loading first and hides it in both its
 * success and error callbacks.
 */
package com.midaza.timchat.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.modules.chat.SystemMessageActivity;

import app.util.StringUtils2;
import app.core.base.utils.LoadingUtils2;

public class PersonForgetPasswordActivity extends BaseActivity implements TextWatcher {

    /**
     * Intent key for payPassState; initData reads it back with a default of 0.
     */
    private static final String EXTRA_PAYPASS_STATE = "extra_paypass_state";

    // 1: forgotten login password, 2: payment password
    private int type;
    /**
     * Only consulted when type is 2: the value 1 selects the "modify payment password" texts, and
     * any other value selects the "set payment password" texts.
     */
    private int payPassState;
    @BindView(R.id.root_pay_password_setting)
    public NestedScrollView root_pay_password;
    @BindView(R.id.root_login_forget_password)
    public LinearLayout root_forget_password;
    @BindView(R.id.tv_find_pwd)
    public TextView tvFindPwd;
    @BindView(R.id.tv_find_info_pwd)
    public TextView tvFindInfoPwd;
    @BindView(R.id.tv_forget_phone)
    public TextView tvForgetPhone;
    @BindView(R.id.et_forget_phone)
    public EditText etForgetPhone;
    @BindView(R.id.iv_clear_forget)
    public ImageView ivClearForget;
    @BindView(R.id.tv_forget_code)
    public TextView tvForgetCode;
    @BindView(R.id.et_forget_verification_code)
    public EditText etForgetVerificationCode;
    @BindView(R.id.tv_get_code_forget)
    public TextView tvGetCodeForget;
    @BindView(R.id.tv_new_pws)
    public TextView tvNewPws;
    @BindView(R.id.et_password_forget)
    public EditText etPasswordForget;
    @BindView(R.id.forget_btn)
    public Button forgetBtn;
    @BindView(R.id.act_forget_password_commit_btn)
    public TextView commitBtn;
    @BindView(R.id.act_forget_password_phone_edit)
    public EditText edit_phone;
    @BindView(R.id.act_forget_password_verify_code_edit)
    public EditText edit_verify;
    @BindView(R.id.act_forget_password_edit)
    public EditText edit_password;
    @BindView(R.id.act_forget_password_verify_code_get_btn)
    public TextView verifyBtn;
    @BindView(R.id.view_forget_line)
    public View viewForgetLine;

    @BindView(R.id.act_forget_password_user_agreements_txt)
    public TextView mTvAgreements;
    /**
     * Stays null until getServerConfig succeeds, and it is only fetched when type is 1. Both
     * agreement spans ignore taps while it is null.
     */
    private ConfigInfo configInfo;
    /**
     * The literal "extra_type_int" must match the key initData reads, or the activity falls back
     * to type 1.
     */
    public static void start(Context context, int type, int payPassState) {
        Intent intent = new Intent(context, PersonForgetPasswordActivity.class);
        intent.putExtra("extra_type_int", type);
        intent.putExtra(EXTRA_PAYPASS_STATE, payPassState);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initData() {
        // With the extra missing, type defaults to 1, so the screen opens the login-password flow;
        // payPassState defaults to 0, which picks the set-payment texts.
        type = getIntent().getIntExtra("extra_type_int", 1);
        payPassState = getIntent().getIntExtra(EXTRA_PAYPASS_STATE, 0);
        if (type == 1) {
            // Runs asynchronously, so the result can arrive after initView has built the links;
            // this is why both click handlers check configInfo for null. No onError override is
            // given here, so without a successful result configInfo keeps its null value.
            ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {
                @Override
                public void onSuccess(ResultWrapper<ConfigInfo> result) {
                    configInfo = result.data;
                }
            });
        }

    }
    @Override
    public void initView() {
        if (type == 1) {
            root_forget_password.setVisibility(View.VISIBLE);
            root_pay_password.setVisibility(View.GONE);
            LocalUserInfo user = AccountManager.instance().getUserInfo();
            if (user != null) {
                edit_phone.setText(user.userPhone);
            }
            String userAgreementSpan = getString(R.string.user_agreement);
            // The trailing newline is part of the string handed to the format and also part of the
            // text applyClickSpan searches for, so the clickable range covers that line break too.
            String privacyPolicySpan = getString(R.string.privacy_policy) + "\n";
            String text = getString( R.string.login_register_with_agreement, privacyPolicySpan , userAgreementSpan);
            //更改【用户协议】
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            // Marks the first occurrence of the agreement text inside the formatted sentence;
            // applyClickSpan needs that text to appear in it.
            applyClickSpan(spannableString, userAgreementSpan, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (configInfo == null){
                        return;
                    }
                    openAgreementPage(R.string.title_user_agreement, configInfo.protocol);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Draws the link text in the theme's primary colour without the default
                    // underline.
                    ds.setUnderlineText(false);
                    ds.setColor(ThemeManager.getPrimaryColor());
                }
            });
            //更改【隐私政策】
            applyClickSpan(spannableString, privacyPolicySpan, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (configInfo == null){
                        return;
                    }
                    openAgreementPage(R.string.title_privacy_policy, configInfo.privacy);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(ThemeManager.getPrimaryColor());
                }
            });

            mTvAgreements.setText(spannableString);
            // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan.onClick,
            // so the links would show but never open.
            mTvAgreements.setMovementMethod(LinkMovementMethod.getInstance());

        }else if (type == 2){
            // Both payPassState branches below show the same payment form and prefill the phone;
            // they differ only in the title and the button label.
            tvGetCodeForget.setVisibility(View.VISIBLE);
            viewForgetLine.setVisibility(View.GONE);
            if (payPassState == 1){
                root_forget_password.setVisibility(View.GONE);
                root_pay_password.setVisibility(View.VISIBLE);
                tvFindPwd.setText(R.string.modify_payment_pwd);
                tvFindInfoPwd.setText(R.string.enter_info_modify_pwd);
                tvForgetPhone.setText(R.string.mobile_number);
                etForgetPhone.setHint(R.string.input_hint_mobile_number);
                tvForgetCode.setText(R.string.verify_code);
                etForgetVerificationCode.setHint(R.string.input_hint_verify_code);
                forgetBtn.setText(R.string.modify_payment_pwd);
                LocalUserInfo user = AccountManager.instance().getUserInfo();
                if (user != null) {
                    etForgetPhone.setText(user.userPhone);
                }
            }else{
                root_forget_password.setVisibility(View.GONE);
                root_pay_password.setVisibility(View.VISIBLE);
                tvFindPwd.setText(R.string.setting_payment_pwd);
                tvFindInfoPwd.setText(R.string.enter_info_modify_pwd);
                tvForgetPhone.setText(R.string.mobile_number);
                etForgetPhone.setHint(R.string.input_hint_mobile_number);
                tvForgetCode.setText(R.string.verify_code);
                etForgetVerificationCode.setHint(R.string.input_hint_verify_code);
                forgetBtn.setText(R.string.setting_payment_pwd);
                LocalUserInfo user = AccountManager.instance().getUserInfo();
                if (user != null) {
                    etForgetPhone.setText(user.userPhone);
                }
            }
        }
    }

    /**
     * Handles the login-password form. The commit path checks phone, then code, then password, and
     * toasts only the first empty one before returning.
     */
    @OnClick({R.id.act_forget_password_commit_btn, R.id.act_forget_password_verify_code_get_btn})
    public void onForgetViewClick(View v) {
        switch (v.getId()) {
            case R.id.act_forget_password_commit_btn: {
                // Emptiness is tested on the text getTrimmedText returns, not on the raw field
                // content.
                String phone = StringUtils2.getTrimmedText(edit_phone);
                if (phone.isEmpty()) {
                    ToastUtil.toastShortMessage(R.string.input_hint_mobile_number);
                    return;
                }

                String code = StringUtils2.getTrimmedText(edit_verify);
                if (code.isEmpty()) {
                    ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
                    return;
                }

                String password = StringUtils2.getTrimmedText(edit_password);
                if (password.isEmpty()) {
                    ToastUtil.toastShortMessage(R.string.input_hint_password);
                    return;
                }

                // Arguments go in the order phone, password, code, matching submitNewPassword's
                // parameters and the order they are passed to UserParams.modifyPwd.
                submitNewPassword(phone, password, code);
                break;
            }
            case R.id.act_forget_password_verify_code_get_btn: {
                requestVerifyCode(StringUtils2.getTrimmedText(edit_phone));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Toasts the server's msg whether or not the request succeeded, but finishes the screen only
     * when isSuccess is true. Transport errors show a generic network message instead.
     */
    private void submitNewPassword(String phone, String password, String verify) {
        showLoading();
        UserAPI.setOrRetrievePassword(UserParams.modifyPwd(phone, password,verify), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult data) {
                hideLoading();
                ToastUtil.toastLongMessage(data.msg);
                if (data.isSuccess()) {
                    finish();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press closes this screen directly and consumes the event, so super.onKeyDown
        // is not called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by both forms. An empty phone stops here with a toast before any request; type 2
     * sends the payment-password SMS, and every other type sends the login-password SMS.
     */
    private void requestVerifyCode(String phone) {
        if (phone.isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_mobile_number);
            return;
        }
        if (type == 2) {
            sendPayPassSms(phone);
        } else {
            sendPasswordSms(phone);
        }
    }

    private void sendPasswordSms(String phone) {
        showLoading();
        UserAPI.modifyPasswordSMS(phone, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult data) {
                hideLoading();
                ToastUtil.toastShortMessage(data.msg);
                if (data.isSuccess()) {
                    // The countdown runs on verifyBtn, the code button of the login form.
                    LoadingUtils2.startCountDown(verifyBtn);
                }
            }
        });
    }

    private void sendPayPassSms(String phone) {
        showLoading();
        UserAPI.settingPayPassSMS(phone, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult data) {
                hideLoading();
                ToastUtil.toastLongMessage(data.msg);
                if (data.isSuccess()) {
                    // The countdown runs on tvGetCodeForget, the code button of the payment form,
                    // so each flow locks its own button.
                    LoadingUtils2.startCountDown(tvGetCodeForget);
                }
            }
        });
    }

    /**
     * Spans the first occurrence of match in the builder. Example: for builder text "see X here"
     * and match "X", index is 4 and the span covers [4, 5). The match must occur in the text.
     */
    private void applyClickSpan(SpannableStringBuilder builder, String match, ClickableSpan clickableSpan) {
        String tmp = builder.toString();
        int index = tmp.indexOf(match);
        builder.setSpan(clickableSpan, index, index + match.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void openAgreementPage(@StringRes int title, String content) {
        // A null or empty URL or text from the config means no page is opened.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SystemMessageActivity.start(this, getString(title), content);
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }



    /**
     * Handles the payment form, the clear icon and the back button. The submit path checks only
     * phone and code; the new-password field is not read here.
     */
    @OnClick({R.id.forget_btn, R.id.iv_clear_forget, R.id.tv_back, R.id.tv_get_code_forget})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forget_btn:
                String phone = etForgetPhone.getText().toString().trim();
                if (phone.isEmpty()) {
                    ToastUtil.toastShortMessage(R.string.input_hint_mobile_number);
                    return;
                }

                String code = etForgetVerificationCode.getText().toString().trim();
                if (code.isEmpty()) {
                    ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
                    return;
                }

                verifyPayPassword();
                break;
            case R.id.iv_clear_forget:
                // Clears the phone field and sets its hint again.
                etForgetPhone.setText("");
                etForgetPhone.setHint(R.string.input_hint_mobile_number);
                break;
            case R.id.tv_get_code_forget:
                requestVerifyCode(StringUtils2.getTrimmedText(etForgetPhone));
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * 验证验证码 设置支付密码
     **/
    private void verifyPayPassword() {
        showLoading();
        // Reads both fields again instead of reusing the values onViewClicked already checked.
        String verifyCode = StringUtils2.getTrimmedText(etForgetVerificationCode);
        String mobilePhone = StringUtils2.getTrimmedText(etForgetPhone);
        // The password is passed as an empty string because this step only checks the code. On
        // success, data.data travels as the "tokenpass" extra together with the phone, and this
        // screen finishes.
        UserAPI.verifyPayPass(UserParams.modifyPwd(mobilePhone, "", verifyCode), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult data) {
                hideLoading();
                if (data.isSuccess()) {
                    Intent intent = new Intent(PersonForgetPasswordActivity.this, ModifyPayPassActivity.class).putExtra("phone", mobilePhone).putExtra("tokenpass", data.data);
                    startActivity(intent);
                    finish();
                } else {
                    // Only failures show the server message; success moves to the next screen
                    // without a toast.
                    ToastUtil.toastLongMessage(data.msg);
                }
            }
        });

    }
}
