/*
 * Connects BindAlipayActivity's title bar, two text fields, QR code image and submit button to
 * views found by id. The image and the button get debounced click listeners that call
 * onQrcodeClicked and onSubmitClicked. The view for each listener is kept so that unbind can
 * detach it. unbind nulls every bound field and may run only once.
 */
package com.midaza.timchat.ui.modules.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class BindAlipayActivity_ViewBinding implements Unbinder {
  private BindAlipayActivity target;

  private View qrcodeView;

  private View submitView;

  @UiThread
  public BindAlipayActivity_ViewBinding(BindAlipayActivity target) {
    // Searches the ids from the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAlipayActivity_ViewBinding(final BindAlipayActivity target, View source) {
    this.target = target;

    View view;
    target.mBindAlipayTitlebar = Utils.findRequiredViewAsType(source, R.id.bind_alipay_titlebar, "field 'mBindAlipayTitlebar'", TitleBarLayout.class);
    target.mBindAlipayEtName = Utils.findRequiredViewAsType(source, R.id.bind_alipay_et_name, "field 'mBindAlipayEtName'", EditText.class);
    target.mBindAlipayEtIdcard = Utils.findRequiredViewAsType(source, R.id.bind_alipay_et_idcard, "field 'mBindAlipayEtIdcard'", EditText.class);
    // Throws if the id is missing from the tree; castView then throws if the view is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.bind_alipay_qrcode, "field 'mBindAlipayQrcode' and method 'onQrcodeClicked'");
    target.mBindAlipayQrcode = Utils.castView(view, R.id.bind_alipay_qrcode, "field 'mBindAlipayQrcode'", ImageView.class);
    qrcodeView = view;
    // The debouncing listener ignores rapid repeat taps, which keeps a double tap from opening the
    // image picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQrcodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_alipay_submit, "field 'mBindAlipaySubmit' and method 'onSubmitClicked'");
    target.mBindAlipaySubmit = Utils.castView(view, R.id.bind_alipay_submit, "field 'mBindAlipaySubmit'", Button.class);
    submitView = view;
    // The same debouncing keeps a double tap from sending two bind requests before the loading
    // indicator appears.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAlipayActivity target = this.target;
    // A second unbind call throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBindAlipayTitlebar = null;
    target.mBindAlipayEtName = null;
    target.mBindAlipayEtIdcard = null;
    target.mBindAlipayQrcode = null;
    target.mBindAlipaySubmit = null;

    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
