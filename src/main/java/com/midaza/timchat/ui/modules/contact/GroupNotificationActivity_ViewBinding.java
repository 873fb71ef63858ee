/*
 * Connects GroupNotificationActivity's public view fields to the views in its layout and
 * disconnects them again. The constructor looks up each id under a root view and casts it to the
 * field's type. unbind clears every field and works only once.
 */
package com.midaza.timchat.ui.modules.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class GroupNotificationActivity_ViewBinding implements Unbinder {
    private GroupNotificationActivity activity;

    @UiThread
    public GroupNotificationActivity_ViewBinding(GroupNotificationActivity target) {
        // Uses the window decor view as the lookup root, so the content view has to be set first
        // or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupNotificationActivity_ViewBinding(GroupNotificationActivity target, View source) {
        this.activity = target;

        // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
        // another type, so a layout change shows up here instead of as a null later.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.group_notice_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
        target.edit_search = Utils.findRequiredViewAsType(source, R.id.act_group_notice_search_edit, "field 'edit_search'", EditText.class);
        target.mNewFriendLv = Utils.findRequiredViewAsType(source, R.id.group_notice_list, "field 'mNewFriendLv'", ListView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.add_more_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.group_notice_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the fields be cleared after the stored reference is dropped; a
        // second unbind finds null and throws.
        GroupNotificationActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.activity = null;

        // After this, the activity's view fields are null and must not be used.
        target.mTitleBar = null;
        target.edit_search = null;
        target.mNewFriendLv = null;
        target.mRefreshLayout = null;
        target.mEmptyLayout = null;

    }
}
