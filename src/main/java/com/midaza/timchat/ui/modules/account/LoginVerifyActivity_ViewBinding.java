/*
 * ButterKnife binding for the code-login activity. It resolves five views into the activity's
 * fields and attaches debounced click handlers to the get-code and submit buttons. The
 * one-argument constructor binds against the window's decor view, so it must run after the content
 * view is set. unbind nulls the fields, detaches both listeners and may be called only once.
 */
package com.midaza.timchat.ui.modules.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midaza.timchat.R;

public class LoginVerifyActivity_ViewBinding implements Unbinder {
    private LoginVerifyActivity target;

    private View verifyCodeBtnView;
    private View commitBtnView;

    @UiThread
    public LoginVerifyActivity_ViewBinding(LoginVerifyActivity target) {
        // The decor view contains the whole window, so every id is looked up across the activity's
        // full layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginVerifyActivity_ViewBinding(final LoginVerifyActivity target, View source) {
        this.target = target;

        View view;
        target.edit_phone = Utils.findRequiredViewAsType(source, R.id.act_login_verify_phone_edit, "field 'edit_phone'", EditText.class);
        // The get-code view is both a bound field and a click target, so it is found once as a
        // plain View, then cast to TextView for the field and kept as a View for the listener.
        view = Utils.findRequiredView(source, R.id.act_login_verify_code_get_btn, "field 'vcodeBtn' and method 'onVerifyClick'");
        target.vcodeBtn = Utils.castView(view, R.id.act_login_verify_code_get_btn, "field 'vcodeBtn'", TextView.class);
        verifyCodeBtnView = view;
        // Debounced, so quick repeat taps do not each start a code request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVerifyClick();
            }
        });
        target.edit_vcode = Utils.findRequiredViewAsType(source, R.id.act_login_verify_code_edit, "field 'edit_vcode'", EditText.class);
        target.mTvAgreements = Utils.findRequiredViewAsType(source, R.id.act_login_verify_user_agreements_txt, "field 'mTvAgreements'", TextView.class);
        target.mReadBox = Utils.findRequiredViewAsType(source, R.id.act_login_verify_read_check_box, "field 'mReadBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.act_login_verify_commit_btn, "method 'onCommit'");
        commitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCommit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginVerifyActivity target = this.target;
        // Clearing target first makes a repeated unbind throw instead of touching fields that were
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit_phone = null;
        target.vcodeBtn = null;
        target.edit_vcode = null;
        target.mTvAgreements = null;
        target.mReadBox = null;

        // Detaching the listeners drops the anonymous handlers, which reference the activity.
        verifyCodeBtnView.setOnClickListener(null);
        verifyCodeBtnView = null;
        commitBtnView.setOnClickListener(null);
        commitBtnView = null;
    }
}
