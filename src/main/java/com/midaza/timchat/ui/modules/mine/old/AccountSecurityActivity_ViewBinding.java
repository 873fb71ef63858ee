/*
 * Binds AccountSecurityActivity's views and click handling to views found under source, and undoes
 * both in unbind. Both payment-password rows are stored in activity fields and also get click
 * listeners; the login-password row gets only a listener. Every listener forwards to
 * onViewClicked, which tells the rows apart by view id. The listeners are debouncing, so a second
 * tap arriving immediately after a handled one is dropped rather than opening the password screen
 * twice.
 */
package com.midaza.timchat.ui.modules.mine.old;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
  private AccountSecurityActivity target;

  /**
   * Kept, with the two fields below, only so unbind can detach the listeners.
   */
  private View viewPayPwd;

  private View viewSetPayPwd;

  private View viewLoginPwd;

  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
    // Searching the decor view finds the ids anywhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.account_security_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    // Throws if the id is missing; the description string names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.ll_pay_pwd, "field 'llPayPwd' and method 'onViewClicked'");
    target.llPayPwd = Utils.castView(view, R.id.ll_pay_pwd, "field 'llPayPwd'", LinearLayout.class);
    viewPayPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setzhifu_pwd, "field 'll_setzhifu_pwd' and method 'onViewClicked'");
    target.ll_setzhifu_pwd = Utils.castView(view, R.id.ll_setzhifu_pwd, "field 'll_setzhifu_pwd'", LinearLayout.class);
    viewSetPayPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login_pwd, "method 'onViewClicked'");
    viewLoginPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSecurityActivity target = this.target;
    // A second unbind fails here instead of dereferencing the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.llPayPwd = null;
    target.ll_setzhifu_pwd = null;

    // The anonymous listeners capture target, so detaching them stops these views from keeping the
    // activity reachable after unbind.
    viewPayPwd.setOnClickListener(null);
    viewPayPwd = null;
    viewSetPayPwd.setOnClickListener(null);
    viewSetPayPwd = null;
    viewLoginPwd.setOnClickListener(null);
    viewLoginPwd = null;
  }
}
