/*
 * First step of setting the payment password: the user types a full-length code, and confirming
 * passes it to PasswordSetSecondActivity along with this flow's context. With open type 1 that
 * context is the old password; otherwise it is a phone number and a tokenpass value. The
 * text-change listener keeps payPwd set only while the field is full, and onConfirm will not go on
 * while payPwd is null.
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

import app.common.ui.DialogHelper;
import app.wallet.listener.PasswordSetFirstFinishListener;
import app.wallet.listener.PasswordSetFirstKeyboardHider;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.widget.PwdEditText;

public class PasswordSetFirstActivity extends BaseActivity {

    @BindView(R.id.act_forget_pay_pwd_title_bar)
    public TitleBarLayout mTitleBar;

    @BindView(R.id.act_forget_pay_pwd_prompt_txt)
    public TextView txt_prompt;

    @BindView(R.id.act_forget_pay_pwd_hint_txt)
    public TextView txt_hint;

    @BindView(R.id.act_forget_pay_pwd_edit)
    public PwdEditText mPwdEditText;

    @BindView(R.id.act_forget_pay_pwd_verify_get_btn)
    public TextView btn_verify;

    @BindView(R.id.act_forget_pay_pwd_confirm_btn)
    public TextView btn_confirm;

    /**
     * 1 selects the path that carries old_pass; any other value, including the default 0, carries
     * phone and tokenpass.
     */
    private int openType;

    private String payPwd;
    private String oldPass;
    private String phone;
    private String tokenPass;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pay_password;
    }

    /**
     * putExtras merges the caller's bundle into the intent, which is where initData later finds
     * old_pass, or phone and tokenpass.
     */
    public static void start(Activity activity, int openType, Bundle bundle) {
        Intent intent = new Intent(activity, PasswordSetFirstActivity.class);
        intent.putExtra("extra_type_int", openType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void initData() {
        openType = getIntent().getIntExtra("extra_type_int", 0);
        if (openType == 1) {
            oldPass = getIntent().getStringExtra("old_pass");
        } else {
            phone = getIntent().getStringExtra("phone");
            tokenPass = getIntent().getStringExtra("tokenpass");
        }
    }

    @Override
    public void initView() {
        mTitleBar.setOnLeftClickListener(new PasswordSetFirstFinishListener(this));
        if (openType == 1) {
            txt_prompt.setText(R.string.enter_new_pwd);
        } else {
            txt_prompt.setText(R.string.setting_payment_pwd);
        }
        txt_hint.setText(R.string.enter_six_digit_payment_password);

        mPwdEditText.setOnTextChangeListener(pwd -> onPwdChanged(pwd));
    }

    public void onCloseClick(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPwdEditText.postDelayed(new PasswordSetFirstKeyboardHider(this), 300L);
    }

    @OnClick(value = { R.id.act_forget_pay_pwd_confirm_btn })
    public void onConfirm() {
        // The bundle mirrors the extras read in initData, so the second step receives the same
        // context plus pay_pwd; finishing takes this screen off the back stack, so Back from the
        // second step does not return here.
        Bundle bundle = new Bundle();
        if (openType == 1) {
            bundle.putString("old_pass", oldPass);
        } else {
            bundle.putString("phone", phone);
            bundle.putString("tokenpass", tokenPass);
        }
        // payPwd stays null until a full-length password has been entered.
        if (payPwd == null) {
            ToastUtil.toastShortMessage(R.string.enter_six_digit_payment_password);
            return;
        }
        bundle.putString("pay_pwd", payPwd);
        PasswordSetSecondActivity.start(this, openType, bundle);
        finish();
    }

    /**
     * Example, if getTextLength() returns 6: "12345" leaves payPwd null and "123456" stores the
     * listener's pwd. Because the text is trimmed, leading or trailing spaces do not count toward
     * the length.
     */
    private void onPwdChanged(String pwd) {
        Editable text = mPwdEditText.getText();
        // payPwd is only recorded once the trimmed text reaches the field's full length; shorter
        // input clears it.
        if (text != null && text.toString().trim().length() == mPwdEditText.getTextLength()) {
            payPwd = pwd;
        } else {
            payPwd = null;
        }
    }

    /**
     * Public so code outside this class can hide the soft keyboard of the password field.
     */
    public void dismissKeyboard() {
        DialogHelper.hideSoftInput(this, mPwdEditText);
    }

}
