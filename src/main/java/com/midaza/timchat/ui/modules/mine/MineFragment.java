/*
 * Drives the profile tab: it loads the signed-in user's avatar, nickname and signature into the
 * header and routes each row tap to another screen or action. User info is fetched in initViews
 * and again whenever a MessageEvent with what 2 arrives over EventBus, which the fragment listens
 * to between onCreate and onDestroy. customerServiceFlag, set from outside, hides the feedback
 * row, turns the customer-service row into an in-app chat with a server-provided account, and is
 * passed on to the settings screen. The update row compares the server's version code with the
 * installed one.
 */
package com.midaza.timchat.ui.modules.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.ServiceBean;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.VersionData;
import com.tencent.qcloud.tim.uikit.component.widgets.CircleImageView;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseFragment;
import com.midaza.timchat.ui.modules.chat.ChatActivity;
import com.midaza.timchat.ui.modules.menu.MyCaptureActivity;
import com.midaza.timchat.ui.modules.mine.wallet.WalletActivity;

import com.bumptech.glide.Glide;
import im.chat.app.util.UpgradeUtils;
import im.chat.app.util.AppVersionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    @BindView(R.id.frag_my_user_portrait_img)
    public CircleImageView img_portrait;

    @BindView(R.id.frag_my_user_nickname_txt)
    public TextView txt_nickname;

    @BindView(R.id.frag_my_user_sign_txt)
    public TextView txt_sign;

    @BindView(R.id.frag_my_feedback_root)
    public LineControllerView root_feedback;

    /**
     * Read in initViews and again at click time. It must be set through setCustomerServiceFlag
     * before the views are built for the feedback row to match it.
     */
    private boolean customerServiceFlag;

    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCustomerServiceFlag(boolean customerServiceFlag) {
        this.customerServiceFlag = customerServiceFlag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events stop reaching the fragment once it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the last posted MessageEvent is also delivered when the
     * fragment registers. Events are handled on the main thread, and only what 2 has an effect.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {

        int code = event.getWhat();
        switch (code) {
            case 2:
                loadUserInfo3();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initViews() {
        // 设置 反馈
        root_feedback.setVisibility(customerServiceFlag ? View.GONE : View.VISIBLE);

        loadUserInfo3();


    }

    private void loadUserInfo3() {

        // Both callbacks call hideLoading. A failure shows a toast and leaves the header as it
        // was.
        AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                hideLoading();
                onUserInfoLoaded(MineFragment.this, userInfo);
            }
        });

    }

    public static void onUserInfoLoaded(MineFragment mineFragment, UserInfo userInfo) {
        mineFragment.showUserInfo(userInfo);
    }

    private void showUserInfo(UserInfo userInfo) {

        // The response can arrive after the fragment has left its activity, and Glide.with rejects
        // a destroyed activity, so the update is dropped in those cases.
        if (this.isDetached() || getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }

        Glide.with(getHostActivity()).load(userInfo.avatarUrl)
                .into(img_portrait);

        txt_nickname.getPaint().setFakeBoldText(true);
        txt_sign.setText(userInfo.signature);

        // An empty or null nickname falls back to userCode: with nickname "" and userCode "A100",
        // the header shows A100.
        String showValue = TextUtils.isEmpty(userInfo.nickname) ? userInfo.userCode : userInfo.nickname;

        txt_nickname.setText(showValue);


    }


    /**
     * One handler serves all eleven rows. Each case either starts a screen on the host activity or
     * runs an action in this fragment.
     */
    @OnClick({R.id.frag_my_user_info_root, R.id.frag_my_device_info_root, R.id.frag_my_qr_code,
            R.id.frag_my_scan_root, R.id.frag_my_version_update_root, R.id.frag_my_money_root, R.id.frag_my_user_help_root, R.id.frag_my_customer_service_root,
            R.id.frag_my_feedback_root, R.id.frag_my_settings_root, R.id.frag_my_circle_friends_root})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.frag_my_user_info_root: // 个人资料
                PersonalDataActivity.start(getHostActivity());
                break;
            case R.id.frag_my_device_info_root: // 设备
                DeviceActivity.start(getHostActivity());
                break;
            case R.id.frag_my_qr_code: // 二维码
                QrCodeActivity.start(getHostActivity(), 2);
                break;
            case R.id.frag_my_scan_root: // 扫一扫
                MyCaptureActivity.start(getHostActivity());
                break;
            case R.id.frag_my_version_update_root: // 版本更新
                checkUpgrade();
                break;
            case R.id.frag_my_money_root: // 我的钱包
                WalletActivity.launch(getHostActivity());
                break;
            case R.id.frag_my_user_help_root: // 用户帮助
                UserHelpActivity.start(getHostActivity());
                break;
            case R.id.frag_my_customer_service_root: // 联系客服
                // With the flag set, the row opens a chat with a service account fetched from the
                // server; without it, CustomerServiceActivity is started.
                if (customerServiceFlag) {
                    loadCustomerServiceAccount();
                } else {
                    CustomerServiceActivity.start(getHostActivity());
                }
                break;
            case R.id.frag_my_feedback_root: // 反馈
                FeedbackActivity.start(getHostActivity());
                break;
            case R.id.frag_my_settings_root: // 设置
                MySettingActivity.start(getHostActivity(), customerServiceFlag);
                break;
            case R.id.frag_my_circle_friends_root: //亲友圈
                RelativesCircleActivity.start(getHostActivity());
                break;
        }
    }

    private void loadCustomerServiceAccount() {
        // Errors and non-success replies end without a message. Only a successful reply stores
        // txCode through setCustomerTXCode and opens the chat.
        ConfigAPI.getServerAccount(new SimpleCallBack<ResultWrapper<ServiceBean>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
            }

            @Override
            public void onSuccess(ResultWrapper<ServiceBean> serviceBeanResultWrapper) {
                hideLoading();
                if (serviceBeanResultWrapper.isSuccess()) {
                    AccountManager.instance().setCustomerTXCode(serviceBeanResultWrapper.data.txCode);
                    onCustomerServiceLoaded(MineFragment.this, serviceBeanResultWrapper.data);
                }
            }
        });
    }

    public static void onCustomerServiceLoaded(MineFragment mineFragment, ServiceBean serviceBeanResultWrapper) {
        mineFragment.openCustomerChat(serviceBeanResultWrapper);
    }

    private void openCustomerChat(ServiceBean serviceBeanResultWrapper) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        // The service account's txCode serves as both the chat id and the conversation id.
        chatInfo.setId(serviceBeanResultWrapper.txCode);
        chatInfo.setChatName(serviceBeanResultWrapper.nickName);
        chatInfo.setConversationId(serviceBeanResultWrapper.txCode);
        Intent intent = new Intent(getHostActivity(), ChatActivity.class);
        // The ChatInfo travels in the intent under the extra key chatInfo.
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void checkUpgrade() {
        showLoading();

        ConfigAPI.upgrade(new SimpleCallBack<ResultWrapper<VersionData>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage("检查更新失败");
            }

            @Override
            public void onSuccess(ResultWrapper<VersionData> resultWrapper) {
                hideLoading();
                VersionData resultBean = resultWrapper.data;
                // A failed reply or missing data shows the server's msg and stops before any
                // version comparison.
                if (!resultWrapper.isSuccess() || resultBean == null) {
                    ToastUtil.toastShortMessage(resultWrapper.msg);
                    return;
                }
                // Checked after the network wait, because the version lookup and the dialog both
                // need a live host activity.
                if (isDetached() || getHostActivity() == null || getHostActivity().isFinishing()) {
                    return;
                }
                int currentVersion = AppVersionUtils.getVersionCode(getHostActivity());

                // Only a strictly higher server code offers the upgrade. Server 12 against
                // installed 11 opens the dialog with the upgrade state, name, content and url,
                // while 11 against 11 shows the already-latest toast.
                if (resultBean.getVersionCode() > currentVersion) {
                    UpgradeUtils.showUpgradeDialog(getHostActivity(), resultBean.getUpgradeState(), resultBean.getVersionName(),
                            resultBean.getContent(), resultBean.getUrl());
                } else {
                    ToastUtil.toastShortMessage(R.string.latest_version_already);
                }
            }
        });

    }

}
