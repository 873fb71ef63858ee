/*
 * Links DeviceHolder's four text fields to the version, phone type, site and time views in one
 * login row. The constructor looks up each view by id and checks its type. unbind nulls them
 * again.
 */
package com.midaza.timchat.ui.modules.mine.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midaza.timchat.R;

public class DeviceAdapter$DeviceHolder_ViewBinding implements Unbinder {
  private DeviceAdapter.DeviceHolder target;

  @UiThread
  public DeviceAdapter$DeviceHolder_ViewBinding(DeviceAdapter.DeviceHolder target, View source) {
    this.target = target;

    // A missing view or one of the wrong type fails here, when the row is created, rather than
    // later during bind.
    target.txt_version = Utils.findRequiredViewAsType(source, R.id.item_login_version, "field 'txt_version'", TextView.class);
    target.txt_type = Utils.findRequiredViewAsType(source, R.id.item_login_phone_type, "field 'txt_type'", TextView.class);
    target.txt_site = Utils.findRequiredViewAsType(source, R.id.item_login_site, "field 'txt_site'", TextView.class);
    target.txt_time = Utils.findRequiredViewAsType(source, R.id.item_login_time, "field 'txt_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAdapter.DeviceHolder target = this.target;
    // target is nulled right after this check, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_version = null;
    target.txt_type = null;
    target.txt_site = null;
    target.txt_time = null;
  }
}
