/*
 * Runs SMS-code login. The user requests a code for a phone number, enters it, ticks the agreement
 * box and submits, and the activity builds login parameters and passes them to the shared login
 * manager. Meanwhile initData fetches the server config, whose agreement and privacy texts back
 * the two links in the agreement line, and starts location so the request can carry area and
 * coordinates. Both results arrive asynchronously into fields, so a tap or submit before they land
 * sees null config, which makes the links do nothing, or empty location strings.
 */
package com.midaza.timchat.ui.modules.account;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.modules.chat.SystemMessageActivity;

import app.ui.account.LoginVerifyFinishListener;
import app.util.StringUtils2;
import app.core.base.utils.AppInfoHelper;
import app.core.base.utils.LocationHelper;
import app.core.base.utils.LoadingUtils2;
import app.core.base.utils.SessionHelper;
import com.midaza.timchat.utils.StatusBarHelper;
import app.common.ui.DialogHelper;

public class LoginVerifyActivity
        extends BaseActivity {

    @BindView(R.id.act_login_verify_phone_edit)
    public EditText edit_phone;
    @BindView(R.id.act_login_verify_code_get_btn)
    public TextView vcodeBtn;
    @BindView(R.id.act_login_verify_code_edit)
    public EditText edit_vcode;
    @BindView(R.id.act_login_verify_user_agreements_txt)
    public TextView mTvAgreements;
    @BindView(R.id.act_login_verify_read_check_box)
    public CheckBox mReadBox;

    /**
     * These stay empty strings until a successful fix; login reads whatever is present at submit
     * time.
     */
    private String areaName = "";
    private String longitude = "";
    private String latitude = "";
    public AMapLocationListener locationListener = this::handleLocation;
    /**
     * Null until the config request succeeds; both agreement links check it before opening
     * anything.
     */
    private ConfigInfo configInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_verify;
    }

    @Override
    public void initData() {
        //获取服务配置
        ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> configInfoResultWrapper) {
                configInfo = configInfoResultWrapper.data;
            }
        });
        startLocation();
    }

    @Override
    public void initView() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightStatusBar(this);

        findViewById(R.id.act_login_verify_back)
                .setOnClickListener(new LoginVerifyFinishListener(this));
        String userAgreement = getString(R.string.user_agreement);
        // The privacy title carries a trailing newline. The same string, newline included, is both
        // a format argument and the span search key, so the link matches exactly the text that was
        // inserted.
        String privacyPolicy = getString(R.string.privacy_policy) + "\n";
        String agreements = getString(R.string.login_register_with_agreement, privacyPolicy, userAgreement);
        SpannableStringBuilder ssb = new SpannableStringBuilder(agreements);
        setLinkSpan(ssb, userAgreement, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Taps that come before the config arrives are ignored silently.
                if (configInfo == null) {
                    return;
                }
                openAgreement(LoginVerifyActivity.this, R.string.title_user_agreement, configInfo.protocol);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getPrimaryColor());
            }
        });

        setLinkSpan(ssb, privacyPolicy, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (configInfo == null) {
                    return;
                }
                openAgreement(LoginVerifyActivity.this, R.string.title_privacy_policy, configInfo.privacy);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getPrimaryColor());
            }
        });

        mTvAgreements.setText(ssb);
        // The movement method is what makes the spans react to taps. The transparent highlight
        // hides the colored block it draws over a pressed span.
        mTvAgreements.setHighlightColor(Color.TRANSPARENT);
        mTvAgreements.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void startLocation() {
        LocationHelper.getInstance().register(this);
        LocationHelper.getInstance().setLocationListener(locationListener);
        LocationHelper.getInstance().start();
    }

    private void onBackClick(View v) {
        finish();
    }

    // 返回按钮点击,关闭当前页面
    public void onBackViewClick(View v) {
        finish();
    }

    private void handleLocation(AMapLocation location) {
        if (location != null) {
            StringBuilder sb = new StringBuilder();
            // An error code of 0 marks a successful fix. Any other value leaves the stored
            // location fields unchanged and only logs the error details.
            if (location.getErrorCode() == 0) {
                longitude = String.valueOf(location.getLongitude());
                latitude = String.valueOf(location.getLatitude());
                // Joins province and city with a bullet, so province P and city C give "P•C".
                areaName = location.getProvince() + "•" + location.getCity();
                sb.append("经    度    : ").append(location.getLongitude()).append("\n");
                sb.append("纬    度    : ").append(location.getLatitude()).append("\n");
                sb.append("省            : ").append(location.getProvince()).append("\n");
                sb.append("市            : ").append(location.getCity()).append("\n");
                sb.append("城市编码 : ").append(location.getCityCode()).append("\n");
                sb.append("地    址    : ").append(location.getAddress()).append("\n");
                Log.d(TAG, StringUtils2.newBuilder("#######定位成功====: ").append(sb.toString()).toString());

            } else {
                sb.append("定位失败").append("\n");
                sb.append("错误码:").append(location.getErrorCode()).append("\n");
                sb.append("错误信息:").append(location.getErrorInfo()).append("\n");
                sb.append("错误描述:").append(location.getLocationDetail());
                StringUtils2.logInfoAppend(sb, "\n", "#######定位失败====");
            }
        } else {
            Log.i("#######定位失败#######", "loc is null");
        }
    }

    @OnClick(R.id.act_login_verify_code_get_btn)
    public void onVerifyClick() {
        String phone = edit_phone.getText().toString();
        // Only emptiness is checked before a code is requested; the number's format is left to the
        // server.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
            return;
        }
        requestVerifyCode(phone);//请求验证码网络数据
    }

    // 登录
    @OnClick(R.id.act_login_verify_commit_btn)
    public void onCommit() {
        //1.先隐藏软键盘
        DialogHelper.hideSoftInput(this);
        //2.判断用户输入的信息是否有效,输出提示.
        String phone = edit_phone.getText().toString();
        String vcode = edit_vcode.getText().toString();
        // The checks run phone, code, then agreement box. The first failure shows its prompt and
        // stops, so one tap shows at most one message.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
            return;
        }
        if (TextUtils.isEmpty(vcode)) {
            ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
            return;
        }
        if (!mReadBox.isChecked()) {
            ToastUtil.toastShortMessage(R.string.login_check_error_prompt);
            return;
        }
        //3.判断合法.调用登录
        login(phone, vcode);
    }

    //用户返回键点击.也直接关闭当前页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses close the screen directly and return true, so the default back handling
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 登录过程.
     */
    private void login(String phone, String password) {
        //立即隐藏软键盘
        DialogHelper.hideSoftInput(this);
        showLoading(getString(R.string.login_waiting));
        //初始化登录参数
        String loginPhone = phone;
        String deviceId = SessionHelper.getDeviceId(this);
        // Builds the name, two spaces, the channel and the version in parentheses, so name "Chat",
        // channel "store" and version "1.0" give "Chat  store(v1.0)".
        String appName = AppInfoHelper.getAppName(this) + "  " + AppInfoHelper.getBuildChannel(this)
                + "(v" + AppInfoHelper.getVersionName(this) + ")";
        String os = SessionHelper.getOsVersion();
        String device_name = SessionHelper.getDeviceModel();
        // Snapshots the location fields at submit time; if no fix has arrived yet, these are empty
        // strings.
        String area = areaName;
        String lng = longitude;
        String lat = latitude;
        // The entered verification code goes in as the second argument, with device and location
        // details after it.
        UserParams loginParams = UserParams.loginSMS(
                loginPhone,
                password,
                deviceId,
                appName,
                os, device_name,
                area, lng, lat);

        LoginManagerKit.instance().verifyLogin(loginParams);
    }

    // 获取登录验证码
    private void requestVerifyCode(String phone) {
        showLoading("获取中");
        // onError covers failures where no usable reply came back. onSuccess covers any server
        // reply, so the server message is always toasted, and the code button's countdown starts
        // only when the reply reports success.
        UserAPI.loginSMS(phone, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult t) {
                hideLoading();
                ToastUtil.toastLongMessage(t.msg);
                if (t.isSuccess()) {
                    //启动倒计时
                    LoadingUtils2.startCountDown(vcodeBtn);
                }
            }
        });
    }

    private void setLinkSpan(SpannableStringBuilder ssb, String link, ClickableSpan span) {
        // Spans the first occurrence of link. The link must appear in ssb, because otherwise
        // indexOf returns -1 and setSpan rejects the negative start.
        int start = ssb.toString().indexOf(link);
        ssb.setSpan(span, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void showSystemMessage(@StringRes int title, String content) {
        // Null or empty content opens nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SystemMessageActivity.start(this, getString(title), content);
    }

    /**
     * Static entry point the anonymous span classes use to reach the private showSystemMessage.
     */
    public static void openAgreement(LoginVerifyActivity activity, int title, String content) {
        activity.showSystemMessage(title, content);
    }
}
