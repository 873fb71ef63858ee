/*
 * Binds the seven views of the new-friend layout to GroupNoticeSearchActivity's public fields: the
 * title bar, the list, the search root and edit box, the all-line text, the empty layout and the
 * refresh layout. When no root view is given, the window's decor view is searched. Each lookup
 * throws if the id is absent or the view's type differs, so the layout must contain all seven.
 * unbind nulls every field.
 */
package com.midaza.timchat.ui.modules.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class GroupNoticeSearchActivity_ViewBinding implements Unbinder {
  private GroupNoticeSearchActivity target;

  @UiThread
  public GroupNoticeSearchActivity_ViewBinding(GroupNoticeSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupNoticeSearchActivity_ViewBinding(GroupNoticeSearchActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.new_friend_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mNewFriendLv = Utils.findRequiredViewAsType(source, R.id.new_friend_list, "field 'mNewFriendLv'", ListView.class);
    target.root_search = Utils.findRequiredViewAsType(source, R.id.act_new_friend_search_root, "field 'root_search'", LinearLayout.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.act_new_friend_search_edit, "field 'edit_search'", EditText.class);
    target.line_all = Utils.findRequiredViewAsType(source, R.id.act_new_friend_all_line, "field 'line_all'", TextView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.new_friend_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.add_more_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNoticeSearchActivity target = this.target;
    // The target is cleared just below, so a second unbind finds it null here and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mNewFriendLv = null;
    target.root_search = null;
    target.edit_search = null;
    target.line_all = null;
    target.mEmptyLayout = null;
    target.mRefreshLayout = null;
  }
}
