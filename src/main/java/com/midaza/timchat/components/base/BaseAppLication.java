/*
 * Starts the app-wide services once per process in a fixed order: tools, account observer, the
 * HTTP client, the router, the activity lifecycle hook, the chat kit, crash reporting, plugins and
 * the image pipeline. The account observer adds and removes one shared MessageVibrator on login
 * and logout. Runtime environment changes rebuild the HTTP base URL and flag that a new login is
 * needed. onTerminate undoes the observer, the tools and the lifecycle hook.
 */
package com.midaza.timchat.components.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import app.notify.MessageVibrator;
import com.app.chat.support.im.NotifyConfigBuilder;
import com.app.chat.utils.ProcessUtils;
import app.core.base.utils.SessionHelper;
import com.crossgate.kommon.app.KRuntime;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.cache.converter.SerializableDiskConverter;
import com.tencent.RxRetrofitHttp.model.HttpHeaders;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import javax.net.ssl.HttpsURLConnection;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountObserver;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.toolkit.core.app.tools.ToolsHelper;
import com.toolkit.core.env.Environment;
import com.toolkit.plugin.PluginHelper;

/**
 * The custom application for config some external SDKs, such as Cloud on TX, which should extends for main-chat application.
 *
 */
public class BaseAppLication extends TXApplication {
    private final static String TAG = "BaseAppLication";

    /**
     * Assigned in onCreate; it stays null until then.
     */
    public static BaseAppLication instance;
    private MessageVibrator eventListener;
    /**
     * 30 MiB, that is 1024 * 1024 * 30 = 31457280 bytes.
     */
    private static final int MEMORY_CACHE_SIZE = 1024 * 1024 * 30;
    private ActivityStackManager.ActivityLifecycleHelper lifecycleHelper;

    public static BaseAppLication getInstance() {
        return instance;
    }

