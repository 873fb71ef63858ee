/*
 * Shows the launch screen, fetches the server config that carries the agreement document links,
 * and decides what happens next. If a user token is stored, it registers itself as an account
 * observer and starts auto login. Otherwise it reads a per-app, per-user preference file. On first
 * run it shows an agreement dialog that cannot be dismissed, and its links open documents once the
 * config has arrived. Agreeing stores the flag and, like every later launch, posts a delayed
 * message to SplashHandler, which calls launchNext unless the activity is gone or finishing.
 * onDestroy unregisters the observer and releases the handler, so no stale message fires.
 */
package com.midaza.timchat.ui.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountObserver;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.dialog.TUIKitDialog;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.SharedPreferenceUtils;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.modules.chat.SystemMessageActivity;

import java.lang.ref.WeakReference;

/**
 * Implements AccountObserver so that initData can register it for the auto-login result; onLogin
 * stops observing once login completes.
 */
public class SplashActivity extends BaseActivity implements AccountObserver {
    // 配置SP文件名称后缀
    private static final String LOGIN_SUFFIX = "_login";
    // app启动标识key
    private static final String FIRST_RUN_KEY = "isFirst";
    // 用于跳转的handler对象
    private SplashHandler handler = new SplashHandler(this);
    //传递隐私协议等文档链接的配置类
    private ConfigInfo config;
    // 首次启动提示界面
    private TUIKitDialog dialog;
    // app是否已启动标识SP文件
    private SharedPreferences prefs;
    // 启动背景图
    private ImageView splashBackground;

    /**
     * Static entry point used by SplashHandler; it delegates to toLoginActivity inherited from
     * BaseActivity.
     */
    public static void launchNext(SplashActivity activity) {
        activity.toLoginActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        splashBackground = findViewById(R.id.splash_background);
    }

