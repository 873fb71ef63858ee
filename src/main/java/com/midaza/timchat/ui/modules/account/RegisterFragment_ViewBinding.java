/*
 * Fills RegisterFragment's @BindView fields from its inflated view and wires its two buttons to
 * code_btn and register_btn through debounced listeners. The button views are kept so unbind can
 * remove their listeners. unbind then nulls the fields and views, and a second call throws.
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
 * Binds RegisterFragment's views and click handlers; unbind must be called once when the view is
 * gone.
 */
public class RegisterFragment_ViewBinding implements Unbinder {
    private RegisterFragment target;

    private View codeBtnView;
    private View registerBtnView;

    /**
     * source is the fragment's inflated root view; each id below must be found in it, or Utils
     * throws.
     */
    @UiThread
    public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
        this.target = target;

        View view;
        target.edit_phone = Utils.findRequiredViewAsType(source, R.id.frag_register_phone_edit, "field 'edit_phone'", EditText.class);
        target.edit_code = Utils.findRequiredViewAsType(source, R.id.frag_register_code_edit, "field 'edit_code'", EditText.class);
        target.edit_password = Utils.findRequiredViewAsType(source, R.id.frag_register_password_edit, "field 'edit_password'", EditText.class);
        // The code button is both the field btn_code and a tap target, so one found view serves
        // both.
        view = Utils.findRequiredView(source, R.id.frag_register_code_get_btn, "field 'btn_code' and method 'code_btn'");
        target.btn_code = Utils.castView(view, R.id.frag_register_code_get_btn, "field 'btn_code'", TextView.class);
        codeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.code_btn();
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_register_commit_btn, "method 'register_btn'");
        registerBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.register_btn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterFragment target = this.target;
        // A second unbind fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit_phone = null;
        target.edit_code = null;
        target.btn_code = null;
        target.edit_password = null;

        codeBtnView.setOnClickListener(null);
        codeBtnView = null;
        registerBtnView.setOnClickListener(null);
        registerBtnView = null;
    }
}
