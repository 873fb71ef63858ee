/*
 * Binds the seven annotated views of DeviceActivity by looking up their ids under a root view, and
 * unbind clears them again. Construction must come after the layout is set, because every lookup
 * is required and fails when an id is missing or its view has another type.
 */
package com.midaza.timchat.ui.modules.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class DeviceActivity_ViewBinding implements Unbinder {
  private DeviceActivity target;

  @UiThread
  public DeviceActivity_ViewBinding(DeviceActivity target) {
    // Without an explicit root, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceActivity_ViewBinding(DeviceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not the given class, and
    // the quoted field name appears in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.act_device_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.btn_exit = Utils.findRequiredViewAsType(source, R.id.act_device_login_out_other_devices_btn, "field 'btn_exit'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.act_device_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.txt_version = Utils.findRequiredViewAsType(source, R.id.item_login_version, "field 'txt_version'", TextView.class);
    target.txt_type = Utils.findRequiredViewAsType(source, R.id.item_login_phone_type, "field 'txt_type'", TextView.class);
    target.txt_site = Utils.findRequiredViewAsType(source, R.id.item_login_site, "field 'txt_site'", TextView.class);
    target.txt_time = Utils.findRequiredViewAsType(source, R.id.item_login_time, "field 'txt_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceActivity target = this.target;
    // A second unbind throws instead of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are nulled, so any repeat call reaches the throw
    // above.
    this.target = null;

    target.mTitleBar = null;
    target.btn_exit = null;
    target.mRecyclerView = null;
    target.txt_version = null;
    target.txt_type = null;
    target.txt_site = null;
    target.txt_time = null;
  }
}
