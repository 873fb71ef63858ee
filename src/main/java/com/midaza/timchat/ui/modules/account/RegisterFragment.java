/*
 * Collects a phone number, SMS code and password for registration. The code button checks the
 * phone, asks the server to send an SMS and, on a success answer, starts a countdown on the
 * button. The commit button checks all three fields and hands them to
 * LoginActivity.registerAccount, so this fragment must be hosted by that activity. The @BindView
 * fields and @OnClick methods are wired by RegisterFragment_ViewBinding.
 */
package com.midaza.timchat.ui.modules.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseFragment;

import app.common.ui.DialogHelper;
import app.core.base.utils.LoadingUtils2;

/**
 * Register form hosted by LoginActivity: phone, SMS code and password; the host registers and
 * then signs in.
 */
public class RegisterFragment extends BaseFragment {

    @BindView(R.id.frag_register_phone_edit)
    public EditText edit_phone;
    @BindView(R.id.frag_register_code_edit)
    public EditText edit_code;
    @BindView(R.id.frag_register_code_get_btn)
    public TextView btn_code;
    @BindView(R.id.frag_register_password_edit)
    public EditText edit_password;

    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static RegisterFragment newInstance() {
        Bundle args = new Bundle();
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public void initViews() {

    }

    // 获取验证码按钮点击
    @OnClick(R.id.frag_register_code_get_btn)
    public void code_btn() {
        String phone = edit_phone.getText().toString();
        // Only an empty phone is refused here; its format is left to the server.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
            return;
        }
        showLoading();
        // The loading indicator is hidden on both outcomes, error and answer.
        UserAPI.registerSMS(phone, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                // The server's message is shown whether the request succeeded or was refused.
                ToastUtil.toastLongMessage(result.msg);
                // The answer can arrive after the screen has started closing; in that case the
                // countdown is not started on its button.
                if (result.isSuccess() && !isFinishing()) {
                    LoadingUtils2.startCountDown(btn_code);
                }
            }
        });
    }

    // 注册按钮点击
    @OnClick(R.id.frag_register_commit_btn)
    public void register_btn() {
        // The keyboard is closed before the checks, so it is closed even when a check below fails.
        DialogHelper.hideSoftInput(getHostActivity());
        String phone = edit_phone.getText().toString();
        String code = edit_code.getText().toString();
        String password = edit_password.getText().toString();
        // The fields are checked in the order phone, code, password; only the first empty one is
        // reported.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.toastShortMessage(R.string.input_hint_password);
            return;
        }
        ((LoginActivity) getHostActivity()).registerAccount(phone, code, password);
    }
}
