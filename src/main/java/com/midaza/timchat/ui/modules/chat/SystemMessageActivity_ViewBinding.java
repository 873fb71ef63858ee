/*
 * Binds SystemMessageActivity's title bar and WebView fields from the layout by id, and clears
 * them again on unbind. The one-argument constructor searches from the window's decor view, and
 * unbind nulls target first so that a second call throws rather than repeating.
 */
package com.midaza.timchat.ui.modules.chat;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class SystemMessageActivity_ViewBinding implements Unbinder {
  private SystemMessageActivity target;

  @UiThread
  public SystemMessageActivity_ViewBinding(SystemMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemMessageActivity_ViewBinding(SystemMessageActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.system_message_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.system_message_webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMessageActivity target = this.target;
    // Guards against a double unbind, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mWebView = null;
  }
}
