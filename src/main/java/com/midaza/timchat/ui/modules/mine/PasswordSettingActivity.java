/*
 * Lets the user either reset a forgotten login password with phone number, SMS verify code and new
 * password, or change it by giving the old and new password. The int extra "extra_type_int" picks
 * the mode, and 1, which is also the default, means reset. initData reads that extra into
 * extraType, and initView uses it to show one of the two forms and wire the listeners, so initData
 * has to run first for the right form to appear. Requests go through UserAPI callbacks that hide
 * the loading view, toast or show the server message, and close the screen when the result reports
 * success.
 */
package com.midaza.timchat.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;

import app.common.ui.DialogHelper;
import app.core.base.utils.LoadingUtils2;

public class PasswordSettingActivity extends BaseActivity {
    @BindView(R.id.act_password_title_bar)
    public TitleBarLayout mTitleBarLayout;
    //忘记密码布局
    @BindView(R.id.act_password_phone_edit)
    public EditText edit_phone;
    @BindView(R.id.act_password_verify_code_edit)
    public EditText edit_vcode;
    @BindView(R.id.act_password_verify_code_get_btn)
    public TextView btn_vcode;
    @BindView(R.id.act_password_forget_edit)
    public EditText edit_forget;
    @BindView(R.id.act_password_forget_root)
    public LinearLayout root_forget;
    //修改密码布局
    @BindView(R.id.act_password_modify_root)
    public LinearLayout root_modify;
    @BindView(R.id.act_password_new_edit)
    public EditText edit_new;
    @BindView(R.id.act_password_old_edit)
    public EditText edit_old;
    //提交按钮和错误提示文本
    @BindView(R.id.act_password_commit_btn)
    public TextView btn_commit;
    @BindView(R.id.act_password_error_prompt)
    public TextView txt_error;

    /**
     * 1 selects the reset form and reset request; any other value selects the modify form and
     * modify request.
     */
    private int extraType;
    /**
     * Set from the config request in initData once it succeeds; it stays null until then.
     */
    private ConfigInfo serverConfig;

    /**
     * The extra key must match the one initData reads, or the screen falls back to the reset mode.
     */
    public static void start(final Activity activity, final int type) {
        Intent starter = new Intent(activity, PasswordSettingActivity.class);
        starter.putExtra("extra_type_int", type);
        activity.startActivity(starter);
    }

