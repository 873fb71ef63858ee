/*
 * Fills the five view fields of a system-message list row from its item view, and nulls them on
 * unbind. There is no window-based constructor because a ViewHolder has no window; the holder
 * passes its own item view as the search root.
 */
package com.midaza.timchat.ui.modules.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midaza.timchat.R;

public class SystemMessageAdapter$SystemMessageHolder_ViewBinding implements Unbinder {
  private SystemMessageAdapter.SystemMessageHolder target;

  @UiThread
  public SystemMessageAdapter$SystemMessageHolder_ViewBinding(
      SystemMessageAdapter.SystemMessageHolder target, View source) {
    this.target = target;

    // Each lookup must succeed, so a row layout missing any of these ids fails at binding time.
    // The layout and the holder's fields therefore have to change together.
    target.mSysMessageItemTime = Utils.findRequiredViewAsType(source, R.id.sys_message_item_time, "field 'mSysMessageItemTime'", TextView.class);
    target.mSysMessageItemTitle = Utils.findRequiredViewAsType(source, R.id.sys_message_item_title, "field 'mSysMessageItemTitle'", TextView.class);
    target.mSysMessageItemIntro = Utils.findRequiredViewAsType(source, R.id.sys_message_item_intro, "field 'mSysMessageItemIntro'", TextView.class);
    target.mSysMessageItemDivider = Utils.findRequiredViewAsType(source, R.id.sys_message_item_divider, "field 'mSysMessageItemDivider'", TextView.class);
    target.mSysMessageItemCheck = Utils.findRequiredViewAsType(source, R.id.sys_message_item_check, "field 'mSysMessageItemCheck'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMessageAdapter.SystemMessageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeated unbind hit the check above.
    this.target = null;

    target.mSysMessageItemTime = null;
    target.mSysMessageItemTitle = null;
    target.mSysMessageItemIntro = null;
    target.mSysMessageItemDivider = null;
    target.mSysMessageItemCheck = null;
  }
}
