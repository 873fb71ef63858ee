/*
 * Assigns the title bar and the three text views of the transfer-info layout to
 * TransferInfoActivity's public fields. When no root view is given, the window's decor view is
 * searched. Each lookup fails if the id is missing or the view has another type. unbind nulls the
 * four fields once.
 */
package com.midaza.timchat.ui.modules.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class TransferInfoActivity_ViewBinding implements Unbinder {
  private TransferInfoActivity target;

  @UiThread
  public TransferInfoActivity_ViewBinding(TransferInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferInfoActivity_ViewBinding(TransferInfoActivity target, View source) {
    this.target = target;

    target.mTransferInfoTitleBar = Utils.findRequiredViewAsType(source, R.id.transfer_info_title_bar, "field 'mTransferInfoTitleBar'", TitleBarLayout.class);
    target.mTransferInfoTvMsg = Utils.findRequiredViewAsType(source, R.id.transfer_info_tv_msg, "field 'mTransferInfoTvMsg'", TextView.class);
    target.mTransferInfoTvMoney = Utils.findRequiredViewAsType(source, R.id.transfer_info_tv_money, "field 'mTransferInfoTvMoney'", TextView.class);
    target.mTransferInfoTvTime = Utils.findRequiredViewAsType(source, R.id.transfer_info_tv_time, "field 'mTransferInfoTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferInfoActivity target = this.target;
    // The reference is cleared just below, so any later unbind finds it null here and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTransferInfoTitleBar = null;
    target.mTransferInfoTvMsg = null;
    target.mTransferInfoTvMoney = null;
    target.mTransferInfoTvTime = null;
  }
}
