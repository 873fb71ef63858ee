/*
 * Binds SearchActivity's annotated view fields to views found under a root view, and routes the
 * search and delete buttons to onViewClicked. The constructor sets the fields and listeners;
 * unbind clears them in reverse and may be called only once.
 */
package com.midaza.timchat.ui.modules.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    private View searchView;
    private View deleteView;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Uses the window's decor view as the root, so any view in the content can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        // The required lookups fail with the quoted field description if a view id is absent from
        // the layout.
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.lookup_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        View view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
        target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
        // The view is kept so unbind can detach its click listener later.
        searchView = view;
        // ButterKnife's debouncing listener drops clicks that arrive in quick succession before
        // calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_img_delete, "field 'mIvDelete' and method 'onViewClicked'");
        target.mIvDelete = Utils.castView(view, R.id.iv_img_delete, "field 'mIvDelete'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.edit_search = Utils.findRequiredViewAsType(source, R.id.et_add_more_friend, "field 'edit_search'", EditText.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.add_more_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_more_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBarLayout = null;
        target.mTvSearch = null;
        target.mIvDelete = null;
        target.edit_search = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        searchView.setOnClickListener(null);
        searchView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
