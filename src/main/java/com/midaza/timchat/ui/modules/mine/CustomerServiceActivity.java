/*
 * Shows customer service text. A local string is shown at first and is replaced by the server's
 * service text, rendered as rich text, once the config request returns. initView sets the title
 * bar and the placeholder, then initData calls loadServerConfig, which shows a loading state that
 * both callbacks hide. The back key finishes the screen directly. stripTrailingBr removes any run
 * of trailing br tags from a string.
 */
package com.midaza.timchat.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;

import com.zzhoujay.richtext.RichText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomerServiceActivity extends BaseActivity {

    @BindView(R.id.customer_service_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.tv_service)
    public TextView tvService;

    private void loadServerConfig() {
        showLoading();
        // On error the placeholder from initView stays and a network toast is shown.
        ConfigAPI.getServerConfig(new SimpleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> baseResult) {
                hideLoading();
                ConfigInfo config = baseResult.data;
                if (config != null) {
                    // RichText parses the markup in config.service and replaces the placeholder
                    // text in tvService.
                    RichText.from(config.service).into(tvService);
                } else {
                    // A response with no data keeps the placeholder and shows a short toast.
                    ToastUtil.toastShortMessage(R.string.loading_failed);
                }
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CustomerServiceActivity.class);
        context.startActivity(intent);
    }

    private void onTitleLeftClicked(View v) {
        finish();
    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.official_service);
        mTitleBarLayout.setOnLeftClickListener(this::onTitleLeftClicked);
        tvService.setText(R.string.customer_service_content);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event of the back key is consumed; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        loadServerConfig();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    public String stripTrailingBr(String text) {
        // Greedy group 1 captures everything before the final br or br/ tag; without DOTALL, text
        // containing a line break does not match.
        Pattern pattern = Pattern.compile("^(.*)(<br/?>)$");
        Matcher matcher = pattern.matcher(text);
        // Each pass strips one tag and re-matches the shorter text. For example, "hi<br><br/>"
        // becomes "hi<br>" and then "hi", where matching stops.
        while (matcher.find()) {
            text = matcher.group(1);
            matcher = pattern.matcher(text);
        }
        return text;
    }
}
