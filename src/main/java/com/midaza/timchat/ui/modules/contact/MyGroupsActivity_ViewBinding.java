/*
 * Fills MyGroupsActivity's three public view fields from its layout and clears them on unbind. The
 * one-argument constructor searches the window decor view. unbind throws if it is called twice.
 */
package com.midaza.timchat.ui.modules.contact;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.midaza.timchat.R;

public class MyGroupsActivity_ViewBinding implements Unbinder {
    private MyGroupsActivity target;

    @UiThread
    public MyGroupsActivity_ViewBinding(MyGroupsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyGroupsActivity_ViewBinding(MyGroupsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.group_list_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
        target.root_search = Utils.findRequiredViewAsType(source, R.id.act_group_search_root, "field 'root_search'", LinearLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'mListView'", ContactListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Because the stored reference is cleared below, a repeated unbind fails at this null
        // check.
        MyGroupsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mTitleBar = null;
        target.root_search = null;
        target.mListView = null;
    }
}
