/*
 * Fills the seven view fields of NewFriendSearchActivity from its layout and clears them again on
 * unbind.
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

public class NewFriendSearchActivity_ViewBinding implements Unbinder {
    private NewFriendSearchActivity target;

    @UiThread
    public NewFriendSearchActivity_ViewBinding(NewFriendSearchActivity target) {
        // Without an explicit root, the lookup runs against the window's decor view, so the
        // activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewFriendSearchActivity_ViewBinding(NewFriendSearchActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from the layout or
        // the view has a different type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.new_friend_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mNewFriendLv = Utils.findRequiredViewAsType(source, R.id.new_friend_list, "field 'mNewFriendLv'", ListView.class);
        target.root_search = Utils.findRequiredViewAsType(source, R.id.act_new_friend_search_root, "field 'root_search'", LinearLayout.class);
        target.edit_search = Utils.findRequiredViewAsType(source, R.id.act_new_friend_search_edit, "field 'edit_search'", EditText.class);
        target.line_all = Utils.findRequiredViewAsType(source, R.id.act_new_friend_all_line, "field 'line_all'", TextView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.new_friend_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.add_more_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NewFriendSearchActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The reference is dropped before the fields are cleared, so the binding no longer holds
        // the activity.
        this.target = null;

        // After this the activity's view fields are null, so any later use of them fails.
        target.mTitleBar = null;
        target.mNewFriendLv = null;
        target.root_search = null;
        target.edit_search = null;
        target.line_all = null;
        target.mEmptyLayout = null;
        target.mRefreshLayout = null;
    }
}
