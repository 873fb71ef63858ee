/*
 * Connects NewFriendActivity's six public view fields to the views in its layout and clears them
 * again. The constructor looks up each id under a root view and casts it to the field's type.
 * unbind clears every field and throws on a second call.
 */
package com.midaza.timchat.ui.modules.contact;

import android.view.View;
import android.widget.EditText;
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

public class NewFriendActivity_ViewBinding implements Unbinder {
    private NewFriendActivity activity;

    @UiThread
    public NewFriendActivity_ViewBinding(NewFriendActivity target) {
        // Searches the window decor view, so the activity's content view must already be set for
        // the lookups to find their ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewFriendActivity_ViewBinding(NewFriendActivity target, View source) {
        this.activity = target;

        // findRequiredViewAsType throws, naming the field, when an id is missing or has the wrong
        // view type, so layout mismatches surface at binding time.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.new_friend_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mNewFriendLv = Utils.findRequiredViewAsType(source, R.id.new_friend_list, "field 'mNewFriendLv'", ListView.class);
        target.edit_search = Utils.findRequiredViewAsType(source, R.id.act_new_friend_search_edit, "field 'edit_search'", EditText.class);
        target.line_all = Utils.findRequiredViewAsType(source, R.id.act_new_friend_all_line, "field 'line_all'", TextView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.new_friend_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.add_more_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads and then drops the stored reference; a repeated unbind sees null here and throws.
        NewFriendActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.activity = null;

        // After these assignments the activity's view fields are null and must not be used.
        target.mTitleBar = null;
        target.mNewFriendLv = null;
        target.edit_search = null;
        target.line_all = null;
        target.mEmptyLayout = null;
        target.mRefreshLayout = null;
    }
}
