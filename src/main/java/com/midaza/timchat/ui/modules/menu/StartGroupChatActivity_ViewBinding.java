/*
 * Connects StartGroupChatActivity's three @BindView fields to views found by id under a root view,
 * and nulls them again in unbind. The one-argument constructor uses the window's decor view as
 * that root. Each lookup throws if its id is missing or the view has a different type, and the
 * message names the field.
 */
package com.midaza.timchat.ui.modules.menu;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.midaza.timchat.R;

public class StartGroupChatActivity_ViewBinding implements Unbinder {
  private StartGroupChatActivity target;

  @UiThread
  public StartGroupChatActivity_ViewBinding(StartGroupChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartGroupChatActivity_ViewBinding(StartGroupChatActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.group_create_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mContactListView = Utils.findRequiredViewAsType(source, R.id.group_create_chat_member_list, "field 'mContactListView'", ContactListView.class);
    target.root_search = Utils.findRequiredViewAsType(source, R.id.act_start_group_chat_search_root, "field 'root_search'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartGroupChatActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mContactListView = null;
    target.root_search = null;
  }
}
