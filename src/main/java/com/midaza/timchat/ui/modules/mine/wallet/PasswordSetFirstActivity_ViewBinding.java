/*
 * Binds the password-entry views of a PasswordSetFirstActivity by finding each one by id under a
 * source view and storing it in the activity's fields, and sends clicks on the confirm button to
 * the activity's onConfirm. The layout must already be inflated, because each lookup is a required
 * one that fails on a missing view. unbind undoes all of this and may run only once.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;
import com.midaza.timchat.ui.widget.PwdEditText;

public class PasswordSetFirstActivity_ViewBinding implements Unbinder {
    private PasswordSetFirstActivity target;

    /**
     * Same view as btn_confirm, kept separately so unbind can remove its click listener.
     */
    private View confirmButtonView;

    @UiThread
    public PasswordSetFirstActivity_ViewBinding(PasswordSetFirstActivity target) {
        // Searches from the window's decor view, so any view in the activity's hierarchy can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PasswordSetFirstActivity_ViewBinding(final PasswordSetFirstActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.act_forget_pay_pwd_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        target.txt_prompt = Utils.findRequiredViewAsType(source, R.id.act_forget_pay_pwd_prompt_txt, "field 'txt_prompt'", TextView.class);
        target.btn_verify = Utils.findRequiredViewAsType(source, R.id.act_forget_pay_pwd_verify_get_btn, "field 'btn_verify'", TextView.class);
        target.txt_hint = Utils.findRequiredViewAsType(source, R.id.act_forget_pay_pwd_hint_txt, "field 'txt_hint'", TextView.class);
        target.mPwdEditText = Utils.findRequiredViewAsType(source, R.id.act_forget_pay_pwd_edit, "field 'mPwdEditText'", PwdEditText.class);
        // Found as a plain View because it serves both as the field and as the click target.
        view = Utils.findRequiredView(source, R.id.act_forget_pay_pwd_confirm_btn, "field 'btn_confirm' and method 'onConfirm'");
        target.btn_confirm = Utils.castView(view, R.id.act_forget_pay_pwd_confirm_btn, "field 'btn_confirm'", TextView.class);
        confirmButtonView = view;
        // The debouncing listener drops repeat clicks that come in quick succession, so a double
        // tap calls onConfirm once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PasswordSetFirstActivity target = this.target;
        // target is set to null just below, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.txt_prompt = null;
        target.btn_verify = null;
        target.txt_hint = null;
        target.mPwdEditText = null;
        target.btn_confirm = null;

        // Removing the listener releases the anonymous class's reference to the activity.
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
    }
}
