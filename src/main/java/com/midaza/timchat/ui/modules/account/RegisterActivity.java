/*
 * Drives account sign-up. The user requests an SMS code for a phone number, then submits phone,
 * code and password; both steps call the user API and show the server's message in a toast. Server
 * config is fetched at start and backs two tappable links in the agreement line, which do nothing
 * until it arrives. A successful registration leaves through the inherited toLoginActivity, while
 * the login link simply closes this screen.
 */
package com.midaza.timchat.ui.modules.account;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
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

import app.core.base.utils.LoadingUtils2;

public class RegisterActivity
        extends BaseActivity {
    @BindView(R.id.et_register_phone)
    public EditText etRegisterPhone;
    @BindView(R.id.et_register_password)
    public EditText etRegisterPassword;
    @BindView(R.id.et_register_verification_code)
    public EditText etRegisterVerificationCode;
    @BindView(R.id.tv_get_code)
    public TextView tvGetCode;
    @BindView(R.id.tv_user_agreements)
    public TextView mTvAgreements;

    /**
     * Null until the config fetch succeeds; only the link taps read it.
     */
    private ConfigInfo configInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData() {
        // Only onSuccess is overridden here; if it never runs, configInfo stays null and the links
        // stay inert.
        ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> configInfoResultWrapper) {
                configInfo = configInfoResultWrapper.data;
            }
        });
    }

    @Override
    public void initView() {
        setupAgreementText();
    }

    private void setupAgreementText() {
        String userAgreement = getString(R.string.user_agreement);
        String privacyPolicy = getString(R.string.privacy_policy);
        // Here the user agreement is the first format argument and the privacy policy the second,
        // with no added newline. Each is then found by its text to attach its span.
        String agreements = getString(R.string.login_register_with_agreement, userAgreement, privacyPolicy);
        SpannableStringBuilder ssb = new SpannableStringBuilder(agreements);
        setLinkSpan(ssb, userAgreement, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (configInfo == null) {
                    return;
                }
                openAgreement(RegisterActivity.this, R.string.title_user_agreement, configInfo.protocol);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getPrimaryColor());
            }
        });

        setLinkSpan(ssb, privacyPolicy, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (configInfo == null) {
                    return;
                }
                openAgreement(RegisterActivity.this, R.string.title_privacy_policy, configInfo.privacy);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getPrimaryColor());
            }
        });

        // Without the link movement method the spans would render but would not react to taps.
        mTvAgreements.setText(ssb);
        mTvAgreements.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setLinkSpan(SpannableStringBuilder ssb, String link, ClickableSpan span) {
        // Spans the first match. The link must be present, or indexOf gives -1 and setSpan rejects
        // the negative start.
        int start = ssb.toString().indexOf(link);
        ssb.setSpan(span, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void showSystemMessage(@StringRes int title, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SystemMessageActivity.start(this, getString(title), content);
    }

    /**
     * Static helper the span classes use to reach the private showSystemMessage.
     */
    public static void openAgreement(RegisterActivity activity, int title, String content) {
        activity.showSystemMessage(title, content);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once and returns true to consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_register_clear, R.id.register_btn, R.id.tv_get_code,
            R.id.tv_login})
    public void onViewClicked(View view) {
        // One handler serves four views, told apart by id.
        switch (view.getId()) {
            case R.id.iv_register_clear:
                // Clears the number and restores the mobile-number hint.
                etRegisterPhone.setText("");
                etRegisterPhone.setHint(R.string.input_hint_mobile_number);
                break;
            case R.id.register_btn:
                // The checks go phone, code, then password. The first empty one shows its prompt
                // and returns, so register runs only when all three have text, and whitespace
                // counts as text.
                if (TextUtils.isEmpty(etRegisterPhone.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                    return;
                }
                if (TextUtils.isEmpty(etRegisterVerificationCode.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
                    return;
                }
                if (TextUtils.isEmpty(etRegisterPassword.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_hint_password);
                    return;
                }
                register();
                break;
            case R.id.tv_get_code:
                // Only the phone number is needed to request a code.
                if (TextUtils.isEmpty(etRegisterPhone.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                    return;
                }
                requestVerifyCode();
                break;
            case R.id.tv_login:
                finish();
                break;
            default:
                break;
        }
    }

    private void register() {
        showLoading(getString(R.string.register_waiting));
        // The three fields are read when the call is made, so edits made while the request is in
        // flight do not change it.
        UserAPI.register(UserParams.register(etRegisterPhone.getText().toString(),
                etRegisterPassword.getText().toString(),
                etRegisterVerificationCode.getText().toString()), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult t) {
                hideLoading();
                ToastUtil.toastShortMessage(t.msg);
                // The server message is toasted on every reply, but the handoff to login happens
                // only when the result reports success.
                if (t.isSuccess()) {
                    onRegisterSuccess(RegisterActivity.this);
                }
            }
        });
    }

    private void requestVerifyCode() {
        showLoading("获取中");
        UserAPI.registerSMS(etRegisterPhone.getText().toString(), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult t) {
                hideLoading();
                ToastUtil.toastLongMessage(t.msg);
                // The countdown starts whenever the server replies; only onError skips it.
                LoadingUtils2.startCountDown(tvGetCode);
            }
        });
    }

    /**
     * Static entry point the register callback uses to pass control to the login screen.
     */
    public static void onRegisterSuccess(RegisterActivity activity) {
        activity.toLoginActivity();
    }
}
