/*
 * Screen for sending an exclusive red packet to one member of a group. It reads the receiver and
 * group codes from its Intent and fetches the group and the receiver's profile. It asks the server
 * for the pay-password state on every resume. The amount field drives a live money preview and the
 * submit button's enabled state. Submit runs three gates in order (both lookups loaded, pay
 * password set, amount entered) and then opens a PayPassDialog; a non-empty password from that
 * dialog builds a SendPackInfo and posts it, and a successful reply closes the screen.
 */
package com.midaza.timchat.ui.modules.chat;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.SendPackInfo;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import app.dialog.PayPassDialog;
import com.midaza.timchat.ui.modules.mine.wallet.ForgetPayPasswordActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import app.common.ui.DialogHelper;
import common.utils.ResourceHelper;

public class SendExclusiveRedPackActivity extends BaseActivity {
    private String receiverCode;
    private ContactItemBean contact;
    private GroupInfo groupInfo;
    /**
     * Set only by a successful pay-password-state reply, and true only when its data is exactly
     * "1"; it stays false before the first reply and keeps its last value when a request fails.
     */
    private boolean hasPayPassword;
    /**
     * Holds the most recently shown dialog; each submit builds a new one rather than reusing this.
     */
    private PayPassDialog passwordDialog;

    @BindView(R.id.send_exclusive_packet_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.send_exclusive_packet_avatar)
    public ImageView mAvatar;
    @BindView(R.id.send_exclusive_packet_name)
    public TextView mName;
    @BindView(R.id.send_exclusive_money_edit)
    public EditText edit_money;
    @BindView(R.id.send_exclusive_money_amount_txt)
    public TextView mAmount;
    @BindView(R.id.send_exclusive_packet_tv_submit)
    public TextView btn_submit;
    /**
     * Group code from the Intent; the group lookup needs it, and the GroupInfo it returns supplies
     * the group id sent with the packet.
     */
    private String groupCode;

    /**
     * Both codes go in as String extras under the same keys initData reads back, so the keys here
     * and there must match.
     */
    public static void start(Context context, String receiverCode, String groupCode) {
        Intent starter = new Intent(context, SendExclusiveRedPackActivity.class);
        starter.putExtra("extra_tx_code", receiverCode);
        starter.putExtra("extra_tx_group_code", groupCode);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_exclusive_red_pack;
    }

    @Override
    public int statusBarType() {
        return 0;
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        receiverCode = getIntent().getStringExtra("extra_tx_code");
        groupCode = getIntent().getStringExtra("extra_tx_group_code");
        // Starts both lookups right away, so they are usually done before the user taps submit.
        loadBaseInfo();
    }

    /**
     * Fires the group and profile requests together; each fills its own field on success, and the
     * submit handler calls this again while either field is still null.
     */
    public void loadBaseInfo() {
        loadGroupInfo();
        loadUserProfile();
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.avatar_operating_b);
        mTitleBar.getMiddleTitle().setTextColor(ResourceHelper.getColor(R.color.red_pack_text));
        mTitleBar.setLeftIcon(R.drawable.vd_icon_back_packet);
        // The title bar's left icon closes the screen without sending.
        mTitleBar.setOnLeftClickListener(this::onCancelClick);

