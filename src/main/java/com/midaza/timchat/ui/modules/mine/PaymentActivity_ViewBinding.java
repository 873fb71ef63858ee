/*
 * Binds PaymentActivity's three view fields and attaches a click listener to six row views, each
 * forwarding to the activity's single onClick. The row views are kept in fields so that unbind can
 * take their listeners off again. Each listener is a DebouncingOnClickListener, which ignores
 * rapid repeat clicks before calling through to the activity.
 */
package com.midaza.timchat.ui.modules.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

/**
 * "我的钱包"页面View绑定
 */
public class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  /**
   * Each of these is set once in the constructor and used only so unbind can clear its listener.
   */
  private View viewWallet;
  private View viewBindCard;
  private View viewRecharge;
  private View viewWithdrawal;
  private View viewPacketRecords;
  private View viewMeituan;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    // One local is reused for every row lookup, so each result is copied to its field before the
    // next lookup overwrites it.
    View view;
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.payment_titlebar, "field 'mTitlebar'", TitleBarLayout.class);
    target.mTvWalletBalance = Utils.findRequiredViewAsType(source, R.id.payment_tv_wallet_balance, "field 'mTvWalletBalance'", TextView.class);
    target.mTvCardCount = Utils.findRequiredViewAsType(source, R.id.payment_tv_card_count, "field 'mTvCardCount'", TextView.class);
    // A missing row id throws, and the message names the onClick method the row was meant to call.
    view = Utils.findRequiredView(source, R.id.payment_tv_wallet, "method 'onClick'");
    viewWallet = view;
    // The listener holds the final target, which keeps the activity reachable from the view until
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_tv_bink_card, "method 'onClick'");
    viewBindCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_tv_recharge, "method 'onClick'");
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_tv_withdrawl, "method 'onClick'");
    viewWithdrawal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_tv_packet_records, "method 'onClick'");
    viewPacketRecords = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_tv_meituan, "method 'onClick'");
    viewMeituan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentActivity target = this.target;
    // Unbind works only once, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mTvWalletBalance = null;
    target.mTvCardCount = null;

    // Each listener is cleared before its reference is dropped, because otherwise the view would
    // still hold a listener pointing at the activity.
    viewWallet.setOnClickListener(null);
    viewWallet = null;
    viewBindCard.setOnClickListener(null);
    viewBindCard = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewWithdrawal.setOnClickListener(null);
    viewWithdrawal = null;
    viewPacketRecords.setOnClickListener(null);
    viewPacketRecords = null;
    viewMeituan.setOnClickListener(null);
    viewMeituan = null;
  }
}
