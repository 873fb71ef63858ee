/*
 * Binds the three LinearLayout fields of OfficialServiceActivity to views found by id under a
 * source view, and sets them back to null on unbind. The one-argument constructor searches the
 * activity window's decor view, so the content view must already be set. Each lookup is required,
 * so a missing id or a view of another class throws instead of leaving a field null.
 */
package com.midaza.timchat.ui.modules.mine;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midaza.timchat.R;

/** 官方服务View绑定 */
public class OfficialServiceActivity_ViewBinding implements Unbinder {
  private OfficialServiceActivity target;

  @UiThread
  public OfficialServiceActivity_ViewBinding(OfficialServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfficialServiceActivity_ViewBinding(OfficialServiceActivity target, View source) {
    this.target = target;

    target.mLlBuyingAgent = Utils.findRequiredViewAsType(source, R.id.ll_buying_agent, "field 'mLlBuyingAgent'", LinearLayout.class);
    target.mLlPrepaidRecharge = Utils.findRequiredViewAsType(source, R.id.ll_prepaid_recharge, "field 'mLlPrepaidRecharge'", LinearLayout.class);
    target.mLlTransfer = Utils.findRequiredViewAsType(source, R.id.ll_transfer, "field 'mLlTransfer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialServiceActivity target = this.target;
    // Unbind works only once: the first call nulls target, so any later call throws rather than
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlBuyingAgent = null;
    target.mLlPrepaidRecharge = null;
    target.mLlTransfer = null;
  }
}
