/*
 * Collects a phone number and password for password login and hands them to the hosting activity,
 * which performs the login itself. It also routes the user to the forgot-password screen and to
 * the separate verification-code login screen. The binding class wires the views and click
 * handlers, so the fields are non-null only between binding and unbinding.
 */
package com.midaza.timchat.ui.modules.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseFragment;
import com.midaza.timchat.ui.modules.mine.PersonForgetPasswordActivity;

import app.common.ui.DialogHelper;

public class LoginFragment extends BaseFragment {

    @BindView(R.id.frag_login_phone_edit)
    public EditText edit_phone;
    @BindView(R.id.frag_login_password_edit)
    public EditText edit_password;

    /**
     * Attaches an empty argument bundle, so callers pass nothing.
     */
    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void initViews() {

    }

    // 忘记密码按钮点击
    @OnClick(R.id.frag_login_forget_password_btn)
    public void forget_btn() {
        PersonForgetPasswordActivity.start(getHostActivity(), 1, 0);//忘记密码界面
    }

    // 登录按钮点击
    @OnClick(R.id.frag_login_commit_btn)
    public void login_btn() {
        //1.先隐藏软键盘
        DialogHelper.hideSoftInput(getHostActivity());
        //2.判断用户输入的手机号码和密码
        String phone = edit_phone.getText().toString();
        String password = edit_password.getText().toString();
        // The checks run phone first, then password, so with both blank only the phone prompt
        // appears. Whitespace-only input counts as non-empty.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
            return;
        }
        // Passing both checks leads to a cast of the host to LoginActivity, so this fragment must
        // be hosted there or the cast throws.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.toastShortMessage(R.string.input_hint_password);
            return;
        }
        //3.判断合法.调用登录
        ((LoginActivity) getHostActivity()).loginWithPassword(phone, password);
    }

    @OnClick(R.id.frag_login_verify_code_btn)
    public void verify_btn() {
        // Starts the code-login screen as a new activity on top of the host rather than swapping
        // fragments.
        Intent intent = new Intent(getHostActivity(), LoginVerifyActivity.class);
        getHostActivity().startActivity(intent);
    }
}
