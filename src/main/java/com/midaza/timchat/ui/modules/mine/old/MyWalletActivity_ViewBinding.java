/*
 * Binds MyWalletActivity's seven view fields and four clickable rows to views found under source,
 * and undoes both in unbind. Field views are looked up with a type check; the four rows are looked
 * up without one, since they only need a click listener. Every listener forwards to the same
 * onViewClicked, which tells rows apart by view id. The listeners are debouncing, so a second tap
 * right after a handled one is dropped instead of starting the same activity twice. unbind nulls
 * the fields, detaches each listener and throws if called a second time.
 */
package com.midaza.timchat.ui.modules.mine.old;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  /**
   * Kept, with the three fields below, only so unbind can detach the listeners.
   */
  private View viewCheckDetails;

  private View viewRecharge;

  private View viewWithdrawal;

  private View viewRedPacket;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    // Searching the decor view finds the ids anywhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has the wrong type; the description string names
    // the field in that error.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.my_wallet_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.my_wallet_header, "field 'mHeaderLayout'", ConstraintLayout.class);
    target.tvWalletMoney = Utils.findRequiredViewAsType(source, R.id.tv_wallet_money, "field 'tvWalletMoney'", TextView.class);
    target.mTvRecharge = Utils.findRequiredViewAsType(source, R.id.my_wallet_tv_recharge, "field 'mTvRecharge'", TextView.class);
    target.mTvWithdrawal = Utils.findRequiredViewAsType(source, R.id.my_wallet_tv_withdrawal, "field 'mTvWithdrawal'", TextView.class);
    target.mTvBillList = Utils.findRequiredViewAsType(source, R.id.my_wallet_tv_bill_list, "field 'mTvBillList'", TextView.class);
    target.mTvPacketRecords = Utils.findRequiredViewAsType(source, R.id.my_wallet_tv_packet_records, "field 'mTvPacketRecords'", TextView.class);
    // Rows are bound only for clicks, so the plain lookup is enough and no field on the activity
    // is set.
    view = Utils.findRequiredView(source, R.id.my_wallet_check_details, "method 'onViewClicked'");
    viewCheckDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wallet_recharge, "method 'onViewClicked'");
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_withdrawal, "method 'onViewClicked'");
    viewWithdrawal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_red_packet, "method 'onViewClicked'");
    viewRedPacket = view;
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
    MyWalletActivity target = this.target;
    // A second unbind fails here instead of dereferencing the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.mHeaderLayout = null;
    target.tvWalletMoney = null;
    target.mTvRecharge = null;
    target.mTvWithdrawal = null;
    target.mTvBillList = null;
    target.mTvPacketRecords = null;

    // The anonymous listeners capture target, so detaching them stops these views from keeping the
    // activity reachable after unbind.
    viewCheckDetails.setOnClickListener(null);
    viewCheckDetails = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewWithdrawal.setOnClickListener(null);
    viewWithdrawal = null;
    viewRedPacket.setOnClickListener(null);
    viewRedPacket = null;
  }
}