    /**
     * 提交重置密码
     */
    private void submitResetPassword() {
        // Fields are checked in form order: phone, then code, then new password. The check stops
        // at the first empty one with its own hint toast, and trimming makes whitespace-only input
        // count as empty.
        DialogHelper.hideSoftInput(this);
        String mobile = edit_phone.getText().toString().trim();
        if (mobile.isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_mobile_number);
            return;
        }
        String vcode = edit_vcode.getText().toString().trim();
        if (vcode.isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
            return;
        }
        String password = edit_forget.getText().toString().trim();
        if (password.isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_password_setting);
            return;
        }
        // The argument order is not the field order: the call passes mobile, then password, then
        // code.
        resetPassword(mobile, password, vcode);
    }

    /**
     * 关闭界面
     */
    private void onCloseClick(View v) {
        finish();
    }

    /**
     * 发送验证码
     */
    private void onSendCodeClick(View v) {
        requestVerifyCode();
    }

    /**
     * 提交修改
     */
    private void onCommitClick(View v) {
        if (extraType == 1) {
            submitResetPassword();
        } else {
            submitModifyPassword();
        }
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * 提交修改密码
     */
    private void submitModifyPassword() {
        // Uses the same first-empty-field check as the reset path, here on the old password and
        // then the new one.
        DialogHelper.hideSoftInput(this);
        String pwdOld = edit_old.getText().toString().trim();
        if (pwdOld.isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_password_original);
            return;
        }
        String pwdnew = edit_new.getText().toString().trim();
        if (pwdnew.isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_new_password);
            return;
        }
        // On success the server message is toasted and the screen closes. A failed result goes to
        // the inline error text instead, which disables commit until a password field is edited
        // again.
        UserAPI.modifyLoginPassword(UserParams.modifyPwd(pwdOld, pwdnew), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                // Transport failures get a generic network toast; the server message is not shown.
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
            @Override
            public void onSuccess(BaseResult data) {
                hideLoading();
                if (data.isSuccess()) {
                    ToastUtil.toastShortMessage(data.msg);
                    finish();
                } else {
                    refreshErrorPrompt(data.msg);
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        // Requesting a code needs only the phone field; an empty field stops here with a hint and
        // sends nothing.
        String mobile = edit_phone.getText().toString().trim();
        if (mobile.isEmpty()) {
            ToastUtil.toastShortMessage(R.string.input_hint_mobile_number);
            return;
        }
        sendVerifyCodeSms(mobile);
    }

    private void sendVerifyCodeSms(String mobile) {
        showLoading();
        UserAPI.modifyPasswordSMS(mobile, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
            @Override
            public void onSuccess(BaseResult data) {
                hideLoading();
                // The server message is toasted whatever the result, and the code button starts
                // its countdown only when isSuccess is true.
                ToastUtil.toastShortMessage(data.msg);
                if (data.isSuccess()) {
                    LoadingUtils2.startCountDown(btn_vcode);
                }
            }
        });
    }

    //刷新错误提示的文本
    private void refreshErrorPrompt(String error) {
        // A non-empty server error is shown as it is and disables commit. The text watchers pass
        // an empty string, which instead re-checks the two password fields below.
        if (!TextUtils.isEmpty(error)) {
            txt_error.setVisibility(View.VISIBLE);
            txt_error.setText(error);
            btn_commit.setEnabled(false);
            return;
        }
        String pwdOld = edit_old.getText().toString().trim();
        String pwdnew = edit_new.getText().toString().trim();
        // With no server error the prompt gets the default password_set_error text and depends
        // only on equality. For example, old "abc123" and new "abc123" show the prompt and disable
        // commit, while "abc123" and "abc124" hide it and enable commit.
        txt_error.setText(getResources().getString(R.string.password_set_error));
        if (pwdOld.equals(pwdnew)) {
            txt_error.setVisibility(View.VISIBLE);
            btn_commit.setEnabled(false);
        } else {
            txt_error.setVisibility(View.GONE);
            btn_commit.setEnabled(true);
        }
    }

    /**
     * 请求重置密码
     */
    private void resetPassword(String mobile, String pwdnew, String verify) {
        showLoading();
        // The three-argument modifyPwd builds the reset request, and the two-argument form builds
        // the modify request.
        final UserParams params = UserParams.modifyPwd(mobile, pwdnew, verify);
        UserAPI.setOrRetrievePassword(params, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
            @Override
            public void onSuccess(BaseResult data) {
                hideLoading();
                // The server message is shown as a long toast on every result. The screen closes
                // only on success, so after a failed reset the entered values stay for another
                // try.
                ToastUtil.toastLongMessage(data.msg);
                if (data.isSuccess()) {
                    finish();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_setting;
    }

    @Override
    public void initView() {
        //取登录用户手机号
        LocalUserInfo info = AccountManager.instance().getUserInfo();
        // With a logged-in user the phone field is pre-filled with their stored phone; with no
        // user it stays empty.
        if (info != null) {
            edit_phone.setText(info.userPhone);
        }
        //是否忘记密码
        if (extraType == 1) {
            mTitleBarLayout.setTitle(R.string.forget_login_pwd);
            root_forget.setVisibility(View.VISIBLE);
            root_modify.setVisibility(View.GONE);
        } else {
            mTitleBarLayout.setTitle(R.string.modify_login_pwd);
            root_forget.setVisibility(View.GONE);
            root_modify.setVisibility(View.VISIBLE);
        }
        mTitleBarLayout.setOnLeftClickListener(this::onCloseClick);
        btn_vcode.setOnClickListener(v -> requestVerifyCode());
        // Commit chooses the submit path from extraType at click time, not when the listener is
        // set.
        btn_commit.setOnClickListener(v -> {
            if (extraType == 1) {
                submitResetPassword();
            } else {
                submitModifyPassword();
            }
        });
        edit_old.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
                // Only non-empty text starts the re-check, so clearing a field leaves the prompt
                // and the commit button as they were.
                if (!TextUtils.isEmpty(arg0.toString())) {
                    refreshErrorPrompt("");
                }
            }
        });
        edit_new.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
                if (!TextUtils.isEmpty(arg0.toString())) {
                    refreshErrorPrompt("");
                }
            }
        });
    }

    @Override
    public void initData() {
        //取页面类型
        extraType = getIntent().getIntExtra("extra_type_int", 1);
        // The config result is stored when it arrives; this callback handles success only.
        ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> data) {
                serverConfig = data.data;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // A back-key press finishes the screen at once and consumes the event, so super never gets
        // back-key downs.
        if (keyCoder == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCoder, event);
    }
}
