/*
 * Butter Knife binding for the apply form: it looks up the title bar, apply button, message field
 * and counter by id, assigns them to the activity's public fields, and wires the button's clicks
 * to onViewClicked. The button view is kept in a private field because unbind clears the
 * activity's own reference first and must still detach the listener afterwards. A second unbind
 * throws, since target is already null.
 */
package com.midaza.timchat.ui.modules.menu;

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

public class FriendSendApplyActivity_ViewBinding implements Unbinder {
  private FriendSendApplyActivity target;

  private View applyButtonView;

  @UiThread
  public FriendSendApplyActivity_ViewBinding(FriendSendApplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendSendApplyActivity_ViewBinding(final FriendSendApplyActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.act_send_apply_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.apply_btn_button, "field 'applyBtnButton' and method 'onViewClicked'");
    target.applyBtnButton = Utils.castView(view, R.id.apply_btn_button, "field 'applyBtnButton'", TextView.class);
    applyButtonView = view;
    // The debouncing listener ignores a tap that arrives while the previous one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etAdvise = Utils.findRequiredViewAsType(source, R.id.et_advise, "field 'etAdvise'", EditText.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendSendApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.applyBtnButton = null;
    target.etAdvise = null;
    target.tvNumber = null;

    // Removing the listener ends the view's reference back to the activity through the anonymous
    // listener.
    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
  }
}
