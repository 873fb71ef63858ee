/*
 * Edits either the nickname (mode "1") or the signature (mode "2") in one screen. launch passes
 * the mode as a string along with the current text; initData reads both extras, and initView sets
 * the title, hint, prefill and input height for that mode. Save runs onSaveClicked, which rejects
 * blank input and calls submitChange. submitChange sends only the edited field through
 * UserAPI.requestModifyInfo and, on success, returns the text and mode to the caller and finishes.
 * Close and back finish without a result.
 */
package com.midaza.timchat.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;

import app.common.ui.DialogHelper;
import com.scwang.smart.refresh.layout.util.SmartUtil;

// 编辑昵称 或者个性签名
public class PersonalNickSignActivity extends BaseActivity {
    @BindView(R.id.nick_sign_titlebar)
    public TitleBarLayout mTitleBarLayout;
    // 输入框,展示修改的内容
    @BindView(R.id.et_nick_sign)
    public EditText etNickSign;
    // 输入区域
    @BindView(R.id.act_nick_edit_root)
    public LinearLayout root_edit;
    /**
     * "1" for nickname or "2" for signature, read from the "nickSign" extra; any other non-null
     * value leaves the title and hint unchanged and makes Save do nothing.
     */
    private String mode;
    /**
     * Current text passed in by the caller, used to prefill the editor.
     */
    private String content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nick_sign;
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void showKeyboard(View view) {
        DialogHelper.showSoftInput(etNickSign);
    }

    /**
     * The mode is sent as a string, so 1 becomes "1"; the caller's onActivityResult receives the
     * outcome under request code 515.
     */
    public static void launch(Activity activity, int mode, String content) {
        Intent file = new Intent(activity, PersonalNickSignActivity.class);
        file.putExtra("nickSign", "" + mode);
        file.putExtra("content", content);
        activity.startActivityForResult(file, 515);
    }

    /**
     * Trims the input and sends only the field for the current mode, passing null for the other.
     * On success the trimmed text goes back under "nick" and the mode under "type", which are the
     * keys PersonalDataActivity reads.
     */
    private void submitChange() {
        final String text = etNickSign.getText().toString().trim();
        final SimpleCallBack<BaseResult> callback = new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.failed_modify_nickname);
            }

            @Override
            public void onSuccess(BaseResult responseBody) {
                hideLoading();
                //通知前一个界面刷新
                Intent data = new Intent();
                data.putExtra("type", mode);
                data.putExtra("nick", text);
                setResult(RESULT_OK, data);
                finish();
            }
        };
        // Both callbacks hide the indicator.
        showLoading();
        if ("1".equals(mode)) {
            UserAPI.requestModifyInfo(text, null, callback);
        } else if ("2".equals(mode)) {
            UserAPI.requestModifyInfo(null, text, callback);
        }
    }

    /**
     * Rejects empty or whitespace-only input with a mode-specific toast before anything is sent.
     */
    private void onSaveClicked(View view) {
        if ("1".equals(mode)) {
            if (etNickSign.getText().toString().trim().isEmpty())
                ToastUtil.toastShortMessage(R.string.enter_nickname);
            else submitChange();
        } else if ("2".equals(mode)) {
            if (etNickSign.getText().toString().trim().isEmpty())
                ToastUtil.toastShortMessage(R.string.enter_signature);
            else submitChange();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and close both finish without setResult, so the caller gets a cancelled result and
        // changes nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 关闭页面,放弃编辑
    public void onCloseClicked(View view) {
        finish();
    }

    // 唤起输入
    public void onEditorClicked(View view) {
        DialogHelper.showSoftInput(etNickSign);
    }

    @Override
    public void initData() {

        mode = getIntent().getStringExtra("nickSign");
        content = getIntent().getStringExtra("content");

    }

    @Override
    public void initView() {
        //设置标题
        mTitleBarLayout.setTitle(R.string.save, ITitleBarLayout.POSITION.RIGHT);
        mTitleBarLayout.getRightTitle().setTextColor(getResources().getColor(R.color.colorPrimary));
        if ("1".equals(mode)) {
            mTitleBarLayout.setTitle(R.string.nickname);
            etNickSign.setHint(R.string.enter_nickname);
            etNickSign.setText(content);
            // The input area gets a 36dp minimum height for a nickname and 109dp for a signature.
            root_edit.setMinimumHeight(SmartUtil.dp2px(36.0F));
        } else if (mode.equals("2")) {
            mTitleBarLayout.setTitle(R.string.self_signature);
            etNickSign.setHint(R.string.enter_signature);
            etNickSign.setText(content);
            root_edit.setMinimumHeight(SmartUtil.dp2px(109.0F));
        }
        mTitleBarLayout.getMiddleTitle().setTextColor(getResources().getColor(R.color.text_login_welcome));
        mTitleBarLayout.setOnRightClickListener(view -> onSaveClicked(view));

        mTitleBarLayout.setOnLeftClickListener(view -> onCloseClicked(view));

        root_edit.setOnClickListener(view -> onEditorClicked(view));

    }
}
