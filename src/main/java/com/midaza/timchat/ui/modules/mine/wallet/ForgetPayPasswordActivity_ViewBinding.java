/*
 * Assigns ForgetPayPasswordActivity's six views, including the custom PwdEditText, to its public
 * fields and clears them on unbind, in ButterKnife's Unbinder pattern. No click handlers are wired
 * here, because the activity sets its own listeners in initView, which needs these fields already
 * bound.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;
import com.midaza.timchat.ui.widget.PwdEditText;

public class ForgetPayPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private ForgetPayPasswordActivity target;


    @UiThread
    public ForgetPayPasswordActivity_ViewBinding(ForgetPayPasswordActivity target) {
        // Searches the window's decor view, so the content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPayPasswordActivity_ViewBinding(ForgetPayPasswordActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.act_forget_pay_pwd_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        target.txt_prompt = Utils.findRequiredViewAsType(source, R.id.act_forget_pay_pwd_prompt_txt, "field 'txt_prompt'", TextView.class);
        target.btn_verify = Utils.findRequiredViewAsType(source, R.id.act_forget_pay_pwd_verify_get_btn, "field 'btn_verify'", TextView.class);
        target.txt_hint = Utils.findRequiredViewAsType(source, R.id.act_forget_pay_pwd_hint_txt, "field 'txt_hint'", TextView.class);
        // The lookup fails at bind time if the layout's view is not a PwdEditText.
        target.mPwdEditText = Utils.findRequiredViewAsType(source, R.id.act_forget_pay_pwd_edit, "field 'mPwdEditText'", PwdEditText.class);
        target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.act_forget_pay_pwd_confirm_btn, "field 'btn_confirm'", TextView.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        ForgetPayPasswordActivity target = this.target;
        if (target == null) {
            // A second unbind throws, because target is nulled on the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the activity's references to the released views.
        target.mTitleBar = null;
        target.txt_prompt = null;
        target.btn_verify = null;
        target.txt_hint = null;
        target.mPwdEditText = null;
        target.btn_confirm = null;
    }
}
