/*
 * Connects the views of the transfer-cash layout to fields of TransferCashActivity and sends taps
 * on the submit button to its onViewClicked method. The one-argument constructor searches the
 * window's decor view. The two-argument constructor does the lookups, and each one fails if the
 * view is missing or has another type. unbind clears the fields and the click listener, and a
 * second call throws.
 */
package com.midaza.timchat.ui.modules.chat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class TransferCashActivity_ViewBinding implements Unbinder {
  private TransferCashActivity target;

  /**
   * Kept so unbind can detach the click listener from the submit button after the activity's field
   * has been set to null.
   */
  private View submitView;

  @UiThread
  public TransferCashActivity_ViewBinding(TransferCashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferCashActivity_ViewBinding(final TransferCashActivity target, View source) {
    this.target = target;

    View view;
    target.mTransferCashTitleBar = Utils.findRequiredViewAsType(source, R.id.transfer_cash_title_bar, "field 'mTransferCashTitleBar'", TitleBarLayout.class);
    target.mTransferCashAvatar = Utils.findRequiredViewAsType(source, R.id.transfer_cash_avatar, "field 'mTransferCashAvatar'", ImageView.class);
    target.mTransferCashName = Utils.findRequiredViewAsType(source, R.id.transfer_cash_name, "field 'mTransferCashName'", TextView.class);
    target.mTrassferCashAmountInput = Utils.findRequiredViewAsType(source, R.id.transfer_cash_amount_input, "field 'mTrassferCashAmountInput'", EditText.class);
    // Looked up as a plain View first because the same view fills a field and also receives a
    // listener, and the error text names both uses.
    view = Utils.findRequiredView(source, R.id.transfer_cash_amount_submit, "field 'mTransferCashAmountSubmit' and method 'onViewClicked'");
    target.mTransferCashAmountSubmit = Utils.castView(view, R.id.transfer_cash_amount_submit, "field 'mTransferCashAmountSubmit'", Button.class);
    submitView = view;
    // The debouncing listener drops taps that arrive in quick succession, so they do not each call
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.txt_ID = Utils.findRequiredViewAsType(source, R.id.transfer_cash_ID, "field 'txt_ID'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared before any field is nulled, so a repeated unbind reaches the
    // check below and throws.
    TransferCashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTransferCashTitleBar = null;
    target.mTransferCashAvatar = null;
    target.mTransferCashName = null;
    target.mTrassferCashAmountInput = null;
    target.mTransferCashAmountSubmit = null;
    target.txt_ID = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
