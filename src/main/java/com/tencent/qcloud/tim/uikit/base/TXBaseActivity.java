/*
 * Base screen that runs a fixed setup around each subclass. onCreate calls the preprocess hook
 * before super.onCreate, styles the status bar from the statusBarType, statusBarColor and
 * isLightStatusBar hooks, then registers with EventBus. onDestroy unregisters and dismisses the
 * loading dialog. The dialog is built on first show and reused after that. onLoadingEvent shows or
 * hides it only in the activity that ActivityStackManager reports as current. onResume consumes
 * sNeedLogin once and logs out only while a user token exists.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.RxRetrofitHttp.dialog.LoadingUtils;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the app's screens: status bar style, a loading dialog that the loading events of
 * MessageEventHelper show and hide, and a sign-in again after the server environment changed.
 */
public abstract class TXBaseActivity extends AppCompatActivity {
    /**
     * Set when the server environment changed: the next screen that resumes signs the user out.
     */
    public static AtomicBoolean sNeedLogin = new AtomicBoolean(false);

    public final String TAG = getClass().getSimpleName();

    /**
     * Null until the first showLoading call, so a hideLoading before that does nothing.
     */
    private LoadingUtils loadingUtils;

    /**
     * Runs first in onCreate, before the window's content is set.
     */
    public void preprocess() {
    }

    /**
     * 0: a status bar in statusBarColor(); otherwise the content is drawn under a transparent one.
     */
    public int statusBarType() {
        return 0;
    }

    public boolean isLightStatusBar() {
        return true;
    }

    public int statusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so it comes ahead of AppCompat's setup and any restoring of
        // saved state.
        preprocess();
        super.onCreate(savedInstanceState);
        // The status-bar hooks are called here, before a subclass's own onCreate body runs, so
        // overrides must not rely on fields that body sets.
        applyStatusBar();
        // Paired with the unregister in onDestroy; registration works for every subclass because
        // this class declares the @Subscribe method onLoadingEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // compareAndSet clears the flag atomically, so only the first screen to resume handles it.
        // The flag is cleared even with no token, so a logout happens only if someone is signed in
        // at that moment.
        if (sNeedLogin.compareAndSet(true, false) && !TextUtils.isEmpty(AccountManager.instance().getUserToken())) {
            LoginManagerKit.instance().logout(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregister first so no loading event reaches a screen being torn down, then dismiss the
        // dialog so it does not outlive the window.
        EventBus.getDefault().unregister(this);
        hideLoading();
        super.onDestroy();
    }

    private void applyStatusBar() {
        Window window = getWindow();
        // Starts from the decor view's current flags so unrelated bits are kept; only the layout
        // and light-bar bits change.
        int flags = window.getDecorView().getSystemUiVisibility();
        // This flag must be set for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusBarType() == 0) {
            window.setStatusBarColor(statusBarColor());
        } else {
            window.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content out under the transparent bar with
            // stable insets.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23; below that the icons keep their
        // default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLightStatusBar()) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Cleared explicitly because the flags read from the decor view may already carry
                // it.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * The loading events go to the screen in front only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadingEvent(MessageEvent event) {
        // Every live screen is registered and gets the same event, so only the front one reacts.
        if (ActivityStackManager.getInstance().getCurrentActivity() != this) {
            return;
        }
        // Events with any other code are ignored.
        if (event.getWhat() == EventConstants.CODE_START_LOADING) {
            showLoading();
        } else if (event.getWhat() == EventConstants.CODE_STOP_LOADING) {
            hideLoading();
        }
    }

    public void showLoading() {
        if (loadingUtils == null) {
            loadingUtils = new LoadingUtils(this);
        }
        loadingUtils.showLoadingDialog();
    }

    public void showLoading(String title) {
        if (loadingUtils == null) {
            loadingUtils = new LoadingUtils(this);
        }
        loadingUtils.setTitle(title);
        loadingUtils.showLoadingDialog();
    }

    /**
     * Resolves the resource to text, then takes the titled path.
     */
    public void showLoading(@StringRes int title) {
        showLoading(getString(title));
    }

    public void hideLoading() {
        if (loadingUtils != null) {
            loadingUtils.dismissLoadingDialog();
        }
    }
}
