/*
 * Binds UserHelpActivity's title bar and RecyclerView fields and forwards feedback-button clicks
 * to onViewClicked through a debouncing listener; unbind reverses all of it. The one-argument
 * constructor searches the activity's decor view. Each lookup throws through Utils if the id is
 * missing or the view has the wrong type.
 */
package com.midaza.timchat.ui.modules.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class UserHelpActivity_ViewBinding implements Unbinder {

  private UserHelpActivity target;

  /**
   * Held only so that unbind can remove the listener set on it.
   */
  private View feedbackBtnView;

  @UiThread
  public UserHelpActivity_ViewBinding(UserHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserHelpActivity_ViewBinding(final UserHelpActivity target, View source) {
    this.target = target;

    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.feedback_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.rlRecycle = Utils.findRequiredViewAsType(source, R.id.rl_recycle, "field 'rlRecycle'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.feedback_btn, "method 'onViewClicked'");
    feedbackBtnView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one burst of taps reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Throws on a second call because target is nulled by the first. After unbinding, the fields are
   * null and taps on the feedback button do nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.rlRecycle = null;

    feedbackBtnView.setOnClickListener(null);
    feedbackBtnView = null;
  }
}
