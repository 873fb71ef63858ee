/*
 * Hosts login and registration as two fragments switched by top tabs, with an agreement checkbox
 * whose linked text opens the user agreement and privacy policy once the server config has loaded.
 * initData fetches that config, creates both fragments, shows the login one and starts location
 * updates. Successful fixes store longitude, latitude and a province•city string, which
 * loginWithPassword sends to LoginManagerKit together with device and app info. registerAccount
 * submits registration through UserAPI and, when the result succeeds, logs in at once. Both entry
 * points refuse to continue until the checkbox is ticked.
 */
package com.midaza.timchat.ui.modules.account;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.midaza.timchat.ui.modules.MainActivity;
import com.midaza.timchat.ui.modules.chat.SystemMessageActivity;

import lib.extra.common.utils.DateUtil;
import app.core.base.utils.AppInfoHelper;
import app.core.base.utils.LocationHelper;
import app.core.base.utils.SessionHelper;
import com.midaza.timchat.utils.StatusBarHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registers the screen with ARouter under "/app/login" so it can be opened by path.
 */
@Route(path = "/app/login")
public class LoginActivity extends BaseActivity {
    /**
     * These public fields are filled by LoginActivity_ViewBinding, which also wires the two tab
     * roots to onViewClicked.
     */
    @BindView(R.id.act_login_root)
    public LinearLayout root_login;
    @BindView(R.id.act_login_bar_login_text)
    public TextView bar_login_txt;
    @BindView(R.id.act_login_bar_login_line)
    public View bar_login_line;
    @BindView(R.id.act_login_bar_login_root)
    public LinearLayout bar_login_root;
    @BindView(R.id.act_login_bar_register_text)
    public TextView bar_register_txt;
    @BindView(R.id.act_login_bar_register_line)
    public View bar_register_line;
    @BindView(R.id.act_login_bar_register_root)
    public LinearLayout bar_register_root;
    @BindView(R.id.act_login_fragment)
    public FrameLayout mFragLayout;
    @BindView(R.id.act_login_user_agreements_txt)
    public TextView mTvAgreements;
    @BindView(R.id.act_login_read_check_box)
    public CheckBox mReadBox;
    /**
     * loginFragment and registerFragment are the instances kept across tab switches;
     * currentFragment is whichever one was shown last.
     */
    private Fragment currentFragment;
    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;

