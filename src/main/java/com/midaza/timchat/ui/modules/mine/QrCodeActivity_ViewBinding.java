/*
 * Connects QrCodeActivity's bound fields and its save button to views found under a source view,
 * and undoes both in unbind. The one-argument constructor uses the activity window's decor view as
 * that source. The two-argument one looks up each required view by id and forwards save-button
 * clicks to onViewClicked through a debouncing listener.
 */
package com.midaza.timchat.ui.modules.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class QrCodeActivity_ViewBinding implements Unbinder {

  private QrCodeActivity target;

  /**
   * Kept so that unbind can detach the click listener installed on it.
   */
  private View saveAlbumView;

  @UiThread
  public QrCodeActivity_ViewBinding(QrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrCodeActivity_ViewBinding(final QrCodeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name goes into that error message.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_qr_code_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.shareQrCodeIcon = Utils.findRequiredViewAsType(source, R.id.qr_code_icon, "field 'shareQrCodeIcon'", ImageView.class);
    target.shareQrCodeNickname = Utils.findRequiredViewAsType(source, R.id.qr_code_nickname, "field 'shareQrCodeNickname'", TextView.class);
    target.tvShareQrCodeId = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_id, "field 'tvShareQrCodeId'", TextView.class);
    target.shareQrCodeImg = Utils.findRequiredViewAsType(source, R.id.qr_code_img, "field 'shareQrCodeImg'", ImageView.class);
    target.rlView = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'rlView'", LinearLayout.class);
    View view;
    // The quoted method name only labels the error raised when the save button id is missing.
    view = Utils.findRequiredView(source, R.id.save_to_album_btn, "method 'onViewClicked'");
    saveAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Works only once: a second call finds target already null and throws. Nulling the fields
   * releases the activity's view references, and clearing the listener stops clicks from reaching
   * onViewClicked after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    QrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.shareQrCodeIcon = null;
    target.shareQrCodeNickname = null;
    target.tvShareQrCodeId = null;
    target.shareQrCodeImg = null;
    target.rlView = null;

    saveAlbumView.setOnClickListener(null);
    saveAlbumView = null;
  }
}
