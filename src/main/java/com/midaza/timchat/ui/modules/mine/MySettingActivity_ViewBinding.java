/*
 * Binds MySettingActivity's title bar, do-not-disturb switch, four text views and the
 * account-deletion row from its layout. Clicks on three views (the deletion row, the clear-cache
 * row and the sign-out button) go to the activity's onViewClick through debouncing listeners.
 * Views bound only for clicks are kept here so unbind can remove their listeners. unbind may be
 * called once: afterwards the seven activity fields are null, and a repeat call throws.
 */
package com.midaza.timchat.ui.modules.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

/**
 * 我的设置界面视图绑定类
 */
public class MySettingActivity_ViewBinding implements Unbinder {

    /**
     * Null once unbind has run, which also marks the bindings as already cleared.
     */
    private MySettingActivity target;

    private View viewLogoutRoot;

    private View viewClearCacheRoot;

    private View viewSignOutBtn;

    @UiThread
    public MySettingActivity_ViewBinding(MySettingActivity target) {
        // Uses the decor view so the lookups cover the whole window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MySettingActivity_ViewBinding(final MySettingActivity target, View source) {
        this.target = target;

        // Each typed lookup throws if its id is missing or its view is not of the given class. The
        // quoted string names the field in that error.
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_setting_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.mSwitchCompat = Utils.findRequiredViewAsType(source, R.id.act_setting_disturb_switch, "field 'mSwitchCompat'", SwitchCompat.class);
        target.btn_recording = Utils.findRequiredViewAsType(source, R.id.act_setting_clear_chat_history_txt, "field 'btn_recording'", TextView.class);
        target.btn_modify = Utils.findRequiredViewAsType(source, R.id.act_setting_login_password_modify, "field 'btn_modify'", TextView.class);
        target.btn_forget = Utils.findRequiredViewAsType(source, R.id.act_setting_login_password_forget, "field 'btn_forget'", TextView.class);
        target.txt_size = Utils.findRequiredViewAsType(source, R.id.act_setting_clear_cache_size_txt, "field 'txt_size'", TextView.class);
        View view;
        // The deletion row is both the root_logout field, whose visibility initData sets, and a
        // click source. It is looked up once, then cast to LinearLayout.
        view = Utils.findRequiredView(source, R.id.act_setting_logout_root, "field 'root_logout' and method 'onViewClick'");
        target.root_logout = Utils.castView(view, R.id.act_setting_logout_root, "field 'root_logout'", LinearLayout.class);
        viewLogoutRoot = view;
        // The debouncing listener drops a second click that comes before its shared enable flag is
        // reset, so a double tap opens the logout dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.act_setting_clear_cache_root, "method 'onViewClick'");
        viewClearCacheRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.act_setting_sign_out_btn, "method 'onViewClick'");
        viewSignOutBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MySettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Fields that only received views are simply nulled. The three click views below also need
        // their listeners removed, because each listener holds the activity.
        target.mTitleBarLayout = null;
        target.mSwitchCompat = null;
        target.btn_recording = null;
        target.btn_modify = null;
        target.btn_forget = null;
        target.txt_size = null;
        target.root_logout = null;

        viewLogoutRoot.setOnClickListener(null);
        this.viewLogoutRoot = null;
        viewClearCacheRoot.setOnClickListener(null);
        this.viewClearCacheRoot = null;
        viewSignOutBtn.setOnClickListener(null);
        this.viewSignOutBtn = null;
    }

}
