/*
 * Connects CustomerServiceActivity's title bar and service TextView to views found by id, and
 * clears both in unbind. There are no click listeners here; the activity handles its own title bar
 * clicks.
 */
package com.midaza.timchat.ui.modules.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class CustomerServiceActivity_ViewBinding implements Unbinder {
  private CustomerServiceActivity target;

  @UiThread
  public CustomerServiceActivity_ViewBinding(CustomerServiceActivity target) {
    // Ids are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerServiceActivity_ViewBinding(CustomerServiceActivity target, View source) {
    this.target = target;

    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.customer_service_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerServiceActivity target = this.target;
    // A second unbind call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.tvService = null;
  }
}
