/*
 * ButterKnife binding that finds the fragment's two input fields in the inflated layout and
 * connects three buttons to the fragment's click methods. It keeps references to those buttons so
 * unbind can detach their listeners. Build it once after the layout is inflated and call unbind
 * exactly once when the view goes away; a second unbind throws.
 */
package com.midaza.timchat.ui.modules.account;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midaza.timchat.R;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    private View loginBtnView;
    private View forgetBtnView;
    private View verifyBtnView;

    @UiThread
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view is not an
        // EditText, so layout changes must keep these ids and types.
        target.edit_phone = Utils.findRequiredViewAsType(source, R.id.frag_login_phone_edit, "field 'edit_phone'", EditText.class);
        target.edit_password = Utils.findRequiredViewAsType(source, R.id.frag_login_password_edit, "field 'edit_password'", EditText.class);
        view = Utils.findRequiredView(source, R.id.frag_login_commit_btn, "method 'login_btn'");
        loginBtnView = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so a fast double
        // tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.login_btn();
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_login_forget_password_btn, "method 'forget_btn'");
        forgetBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.forget_btn();
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_login_verify_code_btn, "method 'verify_btn'");
        verifyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.verify_btn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginFragment target = this.target;
        // Clearing target first makes a second call fail fast instead of nulling fields that were
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit_phone = null;
        target.edit_password = null;

        // Removing the listeners stops the button views from holding the fragment through the
        // anonymous listener classes.
        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
        forgetBtnView.setOnClickListener(null);
        forgetBtnView = null;
        verifyBtnView.setOnClickListener(null);
        verifyBtnView = null;
    }
}
