/*
 * Account security settings screen. Each time the screen resumes it asks the server whether a
 * payment password exists and shows either the change-password row or the set-password row. Clicks
 * on those rows and on the login-password row open PersonForgetPasswordActivity with mode 1 for
 * login or mode 2 for payment, plus the loaded state. payPwdState is the only state shared between
 * loading and click handling.
 */
package com.midaza.timchat.ui.modules.mine.old;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.modules.mine.PersonForgetPasswordActivity;

public class AccountSecurityActivity extends BaseActivity {

    @BindView(R.id.account_security_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.ll_pay_pwd)
    public LinearLayout llPayPwd;
    @BindView(R.id.ll_setzhifu_pwd)
    public LinearLayout ll_setzhifu_pwd;

    /**
     * 1 means a payment password exists; any other value, including unparsable server data, is
     * treated as 0. It stays 0 until the first successful load.
     */
    private int payPwdState;

    private void onTitleBackClick(View view) {
        finish();
    }


    /**
     * Runs from onResume, so it repeats after returning from the password screen and picks up any
     * change made there.
     */
    private void loadPayPassState() {
        showLoading();
        UserAPI.getPayPassState(new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult model) {
                hideLoading();
                try {
                    // Integer.parseInt throws NumberFormatException on null or non-numeric data:
                    // "1" gives 1, "abc" falls back to 0.
                    payPwdState = Integer.parseInt(model.data);
                } catch (NumberFormatException e) {
                    payPwdState = 0;
                }
                // Exactly one of the two payment rows is visible after each successful load.
                if (payPwdState == 1) {
                    llPayPwd.setVisibility(View.VISIBLE);
                    ll_setzhifu_pwd.setVisibility(View.GONE);
                } else {
                    ll_setzhifu_pwd.setVisibility(View.VISIBLE);
                    llPayPwd.setVisibility(View.GONE);

                }
            }
        });
    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.self_safe);
        mTitleBarLayout.setOnLeftClickListener(this::onTitleBackClick);
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacting only to ACTION_DOWN finishes once per press and consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPayPassState();
    }

    @OnClick({R.id.ll_login_pwd, R.id.ll_pay_pwd, R.id.ll_setzhifu_pwd})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_login_pwd:
                PersonForgetPasswordActivity.start(this,1,0);
                break;
            case R.id.ll_pay_pwd:
            case R.id.ll_setzhifu_pwd:
                // Both payment rows pass payPwdState so the next screen can tell setting from
                // changing; a click before the first load finishes passes 0.
                PersonForgetPasswordActivity.start(this,2,payPwdState);
                break;
        }
    }

    public void onBackButtonClick(View view) {
        finish();
    }
}
