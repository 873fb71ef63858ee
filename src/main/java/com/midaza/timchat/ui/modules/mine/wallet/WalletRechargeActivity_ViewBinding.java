/*
 * Connects WalletRechargeActivity's view fields to the views in its layout and routes clicks on
 * the confirm button and on the payment-method text to the activity's onView method. The
 * constructor looks up each view by id under one root view and assigns it to the matching activity
 * field. It also keeps the two clickable views in its own fields so that unbind can detach their
 * listeners. unbind clears those activity fields and listeners, and it can succeed only once per
 * binding object.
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
import com.midaza.timchat.ui.widget.NestedGridView;

public class WalletRechargeActivity_ViewBinding implements Unbinder {
  private WalletRechargeActivity target;

  private View confirmView;

  private View bankView;

  @UiThread
  public WalletRechargeActivity_ViewBinding(WalletRechargeActivity target) {
    // The activity-only form searches the whole window, using the window's decor view as the root
    // for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletRechargeActivity_ViewBinding(final WalletRechargeActivity target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type fails here, and the quoted string names the field
    // in the error message.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.recharge_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.txt_amount = Utils.findRequiredViewAsType(source, R.id.act_recharge_amount_txt, "field 'txt_amount'", TextView.class);
    target.txt_cur_amount = Utils.findRequiredViewAsType(source, R.id.act_recharge_amount_cur_amount_txt, "field 'txt_cur_amount'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.act_recharge_amount_grid_view, "field 'mGridView'", NestedGridView.class);
    // One lookup serves both the field and the click handler, so the description string names both
    // bindings that depend on this id.
    View view = Utils.findRequiredView(source, R.id.act_recharge_confirm_btn, "field 'btn_confirm' and method 'onView'");
    target.btn_confirm = Utils.castView(view, R.id.act_recharge_confirm_btn, "field 'btn_confirm'", TextView.class);
    confirmView = view;
    // The debouncing listener drops a click that arrives before its re-enable runs on the main
    // thread, so a fast double tap reaches onView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_recharge_method, "field 'txt_bank' and method 'onView'");
    target.txt_bank = Utils.castView(view, R.id.act_recharge_method, "field 'txt_bank'", TextView.class);
    bankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onView(p0);
      }
    });
    target.txt_instructions = Utils.findRequiredViewAsType(source, R.id.act_recharge_instructions_content, "field 'txt_instructions'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletRechargeActivity target = this.target;
    // Clearing target first makes a second unbind fail at this check instead of running against
    // views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.txt_amount = null;
    target.txt_cur_amount = null;
    target.mGridView = null;
    target.btn_confirm = null;
    target.txt_bank = null;
    target.txt_instructions = null;

    // The anonymous listeners capture the activity, so removing them stops these views from
    // keeping it referenced.
    confirmView.setOnClickListener(null);
    confirmView = null;
    bankView.setOnClickListener(null);
    bankView = null;
  }
}