    private ImagePipelineConfig buildImageConfig(Context context) {
        // Fresco's parameters here are max cache size 30 MiB, unlimited entries, eviction queue 30
        // MiB, unlimited queue entries and unlimited single-entry size, so only the byte limits
        // cap the cache.
        MemoryCacheParams cacheParams = new MemoryCacheParams(MEMORY_CACHE_SIZE
                , Integer.MAX_VALUE
                , MEMORY_CACHE_SIZE
                , Integer.MAX_VALUE
                , Integer.MAX_VALUE);
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);
        // 内存缓存参数固定为上面的配置
        builder.setBitmapMemoryCacheParamsSupplier(() -> cacheParams);
        return builder.build();
    }

    /**
     * The memory cache parameters of the image pipeline, as they are.
     */
    public static MemoryCacheParams identityConfig(MemoryCacheParams params) {
        // Returns its argument unchanged.
        return params;
    }

    private void initKRuntime() {
        if (KRuntime.isDebug()) {
            // Router logging and debug mode must be switched on before ARouter.init to take
            // effect, and only in debug runs.
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
    }

    private void initAccount() {
        AccountManager.instance().init(this);
        // One listener instance is kept in a field so that onLogout removes the very object
        // onLogin added.
        eventListener = new MessageVibrator();
        //设置登录状态监听
        LoginManagerKit.instance().registerAccountObserver(new AccountObserver() {
            @Override
            public void onLogin() {
                //登录成功，TUIKit 开启事件通知
                FriendAPI.loadFriendListDataAsync();
                //TUIKit IM事件监听
                TUIKit.addIMEventListener(eventListener);
            }

            @Override
            public void onLogout() {
                //退出登录后，不需要事件通知
                TUIKit.removeIMEventListener(eventListener);
            }
        });
    }

    private void initCrashReport() {
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = ProcessUtils.getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash upload happens only from the main process, whose name equals the package name; a
        // process whose name cannot be read also counts as one that uploads.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", KRuntime.isDebug(), strategy);
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    private void initEasyHttp() {
        //初始化网络请求框架，必须首先执行
        EasyHttp.init(this);
        HttpHeaders headers = new HttpHeaders();
        // The headers are built once at startup, so the Token header holds only the token saved at
        // that moment; with no stored token it is left out.
        headers.put("PhoneCode", SessionHelper.getPhoneCode(this));

        //登录后存储的Token，请求时带上身份验证
        String userToken = AccountManager.instance().getUserToken();
        if (!TextUtils.isEmpty(userToken)) {
            headers.put("Token", userToken);
        }

        // Timeouts are 60000 ms each. A failed request is retried up to 3 times, starting at 500
        // ms delay and adding 500 ms per retry. The disk cache is capped at 50 MiB (52428800
        // bytes).
        EasyHttp.getInstance()
                //全局网络读取超时时间,单位毫秒
                .setReadTimeOut(60 * 1000)
                //全局网络写入超时时间,单位毫秒
                .setWriteTimeOut(60 * 1000)
                //全局的网络连接超时时间,单位毫秒
                .setConnectTimeout(60 * 1000)
                //全局的网络失败重试次数
                .setRetryCount(3)
                //全局的网络失败重试间隔,单位毫秒
                .setRetryDelay(500)
                //全局网络重试叠加间隔,单位毫秒
                .setRetryIncreaseDelay(500)
                //RxCache配置磁盘转换
                .setCacheDiskConverter(new SerializableDiskConverter())
                //全局缓存大小 50M
                .setCacheMaxSize(1024 * 1024 * 50)
                //全局缓存版本
                .setCacheVersion(1)
                //全局的请求头和请求参数
                .addCommonHeaders(headers)
                .addCommonParams(new HttpParams());


        //网络请求环境发生变更，响应为：
        //（1）环境切换（base url变更）
        //（2）标记需要重新登录
        KRuntime.env.addEnvChangedListener((key, env) -> {
            onEnvChanged(key, env);
        });
        // Sets the base URL for the first time; the listener above handles later changes.
        refreshBaseUrl();
    }

    private void onEnvChanged(String key, Environment env) {
        Log.w(TAG, "onEnvChanged, env = " + env + ", oldURL = " + BaseNetWorkAllApi.getBaseURL());
        refreshBaseUrl();
        //需要重新登录
        TXBaseActivity.sNeedLogin.set(true);
    }

    private void refreshBaseUrl() {
        BaseNetWorkAllApi.refreshENVApi();
        String newBaseURL = BaseNetWorkAllApi.getBaseURL();
        String oldBaseURL = EasyHttp.getBaseUrl();
        // An unchanged URL returns early, so the client and KRuntime.env are not updated again.
        if (TextUtils.equals(oldBaseURL, newBaseURL)) {
            return;
        }
        EasyHttp.getInstance()
                .setBaseUrl(newBaseURL)
                .setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        // The new URL is written back to the runtime environment, so both sides hold the same
        // value.
        KRuntime.env.setBaseUrl(newBaseURL);
    }

    private void initTools() {
        ToolsHelper.init(this);
    }

    /**
     * Destroying any activity stops an ongoing message vibration; the null check covers an
     * activity destroyed before initAccount has run.
     */
    private void initActivityLifecycle() {
        lifecycleHelper = new ActivityStackManager.ActivityLifecycleHelper() {
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                super.onActivityDestroyed(activity);
                if (eventListener != null) {
                    eventListener.stopVibrate();
                }
            }
        };
        registerActivityLifecycleCallbacks(lifecycleHelper);
    }

    private void initPlugins() {
        PluginHelper.init(this);
    }

    private void initTUIKit() {
        // SDKAppID of the IM application (placeholder)
        TUIKit.init(this, 0, new NotifyConfigBuilder().build());
    }

    @Override
    public void onCreate() {
        // instance is set before any init step so those steps can use getInstance. initAccount
        // must come before initEasyHttp, which reads the user token from AccountManager.
        super.onCreate();
        instance = this;
        //初始化
        initTools();
        initAccount();
        initEasyHttp();
        initKRuntime();
        initActivityLifecycle();
        initTUIKit();
        initCrashReport();
        initPlugins();
        Fresco.initialize(this, buildImageConfig(this));
    }

    @Override
    public void onTerminate() {
        LoginManagerKit.instance().unregisterAccountObserver(null);
        ToolsHelper.release(this);
        // Removes the same helper that initActivityLifecycle registered.
        unregisterActivityLifecycleCallbacks(lifecycleHelper);
        super.onTerminate();
    }
}
