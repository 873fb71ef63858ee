/*
 * Connects MyBankActivity's annotated fields to views found under a root view, which defaults to
 * the window's decor view. It also forwards clicks on the add row to onViewClick. unbind reverses
 * all of this by clearing the fields and the click listener, and it may run only once.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;
import com.midaza.timchat.ui.widget.SwipeListView;

public class MyBankActivity_ViewBinding implements Unbinder {
    private MyBankActivity target;
    private View            addRootView;

    @UiThread
    public MyBankActivity_ViewBinding(MyBankActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyBankActivity_ViewBinding(MyBankActivity target, View source) {
        this.target = target;

        target.mTitleBarLayout = Utils.findRequiredViewAsType(
                source, R.id.act_my_bank_title_bar, "field 'mTitleBarLayout'",
                TitleBarLayout.class);
        target.mSwipeListView = Utils.findRequiredViewAsType(
                source, R.id.act_my_bank_list_view, "field 'mSwipeListView'", SwipeListView.class);

        // The add row is looked up once and serves both as the root_add field and as the click
        // source; it is kept in addRootView so unbind can detach the listener.
        View view = Utils.findRequiredView(
                source, R.id.act_my_bank_add_root, "field 'root_add' and method 'onViewClick'");
        target.root_add = Utils.castView(view, R.id.act_my_bank_add_root, "field 'root_add'",
                RelativeLayout.class);
        this.addRootView = view;

        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a quick double tap opens the binding screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyBankActivity target = this.target;
        // The first unbind sets target to null, so a second call finds it null and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitleBarLayout = null;
        target.mSwipeListView = null;
        target.root_add = null;

        addRootView.setOnClickListener(null);
        this.addRootView = null;
    }

}
