/*
 * Screen listing three official services, each opening a chat whose peer id comes from the server
 * configuration. initData requests the config with a loader shown. On success, handleServerConfig
 * attaches the row listeners, so the rows do nothing until the response arrives. On an error or a
 * failed result, only a toast is shown.
 */
package com.midaza.timchat.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.modules.chat.ChatActivity;

/**
 * 官方服务界面
 */
public class OfficialServiceActivity extends BaseActivity {
    @BindView(R.id.ll_transfer)
    public LinearLayout mLlTransfer;
    @BindView(R.id.ll_buying_agent)
    public LinearLayout mLlBuyingAgent;
    @BindView(R.id.ll_prepaid_recharge)
    public LinearLayout mLlPrepaidRecharge;

    @Override
    public void initView() {
        // The title bar is looked up directly here rather than bound as a field.
        TitleBarLayout titleBar = findViewById(R.id.service_titlebar);
        titleBar.setTitle(R.string.official_service);
        titleBar.setOnLeftClickListener(view -> onBackClick(view));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_services;
    }

    @Override
    public void initData() {
        showLoading();
        ConfigAPI.getServerConfig(new SimpleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> result) {
                hideLoading();
                if (result.isSuccess()) {
                    // Routed through the static helper, which just calls bindClickListeners on
                    // this activity with the returned config.
                    OfficialServiceActivity.handleServerConfig(OfficialServiceActivity.this, result.data);
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                }
            }
        });
    }

    /**
     * 打开联系界面
     */
    public static void start(Context context) {
        // Starts the screen with a plain Intent and no extras; the screen fetches what it needs in
        // initData.
        context.startActivity(new Intent(context, OfficialServiceActivity.class));
    }

    private void onBackTapped(View view) {
        finish();
    }

    public void onBackClick(View view) {
        finish();
    }
    public static void handleServerConfig(OfficialServiceActivity activity, ConfigInfo data) {
        activity.bindClickListeners(data);
    }

    /**
     * The three rows map to the config's buyingAgent, prepaidRecharge and transferId, each paired
     * with a localized chat title. Each lambda captures this one ConfigInfo and reads its id when
     * clicked.
     */
    private void bindClickListeners(ConfigInfo data) {
        //在线代购
        mLlBuyingAgent.setOnClickListener(v -> openChat(data.buyingAgent, getString(R.string.online_buying_agent)));
        //预付卡充值
        mLlPrepaidRecharge.setOnClickListener(v -> openChat(data.prepaidRecharge, getString(R.string.prepaid_recharge)));
        //余额转账
        mLlTransfer.setOnClickListener(v -> openChat(data.transferId, getString(R.string.transfer_from_remain)));
    }

    /**
     * Builds a new ChatInfo with only the id and title set, passes it to ChatActivity under the
     * "chatInfo" extra, and adds FLAG_ACTIVITY_NEW_TASK to the Intent.
     */
    private void openChat(String id, String name) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(id);
        chatInfo.setChatName(name);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