        // Starts disabled, since the amount field is empty when the screen opens.
        updateSubmitState(false);
        // Unsigned decimal input: only digits and a decimal point can be typed, so no minus sign
        // reaches the amount.
        edit_money.setKeyListener(new DigitsKeyListener(false, true));
        edit_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // An empty field still gets a formatted preview: an empty string becomes "0.00"
                // before transformMoney, so the preview never goes blank.
                if (s.length() == 0) {
                    s = "0.00";
                }
                mAmount.setText(StringUtil.transformMoney(s));
                // Re-checks the amount on every edit without a toast, so the button enables as
                // soon as text appears and disables when it is cleared.
                updateSubmitState(false);
            }
        });
    }

    @Override
    public void onResume() {
        // Refreshed on each resume, so returning from the pay-password screen that the submit
        // handler opens picks up a newly set password.
        super.onResume();
        // 动态更新钱包状态
        loadPayPassState();
    }

    @OnClick(R.id.send_exclusive_packet_tv_submit)
    public void onViewClick(View view) {
        // Either lookup is still missing, after a slow or failed request: this restarts both and
        // drops the tap, so the user must tap again once they finish.
        if (groupInfo == null || contact == null) {
            loadBaseInfo();
            return;
        }
        // No pay password yet: explains why and opens the password screen instead of the payment
        // dialog.
        if (!hasPayPassword) {
            ToastUtil.toastShortMessage(R.string.red_pack_msg_paypass);
            ForgetPayPasswordActivity.start(this, 0);
            return;
        }

        // With toast set to true, an empty amount shows a message here rather than failing
        // silently.
        if (!checkInput(true)) {
            return;
        }

        // Hides the keyboard first so it does not cover the dialog.
        DialogHelper.hideSoftInput(this);
        showPasswordDialog();
    }

    /**
     * The amount goes in as the raw typed text, not the formatted preview. Where
     * SendRedPackActivity passes a typed title, this screen passes the receiver's alias or name.
     * Needs contact and groupInfo to be non-null, which the submit handler's first check ensures.
     */
    private SendPackInfo buildPackInfo(String s) {
        String content = edit_money.getText().toString();
        return SendPackInfo.exclusive(contact.getLocalId(),
                groupInfo.getGroupId(), content, contact.getAliasOrName(), s);
    }

    /**
     * The only rule is a non-empty amount: returns true when no message id was set, otherwise
     * optionally toasts that message and returns false.
     */
    private boolean checkInput(boolean toast) {
        int msg = -1;
        if (TextUtils.isEmpty(edit_money.getText())) {
            msg = R.string.red_pack_msg_amount;
        }

        StringUtil.parseFloat(edit_money.getText());
        if (msg != -1) {
            if (toast)
                ToastUtil.toastShortMessage(msg);
            return false;
        }
        return true;
    }

    private void onCancelClick(View view) {
        this.finish();
    }

    /**
     * Called when the password dialog closes; it sends only when the flag is false and the
     * password is non-empty, so closing without a password sends nothing.
     */
    private void onPayPasswordEntered(String s, boolean b) {
        if (b || TextUtils.isEmpty(s))
            return;

        SendPackInfo info = buildPackInfo(s);
        sendPacket(info);
    }

    private void loadGroupInfo() {
        showLoading();
        // Success stores the group for the submit check and for its id; failure leaves groupInfo
        // unchanged and shows a network toast.
        GroupRepository.instance().loadGroupBaseInfo(groupCode, new V2TIMValueCallback<GroupInfo>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(GroupInfo groupInfo) {
                hideLoading();
                SendExclusiveRedPackActivity.this.groupInfo = groupInfo;
            }
        });
    }

    private void loadPayPassState() {
        showLoading();
        UserAPI.getPayPassState(new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseResult res) {
                hideLoading();
                // Any data other than the string "1", including null, counts as having no
                // password.
                SendExclusiveRedPackActivity.this.hasPayPassword = "1".equals(res.data);
            }
        });
    }

    private void loadUserProfile() {
        showLoading();
        UserAPI.getUserProfile(receiverCode, new V2TIMValueCallback<V2TIMUserFullInfo>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(V2TIMUserFullInfo v2TIMUserFullInfo) {
                hideLoading();
                // Converts the IM profile into the local contact type and only then fills the
                // header, so the avatar and name stay empty until this succeeds.
                contact = LocalizeHelper.convertTIMUser(v2TIMUserFullInfo);
                updateLayout();
            }
        });
    }

    private void updateLayout() {
        // Loads the avatar URL cropped to a circle into the header image.
        Glide.with(this).load(contact.getAvatarurl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mAvatar);
        mName.setText(contact.getAliasOrName());
    }

    private void sendPacket(SendPackInfo info) {
        showLoading();
        // A transport error shows a generic failure toast. A reply that is not a success shows the
        // server's message when there is one, and otherwise nothing. In both cases the screen
        // stays open for a retry.
        CustomAPI.sendExclusiveRedPack(info, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.red_pack_msg_send_failed);
            }

            @Override
            public void onSuccess(BaseResult res) {
                hideLoading();
                if (res.isSuccess()) {
                    SendExclusiveRedPackActivity.this.finish();
                } else if (!TextUtils.isEmpty(res.msg)) {
                    ToastUtil.toastLongMessage(res.msg);
                }
            }
        });
    }

    private void showPasswordDialog() {
        // The dialog shows the same formatted amount as the preview line.
        String amount = StringUtil.transformMoney(edit_money.getText().toString());
        this.passwordDialog = new PayPassDialog(this)
                .setPromptVisible(false)
                .setAmount(amount)
                .setCloseListener((s, b) -> onPayPasswordEntered(s, b));
        this.passwordDialog.show();
    }

    // region 更新状态
    private void updateSubmitState(boolean toast) {
        // The text watchers pass toast as false, so typing never pops messages and only the
        // button's enabled state changes.
        boolean enable = checkInput(toast);
        btn_submit.setEnabled(enable);
    }

    // endregion 更新状态
}
