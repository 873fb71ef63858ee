/*
 * A form for a name, a card number and a bank, filled in from the current account when a bank card
 * is already bound. start opens it for a result with request code 515, and the title bar's back
 * button simply finishes it. onSubmitClicked checks that each trimmed field is non-empty and shows
 * a toast when any is blank.
 */
package com.midaza.timchat.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;

public class BindCardActivity extends BaseActivity {
    @BindView(R.id.bind_card_titlebar)
    public TitleBarLayout mBindCardTitlebar;
    @BindView(R.id.bind_card_et_name)
    public EditText mBindCardEtName;
    @BindView(R.id.bind_card_et_cardnum)
    public EditText mBindCardEtCardnum;
    @BindView(R.id.bind_card_et_bank)
    public EditText mBindCardEtBank;
    @BindView(R.id.bind_card_submit)
    public Button mBindCardSubmit;

    private void onTitleLeftClicked(View v) {
        finish();
    }

    /**
     * Request code 515 is the same one used by BindAlipayActivity.start, so a caller cannot tell
     * the two screens apart by code alone.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BindCardActivity.class);
        activity.startActivityForResult(intent, 515);
    }

    @Override
    public void initView() {
        mBindCardTitlebar.setTitle(R.string.bind_bink_card);
        mBindCardTitlebar.setOnLeftClickListener(this::onTitleLeftClicked);

        UserInfo info = AccountManager.instance().getUserInfo();
        // The fields are filled in only when the account reports a bound card; otherwise they stay
        // as the layout defines them.
        if (info.isBankBinded()) {
            mBindCardEtName.setText(info.realBankName);
            mBindCardEtCardnum.setText(info.bankCard);
            mBindCardEtBank.setText(info.bank);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_card;
    }

    @OnClick(R.id.bind_card_submit)
    public void onSubmitClicked() {
        String name = mBindCardEtName.getText().toString().trim();
        String cardNum = mBindCardEtCardnum.getText().toString().trim();
        String bank = mBindCardEtBank.getText().toString().trim();
        // Each field is trimmed first, so input made only of spaces fails this check and shows the
        // toast.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cardNum) || TextUtils.isEmpty(bank)) {
            ToastUtil.toastLongMessage("请输入正确的信息");
            return;
        }
        // Valid input is currently not submitted anywhere
    }
}
