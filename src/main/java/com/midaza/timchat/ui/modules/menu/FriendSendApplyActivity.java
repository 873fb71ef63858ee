/*
 * Form for sending a friend request or a group-join request with an optional message of up to 300
 * characters. The launch Intent carries the target id and a send type. The value "1" selects the
 * friend flow, and any other value selects the group flow. The type decides both the title set in
 * initView and which ApplyDataSource call the apply button makes. A TextWatcher keeps a
 * remaining-characters counter. Submitting trims the text, shows loading and closes the screen on
 * success; on error only the loading indicator is hidden, leaving the user on the form.
 */
package com.midaza.timchat.ui.modules.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.datasource.ApplyDataSource;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;

import app.util.StringUtils2;
import ui.menu.listeners.FriendSendApplyFinishListener;

/**
 * 申请添加好友或加入群组界面
 *
 */
public class FriendSendApplyActivity extends BaseActivity  {
    /**
     * Intent keys read back in initView; both values are strings.
     */
    public static final String EXTRA_SEND_TYPE = "extra_send_type";
    public static final String EXTRA_ID_APPLY = "extra_id_apply";

    @BindView(R.id.act_send_apply_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.apply_btn_button)
    public TextView applyBtnButton;
    @BindView(R.id.et_advise)
    public EditText etAdvise;
    @BindView(R.id.tv_number)
    public TextView tvNumber;
    private String applyId;
    /**
     * "1" selects the friend flow; any other value, including a missing extra (null), selects the
     * group flow.
     */
    private String sendType;
    private final ApplyDataSource dataSource = new ApplyDataSource();

    /**
     * 启动申请添加好友或加入群组界面
     *
     */
    public static void start(Context context, String id, String sendType, String txGroupCode) {
        Intent intent = new Intent(context, FriendSendApplyActivity.class);
        intent.putExtra(EXTRA_ID_APPLY, id);
        intent.putExtra(EXTRA_SEND_TYPE, sendType);
        intent.putExtra("extra_tx_group_code", txGroupCode);
        context.startActivity(intent);
    }

    /**
     * Re-checks the 300-character limit at submit time because the text watcher only warns and
     * never blocks longer input; over-long text shows a toast and sends nothing.
     */
    private void validateFriendApply() {
        if (etAdvise.getText().length() > 300) {
            ToastUtil.toastShortMessage("当前字数过多，最多只能输入300字");
        } else {
            submitFriendApply();
        }
    }

    private void validateGroupApply() {
        // Same limit as the friend flow, counted in chars of the field's text.
        if (etAdvise.getText().toString().length() > 300) {
            ToastUtil.toastShortMessage("当前字数过多，最多只能输入300字");
        } else {
            submitGroupApply();
        }
    }

    /**
     * Sends the trimmed message with applyId; on success the screen closes, on error only loading
     * is hidden, so the typed text stays for another try.
     */
    private void submitFriendApply() {
        showLoading();
        String advise = StringUtils2.getTrimmedText(etAdvise);
        StringUtils2.logInfoAppend(StringUtils2.newBuilder("申请id:"), applyId, "HttpUtil");
        dataSource.submitFriendApply(applyId, advise, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult bean) {
                hideLoading();
                finish();
            }
        });
    }

    /**
     * Same steps as submitFriendApply, but calls the group-join request of the same data source
     * with the same id extra.
     */
    private void submitGroupApply() {
        showLoading();
        String advise = StringUtils2.getTrimmedText(etAdvise);
        dataSource.submitGroupApply(applyId, advise, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult bean) {
                hideLoading();
                finish();
            }
        });
    }

    private void closeActivity(View v) {
        finish();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_apply;
    }

    @Override
    public void initView() {
        mTitleBar.getLeftIcon().setOnClickListener(new FriendSendApplyFinishListener(this));
        // sendType must be set here before any click, since onViewClicked branches on it.
        sendType = getIntent().getStringExtra(EXTRA_SEND_TYPE);
        if ("1".equals(sendType)) {
            mTitleBar.setTitle(R.string.profile_apply_to_be_friends);
        } else {
            mTitleBar.setTitle(R.string.group_apply_joint);
        }
        // getStringExtra returns null when the extra was not supplied; the value is passed on as
        // is.
        applyId = getIntent().getStringExtra(EXTRA_ID_APPLY);

        etAdvise.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Worked example: 120 characters show "180 / 300"; 305 characters show "-5 / 300",
                // switch the counter colour and toast on each further change. Empty text shows "0
                // / 300".
                if (s.length() != 0) {
                    tvNumber.setText(300 - s.length() + " / 300");
                    if (300 < s.length()) {
                        tvNumber.setTextColor(getResources().getColor(R.color.main_text9));
                        ToastUtil.toastShortMessage("当前字数过多，最多只能输入300字");
                    } else {
                        tvNumber.setTextColor(getResources().getColor(R.color.gray_0f0f0f));
                    }
                } else {
                    tvNumber.setText("0 / 300");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A Back key-down closes the screen and consumes the event, so super never sees it; other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onBackClick(View view) {
        finish();
    }

    @OnClick(R.id.apply_btn_button)
    public void onViewClicked(View view) {
        // Picks the length check and the request by the sendType read in initView.
        if ("1".equals(sendType)) {
            validateFriendApply();
        } else {
            validateGroupApply();
        }
    }
}
