/*
 * Connects SearchOldActivity's view fields to views found by id in its layout, and sends clicks on
 * the search text and the delete icon to the activity's onViewClicked. The constructor looks up
 * each id in the source view tree and casts the view to its field's type. It keeps the two
 * clickable views so that unbind can remove their listeners. unbind must run at most once;
 * afterwards the activity's fields are null.
 */
package com.midaza.timchat.ui.modules.menu.old;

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

public class SearchOldActivity_ViewBinding implements Unbinder {
  private SearchOldActivity target;

  /**
   * Kept only so unbind can detach the click listener; deleteView serves the same purpose for the
   * delete icon.
   */
  private View searchView;

  private View deleteView;

  @UiThread
  public SearchOldActivity_ViewBinding(SearchOldActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchOldActivity_ViewBinding(final SearchOldActivity target, View source) {
    this.target = target;

    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.lookup_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    View view;
    // findRequiredView throws if the id is not in the tree; the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
    target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    searchView = view;
    // Both clickable views call the same onViewClicked, and the activity tells them apart by the
    // View it receives; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img_delete, "field 'mIvDelete' and method 'onViewClicked'");
    target.mIvDelete = Utils.castView(view, R.id.iv_img_delete, "field 'mIvDelete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_add_more_friend, "field 'mEtInput'", EditText.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.add_more_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_more_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchOldActivity target = this.target;
    // Clearing this.target first makes a second unbind call throw here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.mTvSearch = null;
    target.mIvDelete = null;
    target.mEtInput = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    searchView.setOnClickListener(null);
    searchView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
