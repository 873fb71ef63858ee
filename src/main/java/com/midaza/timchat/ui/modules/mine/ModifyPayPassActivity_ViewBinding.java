/*
 * Binds ModifyPayPassActivity's title bar and password field from the decor view or from a given
 * root. Clicks on the pay button go to onViewClicked through a debouncing listener. unbind may be
 * called once; it clears those fields and removes the button listener.
 */
package com.midaza.timchat.ui.modules.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;
import com.midaza.timchat.ui.widget.PwdEditText;

/**
 * 修改支付密码界面视图绑定类
 */
public class ModifyPayPassActivity_ViewBinding implements Unbinder {

    private ModifyPayPassActivity target;

    private View viewPayPasswordBtn;

    @UiThread
    public ModifyPayPassActivity_ViewBinding(ModifyPayPassActivity t) {
        // The one-argument form searches the window's decor view, so the ids must be inside the
        // activity's content.
        this(t, t.getWindow().getDecorView());
    }

    @UiThread
    public ModifyPayPassActivity_ViewBinding(ModifyPayPassActivity t, View source) {
        this.target = t;
        t.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.modify_paypass_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        t.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", PwdEditText.class);
        View view;
        // The button has no field in the activity. It is stored here only so unbind can detach the
        // listener, which holds the activity.
        view = Utils.findRequiredView(source, R.id.pay_the_password_btn, "method 'onViewClicked'");
        viewPayPasswordBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                t.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyPayPassActivity t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target first makes any second unbind fail at the check above.
        this.target = null;

        t.mTitleBarLayout = null;
        t.pwdEt = null;


        viewPayPasswordBtn.setOnClickListener(null);
        this.viewPayPasswordBtn = null;
    }

}
