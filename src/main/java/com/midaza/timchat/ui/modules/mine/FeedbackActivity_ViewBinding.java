/*
 * Binds FeedbackActivity's title bar and edit text from the decor view or a given root, failing if
 * either id is missing or has another type. unbind nulls both fields and the target, and throws if
 * called twice.
 */
package com.midaza.timchat.ui.modules.mine;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_feedback_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.act_feedback_edit, "field 'mEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind hit the exception above.
    this.target = null;

    target.mTitleBarLayout = null;
    target.mEditText = null;
  }
}
