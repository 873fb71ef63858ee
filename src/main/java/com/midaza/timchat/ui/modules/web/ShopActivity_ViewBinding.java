/*
 * Fills ShopActivity's three bound view fields by id and clears them again in unbind. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches the
 * view it is given.
 */
package com.midaza.timchat.ui.modules.web;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;
import com.ycbjie.webviewlib.view.X5WebView;

public class ShopActivity_ViewBinding implements Unbinder {
  private ShopActivity activity;

  @UiThread
  public ShopActivity_ViewBinding(ShopActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ShopActivity_ViewBinding(ShopActivity activity, View view) {
    this.activity = activity;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has another type.
    activity.mTitleBar = Utils.findRequiredViewAsType(view, R.id.web_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    activity.mProgressBar = Utils.findRequiredViewAsType(view, R.id.web_pbar, "field 'mProgressBar'", ProgressBar.class);
    activity.mWebView = Utils.findRequiredViewAsType(view, R.id.webview, "field 'mWebView'", X5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopActivity target = activity;
    // The activity reference is cleared after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mTitleBar = null;
    target.mProgressBar = null;
    target.mWebView = null;
  }
}
