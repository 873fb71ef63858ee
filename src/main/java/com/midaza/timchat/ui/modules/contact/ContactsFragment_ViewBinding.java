/*
 * Finds the ContactLayout in the fragment's view and assigns it to mContactLayout, failing if it
 * is missing or of another type. unbind nulls the field, and a second call throws.
 */
package com.midaza.timchat.ui.modules.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.midaza.timchat.R;

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  @UiThread
  public ContactsFragment_ViewBinding(ContactsFragment target, View source) {
    this.target = target;

    target.mContactLayout = Utils.findRequiredViewAsType(source, R.id.contact_layout, "field 'mContactLayout'", ContactLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactLayout = null;
  }
}