    @Override
    public void preprocess() {
        Window window = getWindow();
        // Removes the window background and leaves fullscreen mode so the status bar styled by
        // isLightStatusBar and statusBarColor stays visible over the splash_background image.
        window.setBackgroundDrawable(null);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FileUtil.initPath();
        setNeedPermissions(false);
        //获取传递隐私协议等文档链接的配置类
        ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> result) {
                // Only a successful response sets config; until then it stays null and taps on the
                // agreement links do nothing.
                setConfig(SplashActivity.this, result.data);
            }
        });
    }

    @Override
    public void initData() {
        // A non-empty stored token means an earlier login, so auto login replaces the agreement
        // check. When there is no token, the preference file is named from the SDK app id, the
        // login user and LOGIN_SUFFIX (app id 123 and user "abc" give "123-abc_login"), and
        // FIRST_RUN_KEY reads as true when it is absent.
        if (!TextUtils.isEmpty(AccountManager.instance().getUserToken())) {
            // 已登录，尝试自动登录
            LoginManagerKit.instance().registerAccountObserver(this);
            LoginManagerKit.instance().autoLogin();
            return;
        }
        //未登录，是否当前app第一次启动
        prefs = TUIKit.getAppContext().getSharedPreferences(
                TUIKitConfigs.getConfigs().getGeneralConfig().getSDKAppId() + "-"
                        + V2TIMManager.getInstance().getLoginUser() + LOGIN_SUFFIX
                , Context.MODE_PRIVATE);
        //是第一次启动，弹出用户协议阅读、同意对话框。否则直接进入下一阶段。选择同意，进入下一阶段，选择不同意，直接退出app
        if ((boolean) SharedPreferenceUtils.getData(prefs, FIRST_RUN_KEY, true)) {
            //app首次启动或者用户尚未同意协议则显示用户隐私协议提示框信息进行用户确认
            CharSequence title = buildAgreementText();
            // Neither back nor an outside tap closes the dialog, so the user must choose agree,
            // which stores the flag and proceeds, or decline, which finishes the activity.
            dialog = new TUIKitDialog(this).builder()
                    .setCancelable(false)
                    .setCancelOutside(false)
                    .setTitle(title)
                    .setDialogWidth(0.85f)
                    .setPositiveButton(getString(R.string.request_agree), view -> onAgreeClicked(view))
                    .setNegativeButton(getString(R.string.not_in_use), view -> onCloseClicked(view))
                    .setNegativeButtonColor(R.color.main_text9);
            // LinkMovementMethod is what routes taps on the title to its ClickableSpans; the
            // transparent highlight hides the tap background and left gravity suits the long text.
            dialog.getTxt_title().setGravity(Gravity.LEFT);
            dialog.getTxt_title().setHighlightColor(Color.TRANSPARENT);
            dialog.getTxt_title().setMovementMethod(LinkMovementMethod.getInstance());
            dialog.show();
        } else {
            // 延时进入下一阶段
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    //构建带可点击协议链接的用户协议文案
    private CharSequence buildAgreementText() {
        String userAgreement = getString(R.string.user_agreement);
        String privacy = getString(R.string.privacy_policy);
        // The format string receives the privacy text first and the agreement text second;
        // setClickableSpan later locates each one by its text.
        String descStr = getString(R.string.msg_app_use_content, privacy, userAgreement);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(descStr);
        setClickableSpan(spanBuilder, userAgreement, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //隐私协议等文档链接的配置类还没初始化完成，点击等同于无动作
                if (getConfig(SplashActivity.this) == null) {
                    return;
                }
                // Reached only after the config response; openDocument further ignores an empty
                // protocol url.
                openDocumentFrom(SplashActivity.this, R.string.title_user_agreement, getConfig(SplashActivity.this).protocol);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Links are drawn in the theme's primary color without an underline, overriding
                // ClickableSpan's default look.
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getPrimaryColor());
            }
        });
        setClickableSpan(spanBuilder, privacy, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //隐私协议等文档链接的配置类还没初始化完成，点击等同于无动作
                if (getConfig(SplashActivity.this) == null) {
                    return;
                }
                // Same guard as the agreement link, but opens the privacy url under the privacy
                // title.
                openDocumentFrom(SplashActivity.this, R.string.title_privacy_policy, getConfig(SplashActivity.this).privacy);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getPrimaryColor());
            }
        });
        return spanBuilder;
    }

    //为文案中指定的文字设置点击事件
    private void setClickableSpan(SpannableStringBuilder builder, String span, ClickableSpan clickableSpan) {
        String str = builder.toString();
        // Marks only the first occurrence of span, so the text must be present in builder; indexOf
        // gives -1 when it is not.
        int start = str.indexOf(span);
        int end = start + span.length();
        builder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    //打开协议文档页面
    private void openDocument(@StringRes int title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // An empty or null url returns early above, so a config without that link leaves the tap
        // without effect.
        SystemMessageActivity.start(SplashActivity.this, getString(title), url);
    }

    /**
     * Static accessors let the anonymous callbacks read and write config; setConfig returns the
     * value it stored.
     */
    public static ConfigInfo getConfig(SplashActivity activity) {
        return activity.config;
    }

    public static ConfigInfo setConfig(SplashActivity activity, ConfigInfo config) {
        return activity.config = config;
    }

    public static void openDocumentFrom(SplashActivity activity, int title, String url) {
        activity.openDocument(title, url);
    }

    /**
     * 用户不同意隐私协议，点击后不进入下一阶段，直接退出
     *
     * @param view
     */
    public void onCloseClicked(View view) {
        // Declining finishes the splash without writing the flag, so the dialog appears again on
        // the next launch.
        finish();
    }

    /**
     * 用户同意隐私协议，点击后进入下一阶段，记录同意状态，再次启动就不用再弹出提示框再次确认了
     *
     * @param view
     */
    private void onAgreeClicked(View view) {
        // Writes false first so later launches skip the dialog, then posts the same one-second
        // message as the non-first-run path.
        SharedPreferenceUtils.putData(prefs, FIRST_RUN_KEY, false);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    private void onRefuseClicked(View view) {
        finish();
    }


    @Override
    public boolean isLightStatusBar() {
        // Status bar text style and color come from resources specific to the splash.
        return getResources().getBoolean(R.bool.splash_light_status);
    }


    @Override
    public int statusBarColor() {
        return getResources().getColor(R.color.splash_status_color);
    }

    @Override
    public void onLogout() {
        AccountObserver.super.onLogout();
    }

    @Override
    public void onLogin() {
        //已完成登录流程，取消观察
        LoginManagerKit.instance().unregisterAccountObserver(this);
    }

    @Override
    public void onDestroy() {
        //断开引用
        splashBackground.setImageResource(0);
        LoginManagerKit.instance().unregisterAccountObserver(this);
        handler.release();
        super.onDestroy();
    }

    /**
     * Static, so it holds no implicit reference to the activity; the WeakReference lets the
     * activity be collected while a delayed message waits.
     */
    public static class SplashHandler extends Handler {
        public final WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public void release() {
            // Clearing the reference and removing what 0 together cover both a message already
            // dispatched and one still queued.
            activityRef.clear();
            removeMessages(0);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            SplashActivity activity = activityRef.get();
            // Drops the message when the activity has been collected or is finishing, for example
            // after the user declined, so launchNext only runs for a live activity.
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            launchNext(activity);
        }
    }
}
