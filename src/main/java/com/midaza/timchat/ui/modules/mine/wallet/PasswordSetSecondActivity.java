/*
 * Second step of setting a payment password: the user types the password again, and on confirm
 * this entry is compared with the first one passed in the intent and then sent to the server.
 * initData reads the mode from the intent. Mode 1 sends the old and new passwords through
 * modifyPayPass, and any other mode sends the phone, the new password and tokenPass through
 * setPayPass. The field's text-change listener keeps confirmPwd current, and the page closes only
 * when the server reports success.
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

public class PasswordSetSecondActivity extends BaseActivity {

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

    /**
     * 密码模式：1表示修改，其他表示忘记
     */
    private int mode;

    /**
     * 旧密码，仅修改模式需要用到
     */
    private String oldPass;
    /**
     * 用户手机号，找回密码用（忘记密码）
     */
    private String phone;
    /**
     * tokenPass，找回密码用
     */
    private String tokenPass;
    /**
     * 第一次输入的密码
     */
    private String payPwd;
    /**
     * 第二次输入的密码
     */
    private String confirmPwd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pay_password;
    }

    @Override
    public void initView() {
        mTitleBar.setOnLeftClickListener(this::onTitleBarBack);

        txt_prompt.setText(R.string.confirm_payment_password);
        txt_hint.setText(R.string.enter_payment_password_again);

        // Every change in the field goes through saveConfirmPwd, so confirmPwd follows the field's
        // current entry.
        mPwdEditText.setOnTextChangeListener(this::saveConfirmPwd);
    }

    /**
     * confirmPwd is updated only once the trimmed input fills every box of the field; a partial
     * entry clears it.
     */
    private void saveConfirmPwd(String s) {
        Editable editable = mPwdEditText.getText();
        // Because only complete entries are saved, deleting a digit after a full entry leaves
        // nothing to be compared on confirm.
        if (editable != null && editable.toString().trim().length() == mPwdEditText.getTextLength()) {
            confirmPwd = s;
        } else {
            confirmPwd = null;
        }
    }

    private void hideSoftKeyboard() {
        DialogHelper.hideSoftInput(this, mPwdEditText);
    }

    /**
     * 提交修改密码
     */
    private void submitModifyPayPass() {
        showLoading();
        // The server's msg is shown whether the change succeeded or not; on failure the page stays
        // open so the user can try again, and a network error shows a generic message instead.
        UserAPI.modifyPayPass(UserParams.modifyPwd(oldPass, payPwd), new SimpleCallBack<BaseResult>() {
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
                    finishPage();
                }
            }

        });
    }

    /**
     * 提交忘记密码
     */
    private void submitSetPayPass() {
        showLoading();
        // The forgot-password path proves the user with the phone and tokenPass instead of an old
        // password.
        UserAPI.setPayPass(UserParams.modifyPwd(phone, payPwd, tokenPass), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                hideLoading();
                ToastUtil.toastLongMessage(baseResult.msg);

                if (baseResult.isSuccess()) {
                    finishPage();
                }
            }

        });
    }

    /**
     * The mode goes under extra_type_int, and the bundle carries the extras initData reads:
     * old_pass, or phone and tokenpass, plus pay_pwd. putExtras runs after putExtra, so an
     * extra_type_int inside the bundle would replace the mode.
     */
    public static void start(Activity activity, int mode, Bundle bundle) {
        Intent intent = new Intent(activity, PasswordSetSecondActivity.class);
        intent.putExtra("extra_type_int", mode);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void initData() {
        // A missing mode defaults to 0 and so takes the forgot-password path.
        mode = getIntent().getIntExtra("extra_type_int", 0);
        if (mode == 1) {
            oldPass = getIntent().getStringExtra("old_pass");
        } else {
            phone = getIntent().getStringExtra("phone");
            tokenPass = getIntent().getStringExtra("tokenpass");
        }
        // pay_pwd is the first entry; onConfirm calls equals on it, so the intent must supply it.
        payPwd = getIntent().getStringExtra("pay_pwd");
    }

    @OnClick(R.id.act_forget_pay_pwd_confirm_btn)
    public void onConfirm() {
        // Both branches run the same comparison, and only the submit call differs. Because
        // confirmPwd stays null until the field is full, a partial entry fails equals: a first
        // entry of 123456 with 12345 typed shows the mismatch tip.
        if (mode == 1) {
            if (!payPwd.equals(confirmPwd)) {
                ToastUtil.toastLongMessage(R.string.tips_pwd_different);
                return;
            }
            submitModifyPayPass();
        } else {
            if (!payPwd.equals(confirmPwd)) {
                ToastUtil.toastLongMessage(R.string.tips_pwd_different);
                return;
            }
            submitSetPayPass();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page at once, and returning true keeps the default back handling from
        // also running.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭当前页
     */
    private void finishPage() {
        finish();
    }

    private void onTitleBarBack(View view) {
        finish();
    }

    public void dismissKeyboard() {
        DialogHelper.hideSoftInput(this, mPwdEditText);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the soft keyboard is hidden 300 ms later; posting through the field runs
        // the call on the UI thread.
        mPwdEditText.postDelayed(this::hideSoftKeyboard, 300);
    }

    /**
     * 返回按钮点击事件
     *
     * @param view 返回按钮View
     */
    public void onBackButtonClick(View view) {
        finish();
    }
}