    /**
     * Only read by initData for the first tab; the tab handlers pass their choice straight to
     * switchFragment.
     */
    private boolean loginTabSelected = true;
    /**
     * These stay empty until the first successful location fix, so a login before that sends empty
     * location values.
     */
    private String location = "";
    private String longitude = "";
    private String latitude = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_new;
    }

    @Override
    public void initView() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightStatusBar(this);
        String userArgStr = getString(R.string.user_agreement);
        // The appended newline is part of the searched text, so the privacy span covers it too,
        // and the formatted text must contain the privacy title directly followed by that newline.
        String prvStr = getString(R.string.privacy_policy) + "\n";
        String descStr = getString(R.string.login_register_with_agreement, prvStr, userArgStr);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(descStr);
        setClickableSpan(spanBuilder, userArgStr, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //隐私协议等文档链接的配置类还没初始化完成，点击等同于无动作
                if (getConfig(LoginActivity.this) == null) {
                    return;
                }
                // Runs only after the config response; openDocument also ignores an empty url.
                openDocumentFrom(LoginActivity.this, R.string.title_user_agreement, getConfig(LoginActivity.this).protocol);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getPrimaryColor());
            }
        });
        setClickableSpan(spanBuilder, prvStr, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //隐私协议等文档链接的配置类还没初始化完成，点击等同于无动作
                if (getConfig(LoginActivity.this) == null) {
                    return;
                }
                openDocumentFrom(LoginActivity.this, R.string.title_privacy_policy, getConfig(LoginActivity.this).privacy);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getPrimaryColor());
            }
        });

        mTvAgreements.setText(spanBuilder);
        // LinkMovementMethod is required for the spans to receive taps; the transparent highlight
        // hides the pressed background.
        mTvAgreements.setHighlightColor(Color.TRANSPARENT);//设置点击后超链接背景色
        mTvAgreements.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void initData() {
        // A failed request leaves config null, so the agreement links stay inactive.
        ConfigAPI.getServerConfig(new SingleCallBack<ResultWrapper<ConfigInfo>>() {
            @Override
            public void onSuccess(ResultWrapper<ConfigInfo> result) {
                setConfig(LoginActivity.this, result.data);
            }
        });
        // Both fragments are created up front so switchFragment can keep them and only swap their
        // visibility.
        loginFragment = LoginFragment.newInstance();
        registerFragment = RegisterFragment.newInstance();
        currentFragment = loginFragment;
        switchFragment(loginTabSelected);
        startLocation();
    }

    @Override
    public void onDestroy() {
        // Dismisses a popup if one exists so that its window does not outlive the activity.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the key instead of passing it to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void toMainActivity() {
        // Overrides BaseActivity's navigation so the main screen starts through
        // MainActivity.startNewTask.
        MainActivity.startNewTask(this);
    }

    @OnClick({R.id.act_login_bar_login_root, R.id.act_login_bar_register_root})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_login_bar_login_root://顶部状态栏登录
                // The underline under the chosen tab becomes visible, while the other is made
                // invisible so the bar keeps its layout.
                bar_login_line.setVisibility(View.VISIBLE);
                bar_register_line.setVisibility(View.INVISIBLE);
                updateTabStyle(bar_login_txt, bar_register_txt);
                switchFragment(true);
                break;
            case R.id.act_login_bar_register_root://顶部状态栏注册
                bar_login_line.setVisibility(View.INVISIBLE);
                bar_register_line.setVisibility(View.VISIBLE);
                updateTabStyle(bar_register_txt, bar_login_txt);
                switchFragment(false);
                break;
            default:
                break;
        }
    }

    private void updateTabStyle(TextView selectedTab, TextView unSelectedTab) {
        // Selected tab: main_bg3 color, fake bold, 20sp; the other tab: main_bg9, regular, 16sp.
        selectedTab.setTextColor(getResources().getColor(R.color.main_bg3));
        selectedTab.getPaint().setFakeBoldText(true);
        selectedTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        unSelectedTab.setTextColor(getResources().getColor(R.color.main_bg9));
        unSelectedTab.getPaint().setFakeBoldText(false);
        unSelectedTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    private void switchFragment(boolean isLoginFragment) {
        // Skips committing a transaction while the activity is finishing or already destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        List<Fragment> allFragments = getSupportFragmentManager().getFragments();
        for (Fragment frag :
                allFragments) {
            if (isLoginOrRegisterFragment(frag)) {
                // Every login or register fragment is hidden. Those that are not the kept
                // instances, such as ones left in the FragmentManager from earlier, are also
                // removed so that only one of each type remains.
                fragmentTransaction.hide(frag);//不管是托管的还是未托管的都先隐藏
                if (!isManagedFragment(frag)) {// 未托管的移除，托管的不移除，保存状态到下次再用
                    fragmentTransaction.remove(frag);
                }
            }
        }
        if (isLoginFragment) {
            currentFragment = loginFragment;
        } else {
            currentFragment = registerFragment;
        }


        // The kept fragment is added once and only shown afterwards, so its state survives tab
        // switches.
        if (!currentFragment.isAdded()) {
            fragmentTransaction.add(R.id.act_login_fragment, currentFragment);
        }
        // commitAllowingStateLoss does not throw if the state is already saved, at the cost of the
        // change possibly being lost.
        fragmentTransaction.show(currentFragment).commitAllowingStateLoss();
    }

    private void startLocation() {
        // The listener is set before start so that the first fix is delivered to logLocation.
        LocationHelper.getInstance().register(this);
        LocationHelper.getInstance().setLocationListener(locationListener);
        LocationHelper.getInstance().start();
        // Logs the signing certificate's colon-separated SHA1 fingerprint.
        Log.i("signature", "sha1: " + getSignatureSha1(this));
    }

    private boolean isLoginOrRegisterFragment(Fragment fragment) {
        return fragment instanceof LoginFragment ||
                fragment instanceof RegisterFragment;
    }

    private boolean isManagedFragment(Fragment frag) {
        // Compares by identity, so only the two instances created in initData count as kept.
        return frag == loginFragment
                || frag == registerFragment;
    }

    public AMapLocationListener locationListener = aMapLocation -> logLocation(aMapLocation);

    /**
     * 获取定位结果参数
     *
     * @param aMapLocation
     */
    private void logLocation(AMapLocation aMapLocation) {
        if (null != aMapLocation) {

            StringBuilder msg = new StringBuilder();
            // An error code of 0 marks a usable fix; only then are the fields used by
            // loginWithPassword updated.
            if (aMapLocation.getErrorCode() == 0) {
                msg.append("经    度    : ").append(aMapLocation.getLongitude()).append("\n");
                msg.append("纬    度    : ").append(aMapLocation.getLatitude()).append("\n");
                msg.append("省            : ").append(aMapLocation.getProvince()).append("\n");
                msg.append("市            : ").append(aMapLocation.getCity()).append("\n");
                msg.append("城市编码 : ").append(aMapLocation.getCityCode()).append("\n");
                msg.append("地    址    : ").append(aMapLocation.getAddress()).append("\n");
                longitude = String.valueOf(aMapLocation.getLongitude());
                latitude = String.valueOf(aMapLocation.getLatitude());
                // For example, province "Zhejiang" and city "Hangzhou" give "Zhejiang•Hangzhou".
                location = aMapLocation.getProvince() + "•" + aMapLocation.getCity();
                Log.d(TAG, "#######定位成功====: " + msg.toString());
            } else {
                // 定位失败
                msg.append("定位失败\n")
                        .append("错误码:").append(aMapLocation.getErrorCode()).append("\n")
                        .append("错误信息:").append(aMapLocation.getErrorInfo())
                        .append("\n")
                        .append("错误描述:").append(aMapLocation.getLocationDetail());
                msg.append("\n");
                // On failure the previous values are kept and only the error code, info and detail
                // are logged.
                Log.i("#######定位失败====", msg.toString());
            }
        } else {
            Log.i("#######定位失败#######", "loc is null");
        }
    }

    public static String getSignatureSha1(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            // Only the first signing certificate is digested.
            Signature sign = signs[0];
            byte[] publicKey = sign.toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] hash = md.digest(publicKey);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                // Masking with 0xFF turns the signed byte into 0–255, so -1 becomes "FF"; a single
                // digit is padded, so 10 becomes "0A".
                String appendString = Integer.toHexString(0xFF & hash[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the trailing colon: bytes 0A and FF build "0A:FF:" and return "0A:FF".
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when one of the two caught exceptions occurred; callers get null.
        return null;
    }

    //为文案中指定的文字设置点击事件
    private void setClickableSpan(SpannableStringBuilder builder, String span, ClickableSpan clickableSpan) {
        String str = builder.toString();
        // Marks only the first occurrence of span; the text must be present in builder, since
        // indexOf gives -1 when it is not.
        int start = str.indexOf(span);
        int end = start + span.length();
        builder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    //传递隐私协议等文档链接的配置类
    private ConfigInfo config;

    /**
     * Static accessors let the anonymous span and network callbacks reach config; setConfig
     * returns the value it stored.
     */
    public static ConfigInfo getConfig(LoginActivity activity) {
        return activity.config;
    }

    public static ConfigInfo setConfig(LoginActivity activity, ConfigInfo config) {
        return activity.config = config;
    }

    //打开协议文档页面
    private void openDocument(@StringRes int title, String url) {
        // An empty or null link leaves the tap without effect.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SystemMessageActivity.start(LoginActivity.this, getString(title), url);
    }

    public static void openDocumentFrom(LoginActivity activity, int title, String url) {
        activity.openDocument(title, url);
    }


    private PopupWindow popupWindow;


    //登录流程
    public void loginWithPassword(String phoneNumber, String password) {
        // The agreement checkbox must be ticked before any request; otherwise a short toast is
        // shown and nothing is sent.
        if (!mReadBox.isChecked()) {
            ToastUtil.toastShortMessage(R.string.login_check_error_prompt);
            return;
        }

        Log.i(TAG, "==" + DateUtil.format(new Date()));
        showLoading(getString(R.string.login_waiting));
        // The client description joins app name, two spaces, build channel and version, e.g. "App
        // store(v1.0)", and location fields are whatever the latest fix stored.
        UserParams usrParams = UserParams.login(phoneNumber, password,
                SessionHelper.getDeviceId(this), AppInfoHelper.getAppName(this) + "  " + AppInfoHelper.getBuildChannel(this) + "(v" + AppInfoHelper.getVersionName(this) + ")",
                SessionHelper.getBrand(), SessionHelper.getModel(),
                this.location, this.longitude, this.latitude);
        // Handing the parameters to LoginManagerKit ends this method; its result is handled there.
        LoginManagerKit.instance().login(usrParams);
    }

    //提交注册信息
    public void registerAccount(String validCode, String password, String confirmPassword) {
        if (!mReadBox.isChecked()) {
            ToastUtil.toastShortMessage(R.string.login_check_error_prompt);
            return;
        }

        showLoading(getString(R.string.register_waiting));
        // Arguments are passed in the order validCode, confirmPassword, password.
        UserAPI.register(UserParams.register(validCode, confirmPassword, password), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                // Any transport error is shown as a generic network message after the loading view
                // closes.
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastShortMessage(result.msg);
                // The server message is toasted in every case, but login follows only when the
                // result reports success; loginWithPassword re-checks the box and shows loading
                // again.
                if (result.isSuccess()) {
                    //注册成功后登录
                    loginWithPassword(validCode, confirmPassword);
                }
            }
        });
    }

}
