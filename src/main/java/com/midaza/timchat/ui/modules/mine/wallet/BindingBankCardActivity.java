/*
 * Binds a bank card to the signed-in user in two network steps. The form collects owner name, ID
 * number, card number and reserved phone. submitBindCard validates them with check, sends them
 * with PaymentAPI.bindBankCardOneStep and reads a bind id from a successful response. That id goes
 * through a PayVerifyDialog to submitVerifyCode, which sends the SMS code with bindBankCardTwoStep
 * and, on success, finishes with RESULT_OK for the activity that launched this page through start.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.bean.OrderParam;
import com.midaza.timchat.components.base.BaseActivity;
import app.dialog.PayVerifyDialog;

public class BindingBankCardActivity extends BaseActivity {
    @BindView(R.id.binding_card_title_bar)
    public TitleBarLayout mTitleBarLayout;

    @BindView(R.id.act_bind_bank_owner_edit)
    public EditText edit_owner;

    @BindView(R.id.act_bind_bank_license_edit)
    public EditText edit_license;

    @BindView(R.id.act_bind_bank_name_txt)
    public EditText txt_bank;

    @BindView(R.id.act_bind_bank_no_edit)
    public EditText edit_bankNo;

    @BindView(R.id.act_bind_bank_phone_edit)
    public EditText edit_phone;


    /**
     * Shows one toast and returns false when any field is empty. Each later check overwrites info,
     * so the message names the last empty field in the order owner, ID, card number, phone: with
     * owner and phone both empty, the reserved-phone hint is shown. Owner and ID are not trimmed,
     * so values made only of spaces pass.
     */
    private boolean check() {

        String owner = edit_owner.getText().toString();
        String license = edit_license.getText().toString();
        String bankNo = edit_bankNo.getText().toString().trim();
        String phone = edit_phone.getText().toString().trim();

        int info = -1;
        if (TextUtils.isEmpty(owner)) {
            info = R.string.input_hint_real_name;
        }
        if (TextUtils.isEmpty(license)) {
            info = R.string.enter_identity_number;
        }
        if (TextUtils.isEmpty(bankNo)) {
            info = R.string.input_hint_bink_card;
        }
        if (TextUtils.isEmpty(phone)) {
            info = R.string.input_hint_reserve_mobile_number;
        }
        if (info != -1) {
            ToastUtil.toastShortMessage(info);
            return false;
        }
        return true;
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BindingBankCardActivity.class);
        // Request code 515 comes back in the caller's onActivityResult, with RESULT_OK only after
        // the second bind step succeeds.
        activity.startActivityForResult(intent, 515);
    }

    public void onBackClick(View v) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_binding_bank_card;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.to_bank);
        mTitleBarLayout.setOnLeftClickListener(this::onBackClick);

        UserInfo userInfo = AccountManager.instance().getUserInfo();
        // Verified accounts get real name and ID number filled in from the cached user info.
        if (userInfo.isVerified()) {
            edit_owner.setText(userInfo.realName);
            edit_license.setText(userInfo.idCardNum);
        }
        // Verified users cannot edit the prefilled identity fields, while unverified users must
        // type them.
        setInputEnabled(!userInfo.isVerified());
    }

    private void setInputEnabled(boolean v) {
        edit_owner.setEnabled(v);
        edit_license.setEnabled(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on key down and consumed, so the page closes without passing the event
        // on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.act_bind_bank_name_root, R.id.binding_bank_card_btn})
    public void onViewClicked(View view) {
        // The bank-name row is routed here too, but it falls to default and does nothing.
        switch (view.getId()) {
            case R.id.binding_bank_card_btn:
                submitBindCard();
                break;
            default:
                break;
        }
    }

    private void submitBindCard() {
        // 输入校验
        if (!check()) {
            return;
        }

        // 加载数据
        showLoading();
        // Card number and phone are captured as trimmed finals so the callback passes the same
        // values that were sent.
        final String bankNo = edit_bankNo.getText().toString().trim();
        final String phone = edit_phone.getText().toString().trim();
        PaymentAPI.bindBankCardOneStep(edit_owner.getText().toString(),
                edit_license.getText().toString(), bankNo, phone,
                new SimpleCallBack<BaseResult>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                        ToastUtil.toastLongMessage(R.string.msg_network_error);
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        hideLoading();
                        if (result.isSuccess()) {
                            // On success result.data must hold the bind id as a decimal integer;
                            // Integer.parseInt throws otherwise.
                            showVerifyDialogFor(BindingBankCardActivity.this, Integer.parseInt(result.data), bankNo, phone);
                        } else {
                            ToastUtil.toastShortMessage(result.msg);
                        }
                    }
                });
    }

    /**
     * 显示短信验证框
     */
    private void showVerifyDialog(final int bindId, String bankNo, String phone) {
        PayVerifyDialog dialog = new PayVerifyDialog(this, 1);
        // The bind id is captured so the code entered in the dialog is tied to the binding started
        // in step one.
        dialog.setOnCloseListener((item, res) -> {
            onVerifyResult(bindId, item, res);
        });
        dialog.show();
    }

    /**
     * 验证结果回调
     */
    private void onVerifyResult(int bindId, OrderParam item, boolean res) {
        // The code is submitted only when the dialog reports res as false; item carries the
        // entered code.
        if (!res) {
            submitVerifyCode(bindId, item.getVcode());
        }
    }

    private void submitVerifyCode(int bindId, String vcode) {
        showLoading();
        // Step two sends the SMS code with the bind id from step one to complete the binding.
        PaymentAPI.bindBankCardTwoStep(vcode, bindId, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                if (result.isSuccess()) {
                    // RESULT_OK is set before finish so the launcher sees the success for request
                    // code 515.
                    setResult(RESULT_OK);
                    finish();
                    // 恢复到上一个页面
                } else {
                    ToastUtil.toastShortMessage(result.msg);
                }
            }
        });
    }

    /**
     * 启动短信验证界面
     */
    public static void showVerifyDialogFor(BindingBankCardActivity obj, int bindId, String bankno, String phone) {
        // Static entry used from the anonymous callback in submitBindCard to open the dialog on
        // the given activity.
        obj.showVerifyDialog(bindId, bankno, phone);
    }
}
