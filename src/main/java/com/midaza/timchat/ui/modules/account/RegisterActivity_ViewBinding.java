/*
 * Wires RegisterActivity's form views to its fields and routes taps on four views through one
 * shared debounced listener to target.onViewClicked, which tells them apart by the view's id. The
 * constructor fills the target's fields and keeps each clickable view, so unbind can later detach
 * its listener. unbind nulls both the fields and the kept views, so the binding no longer holds
 * the activity or its views. A second unbind throws, because target is already null by then.
 */
package com.midaza.timchat.ui.modules.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midaza.timchat.R;

/**
 * Binds RegisterActivity's views and its click handler; unbind must be called once.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
     */
    private RegisterActivity target;

    /**
     * Held only so unbind can remove the click listener; the activity gets no field for this view.
     */
    private View clearView;
    private View registerView;
    private View getCodeView;
    private View loginView;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set;
     * otherwise a required view is not found and Utils throws.
     */
    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        target.etRegisterPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'etRegisterPhone'", EditText.class);
        target.etRegisterPassword = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'etRegisterPassword'", EditText.class);
        target.etRegisterVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_register_verification_code, "field 'etRegisterVerificationCode'", EditText.class);
        target.mTvAgreements = Utils.findRequiredViewAsType(source, R.id.tv_user_agreements, "field 'mTvAgreements'", TextView.class);
        // One listener instance serves all four views; the debouncing drops a tap that comes right
        // after one it has just handled.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        };
        view = Utils.findRequiredView(source, R.id.iv_register_clear, "method 'onViewClicked'");
        clearView = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.register_btn, "method 'onViewClicked'");
        registerView = view;
        view.setOnClickListener(listener);
        // tv_get_code is both a field and a tap target, so the found view is cast into tvGetCode
        // and is also kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
        target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        getCodeView = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
        loginView = view;
        view.setOnClickListener(listener);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etRegisterPhone = null;
        target.etRegisterPassword = null;
        target.etRegisterVerificationCode = null;
        target.tvGetCode = null;
        target.mTvAgreements = null;

        clearView.setOnClickListener(null);
        clearView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
