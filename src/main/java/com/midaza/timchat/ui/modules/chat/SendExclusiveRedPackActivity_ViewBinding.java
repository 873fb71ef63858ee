/*
 * Binds SendExclusiveRedPackActivity's annotated view fields to views found by id, and routes the
 * submit view's clicks to onViewClick; unbind reverses both. The fields are assigned in the
 * constructor, so it must be built after the activity's layout is in place.
 */
package com.midaza.timchat.ui.modules.chat;

import android.view.View;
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

public class SendExclusiveRedPackActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value afterwards marks the binding as used up.
   */
  private SendExclusiveRedPackActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View submitView;

  @UiThread
  public SendExclusiveRedPackActivity_ViewBinding(SendExclusiveRedPackActivity target) {
    // Uses the window's decor view as the search root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendExclusiveRedPackActivity_ViewBinding(final SendExclusiveRedPackActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.send_exclusive_packet_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.send_exclusive_packet_avatar, "field 'mAvatar'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.send_exclusive_packet_name, "field 'mName'", TextView.class);
    target.edit_money = Utils.findRequiredViewAsType(source, R.id.send_exclusive_money_edit, "field 'edit_money'", EditText.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.send_exclusive_money_amount_txt, "field 'mAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_exclusive_packet_tv_submit, "field 'btn_submit' and method 'onViewClick'");
    target.btn_submit = Utils.castView(view, R.id.send_exclusive_packet_tv_submit, "field 'btn_submit'", TextView.class);
    submitView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not reach
    // onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendExclusiveRedPackActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mAvatar = null;
    target.mName = null;
    target.edit_money = null;
    target.mAmount = null;
    target.btn_submit = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
