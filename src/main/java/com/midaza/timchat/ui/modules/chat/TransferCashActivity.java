/*
 * Lets the user send money to the chat partner. It receives a ChatInfo, fetches the partner's full
 * profile and shows their name, ID and avatar, then turns the typed amount into a payment-password
 * dialog and a transfer request. chatInfo is only assigned in initData, so that must run before
 * initView, which otherwise closes the screen. contact stays null until the profile arrives, and
 * submit taps are ignored until then.
 */
package com.midaza.timchat.ui.modules.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.widget.PwdEditText;

import app.util.StringUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import app.dialog.PayPassDialog;

public class TransferCashActivity extends BaseActivity {
    @BindView(R.id.transfer_cash_title_bar)
    public TitleBarLayout mTransferCashTitleBar;

    @BindView(R.id.transfer_cash_amount_input)
    public EditText mTrassferCashAmountInput;

    @BindView(R.id.transfer_cash_avatar)
    public ImageView mTransferCashAvatar;

    @BindView(R.id.transfer_cash_name)
    public TextView mTransferCashName;

    @BindView(R.id.transfer_cash_ID)
    public TextView txt_ID;

    @BindView(R.id.transfer_cash_amount_submit)
    public Button mTransferCashAmountSubmit;

    private ChatInfo chatInfo;
    private ContactItemBean contact;
    private InputMethodManager inputMethodManager;
    private PayPassDialog transferDialog;
    private PwdEditText pwdEditText;

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Runs when the password dialog closes. A cancel or an empty password ends the flow silently,
     * leaving the amount in the input for another try.
     */
    private void onPasswordConfirm(float amount, String password, boolean canceled) {
        if (canceled || TextUtils.isEmpty(password)) {
            return;
        }
        transferCash(amount, password);
    }

    /**
     * Sends the partner's local id with the amount and password. Loading is hidden on both paths
     * before the toast, and the server's message is shown even when the transfer is refused.
     */
    private void transferCash(float amount, String password) {
        showLoading();
        PaymentAPI.transferCash(contact.getLocalId(), amount, password, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult response) {
                hideLoading();
                ToastUtil.toastLongMessage(response.msg);
                // Only a response reporting success refreshes the signed-in user's info and closes
                // the screen; a refused transfer leaves it open.
                if (response.isSuccess()) {
                    AccountManager.instance().updateUserInfo();
                    finish();
                }
            }
        });
    }

    /**
     * transformMoney formats the amount for display only. The lambda keeps the float, so the
     * transfer sends the parsed value, not the formatted string.
     */
    private void showPayDialog(float amount) {
        String amountStr = StringUtil.transformMoney(amount);
        transferDialog = new PayPassDialog(this)
          .setPromptVisible(false)
          .setTitle(R.string.custom_action_transfer)
          .setAmount(amountStr)
          .setCloseListener((password, canceled) -> onPasswordConfirm(amount, password, canceled));
        transferDialog.show();
    }

    public static void start(Context context, ChatInfo chatInfo) {
        Intent intent = new Intent(context, TransferCashActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        context.startActivity(intent);
    }

    /**
     * Replaces the chat name set in initView with the profile nickname. An empty avatar URL skips
     * the image load and keeps what the layout shows; a loaded image is cropped to a circle.
     */
    private void showUserInfo() {
        ContactItemBean contact = this.contact;
        String name = contact.getNickname();
        mTransferCashName.setText(name);
        String localCode = contact.getLocalCode();
        // Two spaces separate the label from the code, so a code of 10086 shows as "ID  10086".
        txt_ID.setText("ID  " + localCode);
        String faceUrl = contact.getAvatarurl();
        if (!TextUtils.isEmpty(faceUrl)) {
            Glide.with(getApplicationContext()).load(faceUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mTransferCashAvatar);
        }
    }

    public static void refreshUserInfo(TransferCashActivity activity) {
        activity.showUserInfo();
    }

    @OnClick(R.id.transfer_cash_amount_submit)
    public void onViewClicked() {
        // contact is filled only by the profile callback, so a tap before that result arrives does
        // nothing.
        if (contact == null) {
            return;
        }
        submitTransfer();
    }

    private void submitTransfer() {
        // Checks run in this order: empty text gets a prompt toast, text that will not parse
        // returns with only a logged stack trace, and a negative number gets an error toast. For
        // example "12.5" parses to 12.5f and opens the dialog, "-3" is rejected, "abc" is dropped
        // silently, and "0" passes every check.
        String text = StringUtils2.getTrimmedText(mTrassferCashAmountInput);
        if (TextUtils.isEmpty(text)) {
            ToastUtil.toastLongMessage("请输入金额");
            return;
        }
        float amount = 0;
        try {
            amount = Float.parseFloat(text);
            if (amount < 0) {
                ToastUtil.toastLongMessage("请输入正确的金额");
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        showPayDialog(amount);
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_cash_a;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra leaves chatInfo null, and initView handles that by finishing.
        chatInfo = (ChatInfo) intent.getSerializableExtra("chatInfo");
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void initView() {
        if (chatInfo == null) {
            finish();
            return;
        }
        mTransferCashTitleBar.setTitle(R.string.custom_action_transfer);
        mTransferCashTitleBar.setOnLeftClickListener(view -> onCloseClick(view));
        mTransferCashName.setText(chatInfo.getChatName());
        // The profile arrives later, so the isFinishing check keeps a late result from updating a
        // screen that is already closing.
        UserAPI.getUserProfile(chatInfo.getId(), new V2TIMValueCallback<V2TIMUserFullInfo>() {
            @Override
            public void onSuccess(V2TIMUserFullInfo v2TIMUserFullInfo) {
                if (isFinishing()) {
                    return;
                }
                // The converted ContactItemBean supplies the local id that transferCash later
                // sends.
                TransferCashActivity.this.contact = LocalizeHelper.convertTIMUser(v2TIMUserFullInfo);
                TransferCashActivity.refreshUserInfo(TransferCashActivity.this);
            }
        });
    }
}
