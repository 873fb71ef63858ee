/*
 * Shows the account's identity verification screen in one of two modes, chosen by the verified
 * flag. initData reads that flag from AccountManager's user info, and initView depends on it being
 * set first. An already verified account sees its real name and ID card number after
 * StringUtils.formatToMask. Otherwise a form takes a name and an ID number. On submit, both fields
 * must be non-empty before UserAPI.verifiedIDCard is called. A successful call returns RESULT_OK
 * with a "type" extra of "3" and closes the screen.
 */
package com.midaza.timchat.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.utils.StringUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;

import app.util.StringUtils2;

import java.io.IOException;

/**
 * 实名认证
 */
public class VerifiedIDCardActivity extends BaseActivity {


    @BindView(R.id.act_verified_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.act_verified_undone_root)
    public LinearLayout root_undone;
    @BindView(R.id.act_verified_undone_name_edit)
    public EditText edit_name;
    @BindView(R.id.act_verified_undone_id_edit)
    public EditText edit_id;
    @BindView(R.id.act_verified_undone_submit_btn)
    public TextView btn_submit;
    @BindView(R.id.act_verified_done_root)
    public LinearLayout root_done;
    @BindView(R.id.act_verified_done_name_txt)
    public TextView txt_name;
    @BindView(R.id.act_verified_done_id_txt)
    public TextView txt_id;


    /**
     * Read once in initData and used only by initView to pick which panel is visible; it is not
     * updated after a submit because a successful submit closes the screen.
     */
    private boolean verified;


    /**
     * When isResult is false, the screen starts for a result with request code 515, so the caller
     * gets the RESULT_OK intent from onSuccess; when true, it starts plainly and that result is
     * dropped.
     */
    public static void launch(Activity activity,boolean isResult) {
        Intent intent = new Intent(activity, VerifiedIDCardActivity.class);
        if(!isResult)
        activity.startActivityForResult(intent, 515);
        else activity.startActivity(intent);
    }

    private void  submitIdCard() {
        {
            // These trimmed values go to the request; validateInput reads the fields again on its
            // own.
            String idnum = StringUtils2.getTrimmedText(edit_id);
            String name = StringUtils2.getTrimmedText(edit_name);
            if (!validateInput()) {
                return;
            }
            // Every callback path below calls hideLoading first, so the indicator is cleared on
            // both success and error.
            showLoading();

            UserAPI.verifiedIDCard(name, idnum, new SimpleCallBack<BaseResult>() {
                @Override
                public void onError(ApiException e) {
                    hideLoading();
                    // A refusal's message was already shown by the API.
                    if (e.getCause() instanceof IOException) {
                        ToastUtil.toastLongMessage(R.string.msg_network_error);
                    }
                }

                @Override
                public void onSuccess(BaseResult baseResult) {
                    hideLoading();

                    // The caller only sees this "type" = "3" extra when it launched this screen
                    // with startActivityForResult.
                    Intent intent = new Intent();
                    intent.putExtra("type","3");
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
        }
    }


    private boolean validateInput() {
        String idnum = StringUtils2.getTrimmedText(edit_id);
        int resId = -1;
        // Both checks always run, and -1 means no error. If both fields are empty, the second
        // check overwrites resId, so only the ID-number prompt is shown.
        if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
            resId = R.string.enter_name;
        }  if (TextUtils.isEmpty(idnum)) {
            resId = R.string.enter_identity_number;
        }
        if (resId != -1) {
            ToastUtil.toastShortMessage(resId);
            return false;
        } else {
            return true;
        }
    }


    private void onLeftBackClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        // Depends on AccountManager already holding a user info object when the screen is built.
        verified = AccountManager.instance().getUserInfo().isVerified();
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.identity_certify);
        mTitleBar.getMiddleTitle().setTextSize(18);
        mTitleBar.getMiddleTitle().setTextColor(getResources().getColor(R.color.color_black_1F));
        mTitleBar.setOnLeftClickListener(view -> onBackClick(view));

        // Exactly one of the two panels is visible: the form when unverified, the read-only texts
        // when verified.
        if (verified) {
            root_undone.setVisibility(View.GONE);
            root_done.setVisibility(View.VISIBLE);
            String realName = AccountManager.instance().getUserInfo().realName;
            // The name uses mask arguments 0 and 1, the ID number uses 3 and 4.
            txt_name.setText(StringUtils.formatToMask(0, 1, realName));
            String idCardNum = AccountManager.instance().getUserInfo().idCardNum;
            txt_id.setText(StringUtils.formatToMask(3, 4, idCardNum));
        } else {
            root_undone.setVisibility(View.VISIBLE);
            root_done.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key closes the screen on its ACTION_DOWN and consumes the event; every other
        // key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_verified;
    }

    /**
     * The binding class wires this handler to the submit button through a debouncing listener.
     */
    @OnClick(R.id.act_verified_undone_submit_btn)
    public void onSubmitClick() {
        submitIdCard();
    }

    public void onBackClick(View view) {
        finish();
    }
}
