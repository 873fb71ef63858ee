/*
 * Butter Knife binding that finds the title bar and contact list in the activity's view tree and
 * assigns them to its public fields; unbind clears them and may run only once.
 */
package com.midaza.timchat.ui.modules.menu;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class ContactPersonActivity_ViewBinding implements Unbinder {
  private ContactPersonActivity target;

  @UiThread
  public ContactPersonActivity_ViewBinding(ContactPersonActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactPersonActivity_ViewBinding(ContactPersonActivity target, View source) {
    this.target = target;

    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_contact_person_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.act_contact_person_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactPersonActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.mListView = null;
  }
}
