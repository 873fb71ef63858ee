/*
 * Connects WithdrawActivity's view fields to the views under a root view and sends clicks on the
 * bank-select text and the confirm button to its onViewClick method. The constructor assigns each
 * field by id and keeps the two clickable views in its own fields, so that unbind can remove their
 * listeners. unbind clears the activity fields and listeners, and it can succeed only once.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  private View bankSelectView;

  private View confirmView;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // The activity-only form uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type fails here, and the quoted string names the field
    // in the error message.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_withdraw_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.edit_amount = Utils.findRequiredViewAsType(source, R.id.act_withdraw_amount_edit, "field 'edit_amount'", EditText.class);
    target.txt_balance = Utils.findRequiredViewAsType(source, R.id.act_withdraw_balance_txt, "field 'txt_balance'", TextView.class);
    target.btn_all = Utils.findRequiredViewAsType(source, R.id.act_withdraw_all_btn, "field 'btn_all'", TextView.class);
    // The bank-select view is both a field and a click target, so one lookup covers both bindings.
    View view = Utils.findRequiredView(source, R.id.act_withdraw_bank_select_btn, "field 'txt_bank' and method 'onViewClick'");
    target.txt_bank = Utils.castView(view, R.id.act_withdraw_bank_select_btn, "field 'txt_bank'", TextView.class);
    bankSelectView = view;
    // The debouncing listener ignores a click that arrives before its re-enable runs on the main
    // thread, so one tap opens at most one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.txt_instructions = Utils.findRequiredViewAsType(source, R.id.act_withdraw_instructions, "field 'txt_instructions'", TextView.class);
    // The confirm button gets no field, so this view is reachable only through confirmView for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.act_withdraw_confirm_btn, "method 'onViewClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawActivity target = this.target;
    // target is cleared first, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.edit_amount = null;
    target.txt_balance = null;
    target.btn_all = null;
    target.txt_bank = null;
    target.txt_instructions = null;

    // The listeners capture the activity, so removing them stops these views from keeping it
    // referenced.
    bankSelectView.setOnClickListener(null);
    bankSelectView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
