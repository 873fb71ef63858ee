/*
 * Binds MessageSearchActivity's title bar, search box, result list and empty-state view, and
 * clears all four references on unbind.
 */
package com.midaza.timchat.ui.modules.chat;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class MessageSearchActivity_ViewBinding implements Unbinder {
  private MessageSearchActivity target;

  @UiThread
  public MessageSearchActivity_ViewBinding(MessageSearchActivity target) {
    // The one-argument form searches the activity window's decor view, which contains the content
    // view the activity set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageSearchActivity_ViewBinding(MessageSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so after construction
    // all four fields are non-null.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_message_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.act_message_search_edit, "field 'edit_search'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.message_contact_search_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.message_contact_search_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageSearchActivity target = this.target;
    // Calling unbind a second time throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields are null, so any later use of them on the activity throws
    // NullPointerException.
    target.mTitleBarLayout = null;
    target.edit_search = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
