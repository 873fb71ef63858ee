/*
 * Connects BindCardActivity's title bar, three text fields and submit button to views found by id.
 * Taps on the button are sent to onSubmitClicked through a debounced listener, and that view is
 * kept so unbind can remove the listener. unbind nulls the fields and must not run twice.
 */
package com.midaza.timchat.ui.modules.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class BindCardActivity_ViewBinding implements Unbinder {
  private BindCardActivity target;

  private View submitView;

  @UiThread
  public BindCardActivity_ViewBinding(BindCardActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindCardActivity_ViewBinding(final BindCardActivity target, View source) {
    this.target = target;

    View view;
    target.mBindCardTitlebar = Utils.findRequiredViewAsType(source, R.id.bind_card_titlebar, "field 'mBindCardTitlebar'", TitleBarLayout.class);
    target.mBindCardEtName = Utils.findRequiredViewAsType(source, R.id.bind_card_et_name, "field 'mBindCardEtName'", EditText.class);
    target.mBindCardEtCardnum = Utils.findRequiredViewAsType(source, R.id.bind_card_et_cardnum, "field 'mBindCardEtCardnum'", EditText.class);
    target.mBindCardEtBank = Utils.findRequiredViewAsType(source, R.id.bind_card_et_bank, "field 'mBindCardEtBank'", EditText.class);
    // findRequiredView throws, naming the field and method, if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.bind_card_submit, "field 'mBindCardSubmit' and method 'onSubmitClicked'");
    target.mBindCardSubmit = Utils.castView(view, R.id.bind_card_submit, "field 'mBindCardSubmit'", Button.class);
    submitView = view;
    // The debouncing listener drops repeat taps that arrive in quick succession.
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
    BindCardActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBindCardTitlebar = null;
    target.mBindCardEtName = null;
    target.mBindCardEtCardnum = null;
    target.mBindCardEtBank = null;
    target.mBindCardSubmit = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
