/*
 * Collects a new payment password in a fixed-length PIN field and submits it with the phone number
 * and token passed in by the starting Intent. initData reads the extras, and initView styles the
 * field and listens for text changes. onPasswordChanged keeps payPassword set only while the field
 * is full. The submit button sends the request only when payPassword is non-empty, and the screen
 * closes only when the server reports success.
 */
package com.midaza.timchat.ui.modules.mine;

import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.widget.PwdEditText;

import app.common.ui.DialogHelper;

/**
 * 修改支付密码
 * phone
 * tokenpass
 */
public class ModifyPayPassActivity extends BaseActivity {

    /**
     * Read from the "phone" and "tokenpass" extras. Either is null if the caller did not supply
     * it, and both are passed to the request as they are.
     */
    private String phone,token;

    @BindView(R.id.modify_paypass_titlebar)
    public TitleBarLayout mTitleBarLayout;

    /**
     * Holds the entered password only while the field is completely filled, and null otherwise.
     * The submit handler treats null as nothing entered.
     */
    private String payPassword;
    @BindView(R.id.pwd_et)
    public PwdEditText pwdEt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_paypass;
    }


    @Override
    public void initData() {
        token=getIntent().getStringExtra("tokenpass");
        phone=getIntent().getStringExtra("phone");
    }

    @Override
    public void initView() {
        mTitleBarLayout.getMiddleTitle().setVisibility(View.GONE);
        mTitleBarLayout.setOnLeftClickListener(view -> onCancelClick(view));
        pwdEt.setcheckedColorColor(getResources().getColor(R.color.light_gray));
        pwdEt.setdefaultColorColor(getResources().getColor(R.color.light_gray));
        pwdEt.setBackColor(getResources().getColor(R.color.light_gray));
        //获取支付密码
        pwdEt.setOnTextChangeListener(password -> onPasswordChanged(password));

    }


    private void onPasswordChanged(String password) {
        Editable text = pwdEt.getText();
        // Compares the trimmed text length with pwdEt.getTextLength(). If that returns 6, five
        // typed characters leave payPassword null, and the sixth stores the password handed to the
        // callback.
        if (null != text && text.toString().trim().length() == pwdEt.getTextLength()) {
            payPassword = password;
        } else {
            payPassword = null;
        }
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
        // On each resume the keyboard is hidden 300 ms later, through a Runnable posted on the
        // field rather than right away.
        pwdEt.postDelayed(() -> closeKeyboard(), 300);
    }

    private void onBackTapped(View v) {
        finish();
    }

    public void onCancelClick(View v) {
        finish();
    }

    @OnClick({R.id.pay_the_password_btn})
    public void onViewClicked(View view) {
        // 支付
        if (view.getId() == R.id.pay_the_password_btn) {
            if (TextUtils.isEmpty(payPassword)) {
                ToastUtil.toastLongMessage(R.string.input_hint_payment_pwd);
                return;
            }
            submitPayPassModification();
        }

    }


    private void submitPayPassModification() {
        showLoading();
        // Sends phone, password and token together. On error the loader is hidden and a generic
        // network message is shown, while payPassword keeps its value, so the button can submit
        // again.
        UserAPI.setPayPass(UserParams.modifyPwd(phone,payPassword,token), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();

                // The server's message is shown for both outcomes. Only a successful result closes
                // the screen, and a failed one leaves the user here.
                ToastUtil.toastLongMessage(result.msg);

                if(result.isSuccess())
                {
                    finish();
                }
            }
        });
    }


    private void hideKeyboard() {
        DialogHelper.hideSoftInput(this,pwdEt);
    }

    public void closeKeyboard() {
        DialogHelper.hideSoftInput(this,pwdEt);
    }
}
