/*
 * Connects FriendProfileActivity's profile layout field to its view and lets the activity release
 * it. The one-argument constructor searches the whole window decor view. unbind clears the field
 * and refuses to run twice.
 */
package com.midaza.timchat.ui.modules.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.modules.contact.FriendProfileLayout;
import com.midaza.timchat.R;

public class FriendProfileActivity_ViewBinding implements Unbinder {
  private FriendProfileActivity target;

  @UiThread
  public FriendProfileActivity_ViewBinding(FriendProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendProfileActivity_ViewBinding(FriendProfileActivity target, View source) {
    this.target = target;

    // Throws when the id is absent from source or the view is not a FriendProfileLayout.
    target.mProfileLayout = Utils.findRequiredViewAsType(source, R.id.friend_profile, "field 'mProfileLayout'", FriendProfileLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendProfileActivity target = this.target;
    // A second unbind fails here rather than clearing fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfileLayout = null;
  }
}
