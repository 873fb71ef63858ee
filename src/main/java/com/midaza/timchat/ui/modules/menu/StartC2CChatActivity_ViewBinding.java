/*
 * Binds the title bar and contact list of the friend picker to StartC2CChatActivity's public
 * fields; given only the activity, it looks them up in the window's decor view. A missing id or a
 * wrong view type fails at construction with the field named. unbind nulls both fields and throws
 * if the binding was already cleared.
 */
package com.midaza.timchat.ui.modules.menu;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.midaza.timchat.R;

public class StartC2CChatActivity_ViewBinding implements Unbinder {
    private StartC2CChatActivity target;

    @UiThread
    public StartC2CChatActivity_ViewBinding(StartC2CChatActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartC2CChatActivity_ViewBinding(StartC2CChatActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.start_c2c_chat_title, "field 'mTitleBar'", TitleBarLayout.class);
        target.mContactListView = Utils.findRequiredViewAsType(source, R.id.contact_list_view, "field 'mContactListView'", ContactListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StartC2CChatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mContactListView = null;
    }
}
