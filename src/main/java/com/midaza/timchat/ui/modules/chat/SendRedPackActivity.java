/*
 * Screen for sending a red packet whose shape depends on two Intent values. Pack type 1 sends to
 * the single user whose code came in. Pack type 2 sends into a group, either as a random packet
 * split into a typed count or, when the exclusive flag is set, to one chosen member. initData
 * loads the matching recipient data, onResume refreshes the pay-password state, and text watchers
 * keep the preview and the submit button in step with the input. Submit checks the loaded data,
 * the pay password and the input, fills a default title, then opens a PayPassDialog; the password
 * builds the SendPackInfo for the type, and sendPacket posts it to the matching endpoint.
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
import android.widget.LinearLayout;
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

import app.common.ui.DialogHelper;
import common.utils.ResourceHelper;

public class SendRedPackActivity extends BaseActivity {
    /**
     * Holds a user code when packType is 1 and a group code when it is 2; the profile lookup and
     * the group lookup take it in those cases.
     */
    private String groupCode;
    private boolean hasPayPassword;
    private GroupInfo groupInfo;
    private ContactItemBean contact;
    /**
     * Defaults to 1 when the Intent lacks the extra; the branches in this class test for 1 and 2.
     */
    private int packType;
    private PayPassDialog passwordDialog;
    private boolean isExclusive; // 是否为红包场景下的专属红包
    /**
     * Receiver for the exclusive case; it is loaded only when packType is 2 and isExclusive is
     * set.
     */
    private String exclusiveUserCode;

    @BindView(R.id.send_packet_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.et_moneySR)
    public EditText et_moneySR;
    @BindView(R.id.et_titleText)
    public EditText et_titleText;
    @BindView(R.id.send_packet_tv_submit)
    public TextView mTvSubmit;
    @BindView(R.id.tv_moneyNum)
    public TextView tv_moneyNum;
    @BindView(R.id.et_redPackNum)
    public EditText et_redPackNum;
    @BindView(R.id.ll_redPackNum)
    public LinearLayout ll_redPackNum;

    /**
     * These keys are the ones initData reads back; changing one side alone loses the value.
     */
    public static void launch(Context context, String code, int type, boolean isExclusiveRedPack,
                              String exclusiveReceiverCode) {
        Intent starter = new Intent(context, SendRedPackActivity.class);
        starter.putExtra("extra_tx_code", code);
        starter.putExtra("extra_type_int", type);
        starter.putExtra("isExclusiveRedPack", isExclusiveRedPack);
        starter.putExtra("exclusive_receive_user_txcode", exclusiveReceiverCode);
        context.startActivity(starter);
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_red_pack;
    }

    @Override
    public int statusBarType() {
        return 0;
    }

    public void onBackClick(View view) {
        this.finish();
    }

    @Override
    public void initData() {
        groupCode = getIntent().getStringExtra("extra_tx_code");
        packType = getIntent().getIntExtra("extra_type_int", 1);
        isExclusive = getIntent().getBooleanExtra("isExclusiveRedPack", false);
        exclusiveUserCode = getIntent().getStringExtra("exclusive_receive_user_txcode");
        loadRecipientInfo();
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.send_red_pack);
        mTitleBar.getMiddleTitle().setTextColor(ResourceHelper.getColor(R.color.red_pack_text));
        mTitleBar.setLeftIcon(R.drawable.vd_icon_back_packet);
        mTitleBar.setOnLeftClickListener(this::onCancelClick);

        // 红包个数只在群里的普通红包中输入
        if (packType == 1) {
            ll_redPackNum.setVisibility(View.GONE);
        } else if (packType == 2) {
            // For type 2, the count row is shown only for random group packets, because an
            // exclusive group packet goes to one person.
            ll_redPackNum.setVisibility(isExclusive ? View.GONE : View.VISIBLE);
        }

        // Digits and a decimal point only, with no sign.
        et_moneySR.setKeyListener(new DigitsKeyListener(false, true));
        et_moneySR.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                // An empty field shows the formatted "0.00" rather than a blank preview.
                if (temp.length() == 0) {
                    temp = "0.00";
                }
                tv_moneyNum.setText(StringUtil.transformMoney(temp));
                updateSubmitState(false);
            }
        });

        // Count edits also re-run the check, so the button tracks both fields; the check ignores
        // the count outside random group packets.
        et_redPackNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState(false);
            }
        });
        // Sets the initial disabled state, since the amount starts empty.
        updateSubmitState(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so a pay password set on the screen opened from submit takes
        // effect on return.
        loadPayPassState();
    }

    @OnClick(R.id.send_packet_tv_submit)
    public void preparePacket() {
        // Each pack kind needs different data: a random group packet needs groupInfo, an exclusive
        // group packet needs groupInfo and contact, and a single-user packet needs contact. If any
        // is missing, this reloads and drops the tap. For example, a type 2 exclusive packet with
        // the group loaded but a failed profile reloads both.
        if (((packType == 2 && groupInfo == null && !isExclusive)
                || (packType == 2 && isExclusive && (groupInfo == null || contact == null))
                || (packType == 1 && contact == null))) {
            loadRecipientInfo();
            return;
        }

        if (!hasPayPassword) {
            ToastUtil.toastShortMessage(R.string.red_pack_msg_paypass);
            ForgetPayPasswordActivity.start(this, 0);
            return;
        }

        if (!checkInput(true)) {
            return;
        }

        // An empty title is replaced with the default text before the dialog opens, so
        // buildPackInfo reads a non-empty title.
        if (TextUtils.isEmpty(et_titleText.getText())) {
            et_titleText.setText(R.string.red_pack_default_title);
        }

        DialogHelper.hideSoftInput(this);
        showPasswordDialog();
    }

    private void showPasswordDialog() {
        // The dialog shows the same formatted amount as the preview line.
        String amount = StringUtil.transformMoney(et_moneySR.getText().toString());
        this.passwordDialog = new PayPassDialog(this)
                .setPromptVisible(false)
                .setAmount(amount)
                .setCloseListener((s, b) -> onPayPasswordEntered(s, b));
        this.passwordDialog.show();
    }

    /**
     * Picks the SendPackInfo factory by type. A type 2 exclusive packet carries the member's local
     * id and the group id, a type 2 random packet carries the group id and the parsed count, and
     * any other type carries only the user's local id. The amount is the raw typed text.
     */
    private SendPackInfo buildPackInfo(String password) {
        String title = et_titleText.getText().toString();
        String content = et_moneySR.getText().toString();
        if (packType == 2) {
            if (isExclusive) {
                return SendPackInfo.exclusive(contact.getLocalId(),
                        groupInfo.getGroupId(), content, title, password);
            } else {
                int count = StringUtil.parseInt(et_redPackNum.getText());
                return SendPackInfo.random(content, title, groupInfo.getGroupId(), count, password);
            }
        } else {
            return SendPackInfo.exclusive(contact.getLocalId(), content, title, password);
        }
    }

    /**
     * Checks run in order, and a later failure overwrites an earlier message: with an empty amount
     * and a count of "0" on a random group packet, the count message is the one shown.
     */
    private boolean checkInput(boolean toast) {
        int msg = -1;
        if (TextUtils.isEmpty(et_moneySR.getText())) {
            msg = R.string.red_pack_msg_amount;
        }

        if (packType == 2 && !isExclusive) {
            // A parsed count of 0 or less fails.
            if (StringUtil.parseInt(et_redPackNum.getText()) <= 0) {
                msg = R.string.red_pack_msg_count;
            }
        }

        if (msg == -1) {
            return true;
        } else {
            if (toast)
                ToastUtil.toastShortMessage(msg);
            return false;
        }
    }

    private void onCancelClick(View view) {
        this.finish();
    }

    /**
     * Sends only when the dialog's flag is false and the password is non-empty, so closing the
     * dialog without a password sends nothing.
     */
    private void onPayPasswordEntered(String s, boolean b) {
        if (b || TextUtils.isEmpty(s))
            return;

        SendPackInfo info = buildPackInfo(s);
        sendPacket(info);
    }

    /**
     * Type 1 looks up the user behind groupCode. Any other type always reloads the group, and also
     * loads the exclusive receiver's profile when isExclusive is set.
     */
    private void loadRecipientInfo() {
        if (packType == 1) {
            loadUserProfile(groupCode);
        } else {
            loadGroupInfo();
            if (isExclusive) {
                loadUserProfile(exclusiveUserCode);
            }
        }
    }

    private void loadGroupInfo() {
        showLoading();
        // Failure leaves groupInfo as it was and shows a network toast.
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
                SendRedPackActivity.this.groupInfo = groupInfo;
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
                // Only the string "1" counts as having a password; on error the previous value
                // stays.
                SendRedPackActivity.this.hasPayPassword = "1".equals(res.data);
            }
        });
    }

    private void loadUserProfile(String code) {
        showLoading();
        UserAPI.getUserProfile(code, new V2TIMValueCallback<V2TIMUserFullInfo>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(V2TIMUserFullInfo v2TIMUserFullInfo) {
                hideLoading();
                // Stores the contact for the submit check and for its local id; nothing on this
                // screen displays it.
                contact = LocalizeHelper.convertTIMUser(v2TIMUserFullInfo);
            }
        });
    }

    private void sendPacket(SendPackInfo info) {
        showLoading();

        // One callback serves all three endpoints. Success closes the screen, a refused reply
        // shows the server's message if there is one, and a transport error shows a generic
        // failure. In the last two cases the screen stays open for a retry.
        SimpleCallBack<BaseResult> callBack = new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.red_pack_msg_send_failed);
            }

            @Override
            public void onSuccess(BaseResult res) {
                hideLoading();
                if (res.isSuccess()) {
                    SendRedPackActivity.this.finish();
                } else if (!TextUtils.isEmpty(res.msg)) {
                    ToastUtil.toastLongMessage(res.msg);
                }
            }
        };
        // Type 1 goes to the single-user endpoint; other types go to the exclusive or the group
        // endpoint according to the flag.
        if (packType == 1) {
            CustomAPI.sendPacket(info, callBack);
        } else {
            if (isExclusive) {
                CustomAPI.sendExclusiveRedPack(info, callBack);
            } else {
                CustomAPI.sendGroupPacket(info, callBack);
            }
        }
    }

    // region 更新状态
    private void updateSubmitState(boolean toast) {
        // The watchers call this with toast set to false, so editing only toggles the button.
        boolean enable = checkInput(toast);
        mTvSubmit.setEnabled(enable);
    }

    // endregion 更新状态
}
