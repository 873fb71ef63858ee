/*
 * Assigns LookupOldActivity's five view fields by id and sends clicks on three views to its
 * onViewClicked. The clicked views are kept in fields so that unbind can detach their listeners as
 * well as null the activity's fields. A missing id or a wrong view type throws, with a message
 * naming the field or method.
 */
package com.midaza.timchat.ui.modules.menu.old;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midaza.timchat.R;

public class LookupOldActivity_ViewBinding implements Unbinder {
  private LookupOldActivity target;

  /**
   * Kept only so unbind can remove the click listeners that were set on these views.
   */
  private View etAddMoreClickView;
  private View rlScanClickView;
  private View ivAddMoreClickView;

  @UiThread
  public LookupOldActivity_ViewBinding(LookupOldActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookupOldActivity_ViewBinding(final LookupOldActivity target, View source) {
    this.target = target;

    View view;
    target.radioGroupAddMore = Utils.findRequiredViewAsType(source, R.id.radioGroup_add_more, "field 'radioGroupAddMore'", RadioGroup.class);
    // One lookup serves both the etAddMore field and its click handler; castView checks the type
    // afterwards.
    view = Utils.findRequiredView(source, R.id.et_add_more, "field 'etAddMore' and method 'onViewClicked'");
    target.etAddMore = Utils.castView(view, R.id.et_add_more, "field 'etAddMore'", TextView.class);
    etAddMoreClickView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until its posted re-enable runs
    // on the main thread. So a quick double tap calls onViewClicked once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iconScan = Utils.findRequiredViewAsType(source, R.id.icon_scan, "field 'iconScan'", ImageView.class);
    target.tvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tvScan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_scan, "field 'rlScan' and method 'onViewClicked'");
    target.rlScan = Utils.castView(view, R.id.rl_scan, "field 'rlScan'", RelativeLayout.class);
    rlScanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_add_more has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.iv_add_more, "method 'onViewClicked'");
    ivAddMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LookupOldActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroupAddMore = null;
    target.etAddMore = null;
    target.iconScan = null;
    target.tvScan = null;
    target.rlScan = null;

    // Removing the listeners drops the anonymous click handlers, each of which holds a reference
    // to the activity.
    etAddMoreClickView.setOnClickListener(null);
    etAddMoreClickView = null;
    rlScanClickView.setOnClickListener(null);
    rlScanClickView = null;
    ivAddMoreClickView.setOnClickListener(null);
    ivAddMoreClickView = null;
  }
}
