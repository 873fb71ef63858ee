/*
 * Connects a ContactSearchAdapter.ViewHolder to the avatar and name views inside one search row,
 * and clears those references again on unbind.
 */
package com.midaza.timchat.ui.modules.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.midaza.timchat.R;

public class ContactSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactSearchAdapter.ViewHolder target;

  @UiThread
  public ContactSearchAdapter$ViewHolder_ViewBinding(ContactSearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row has no view with this id or the view is of another
    // type, so a layout mismatch fails here instead of leaving a null field.
    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.item_contact_search_avatar, "field 'img_avatar'", ConversationIconView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.item_contact_search_name, "field 'txt_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactSearchAdapter.ViewHolder target = this.target;
    // A second unbind fails fast because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_avatar = null;
    target.txt_name = null;
  }
}
