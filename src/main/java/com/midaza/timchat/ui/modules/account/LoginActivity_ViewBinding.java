/*
 * Binds LoginActivity's annotated view fields to views looked up in a source view, and routes
 * clicks on the two tab roots to onViewClicked. The one-argument constructor uses the window's
 * decor view as the source, so it has to run after the content view is set. unbind nulls every
 * field and detaches both click listeners, and it may be called only once.
 */
package com.midaza.timchat.ui.modules.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midaza.timchat.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Kept so that unbind can detach the listeners after the target's fields have been cleared.
     */
    private View loginTabView;
    private View registerTabView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Searches the whole window, so every bound id must exist in the layout set on the
        // activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // Required lookups fail rather than leave a field null when the id is missing or has the
        // wrong type.
        target.root_login = Utils.findRequiredViewAsType(source, R.id.act_login_root, "field 'root_login'", LinearLayout.class);
        target.bar_login_txt = Utils.findRequiredViewAsType(source, R.id.act_login_bar_login_text, "field 'bar_login_txt'", TextView.class);
        target.bar_login_line = Utils.findRequiredView(source, R.id.act_login_bar_login_line, "field 'bar_login_line'");
        // The same view serves both as the bar_login_root field and as the click source for
        // onViewClicked.
        View tabLogin = Utils.findRequiredView(source, R.id.act_login_bar_login_root, "field 'bar_login_root' and method 'onViewClicked'");
        target.bar_login_root = Utils.castView(tabLogin, R.id.act_login_bar_login_root, "field 'bar_login_root'", LinearLayout.class);
        loginTabView = tabLogin;
        // DebouncingOnClickListener filters out rapid repeat clicks before forwarding to the
        // activity.
        tabLogin.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        target.bar_register_txt = Utils.findRequiredViewAsType(source, R.id.act_login_bar_register_text, "field 'bar_register_txt'", TextView.class);
        target.bar_register_line = Utils.findRequiredView(source, R.id.act_login_bar_register_line, "field 'bar_register_line'");
        View tabRegister = Utils.findRequiredView(source, R.id.act_login_bar_register_root, "field 'bar_register_root' and method 'onViewClicked'");
        target.bar_register_root = Utils.castView(tabRegister, R.id.act_login_bar_register_root, "field 'bar_register_root'", LinearLayout.class);
        registerTabView = tabRegister;
        // Both tabs share onViewClicked, which tells them apart by view id.
        tabRegister.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onViewClicked(v);
                    }
                });

        target.mFragLayout = Utils.findRequiredViewAsType(source, R.id.act_login_fragment, "field 'mFragLayout'", FrameLayout.class);
        target.mTvAgreements = Utils.findRequiredViewAsType(source, R.id.act_login_user_agreements_txt, "field 'mTvAgreements'", TextView.class);
        target.mReadBox = Utils.findRequiredViewAsType(source, R.id.act_login_read_check_box, "field 'mReadBox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws because target was set to null by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.root_login = null;
        target.bar_login_txt = null;
        target.bar_login_line = null;
        target.bar_login_root = null;
        target.bar_register_txt = null;
        target.bar_register_line = null;
        target.bar_register_root = null;
        target.mFragLayout = null;
        target.mTvAgreements = null;
        target.mReadBox = null;

        // Removing the listeners drops their references to the activity held by the anonymous
        // classes.
        loginTabView.setOnClickListener(null);
        loginTabView = null;
        registerTabView.setOnClickListener(null);
        registerTabView = null;
    }
}
