/*
 * Wires the download-app and add-friend rows of ShareQrCodeActivity to its single onClick through
 * debouncing listeners and removes them again in unbind. No fields of the activity are assigned.
 * The one-argument constructor searches the activity window's decor view, and a missing id makes
 * findRequiredView throw.
 */
package com.midaza.timchat.ui.modules.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midaza.timchat.R;

public class ShareQrCodeActivity_ViewBinding implements Unbinder {

  private ShareQrCodeActivity target;

  /**
   * Both row views are kept only so that unbind can clear their listeners.
   */
  private View downloadAppView;

  private View addFriendView;

  @UiThread
  public ShareQrCodeActivity_ViewBinding(ShareQrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareQrCodeActivity_ViewBinding(final ShareQrCodeActivity target, View source) {
    this.target = target;

    View view;
    // Both rows forward to the same onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.ll_download_app, "method 'onClick'");
    downloadAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_friend, "method 'onClick'");
    addFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws because target was nulled by the first. Afterwards neither row forwards
   * clicks to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShareQrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    downloadAppView.setOnClickListener(null);
    downloadAppView = null;
    addFriendView.setOnClickListener(null);
    addFriendView = null;
  }
}
