/*
 * Butter Knife binding for the lookup screen: it finds the search row, address-book row, title bar
 * and search field by id and assigns them to the activity's public fields. It attaches click
 * listeners to four rows; the scan and my-QR-code rows get listeners only, no fields. All four
 * listeners forward to the same onViewClicked, which switches on the view id. Each clicked view is
 * also kept in a private field because unbind clears the activity's fields first and must still
 * detach every listener afterwards. unbind may run only once.
 */
package com.midaza.timchat.ui.modules.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class LookupActivity_ViewBinding implements Unbinder {
  private LookupActivity target;

  private View rootSearchView;

  private View rootPhoneView;

  private View scanRootView;

  private View qrCodeRootView;

  @UiThread
  public LookupActivity_ViewBinding(LookupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookupActivity_ViewBinding(final LookupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, naming the field and method in
    // its message.
    view = Utils.findRequiredView(source, R.id.act_look_up_search_root, "field 'root_search' and method 'onViewClicked'");
    target.root_search = Utils.castView(view, R.id.act_look_up_search_root, "field 'root_search'", LinearLayout.class);
    rootSearchView = view;
    // Debouncing ignores a tap that arrives while the previous one is still being handled; the
    // same holds for the other three rows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_look_up_phone_book_root, "field 'root_phone' and method 'onViewClicked'");
    target.root_phone = Utils.castView(view, R.id.act_look_up_phone_book_root, "field 'root_phone'", LinearLayout.class);
    rootPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_look_up_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.act_look_up_search_edit, "field 'edit_search'", EditText.class);
    // The scan and QR-code rows have no activity field, so these private references are the only
    // handle for removing their listeners.
    view = Utils.findRequiredView(source, R.id.act_look_up_scan_root, "method 'onViewClicked'");
    scanRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_look_up_my_qr_code_root, "method 'onViewClicked'");
    qrCodeRootView = view;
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
    LookupActivity target = this.target;
    // Checked before anything is cleared, so a second call fails at once without touching the
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_search = null;
    target.root_phone = null;
    target.mTitleBarLayout = null;
    target.edit_search = null;

    // Each listener is detached before its reference is dropped, ending the views' references back
    // to the activity.
    rootSearchView.setOnClickListener(null);
    rootSearchView = null;
    rootPhoneView.setOnClickListener(null);
    rootPhoneView = null;
    scanRootView.setOnClickListener(null);
    scanRootView = null;
    qrCodeRootView.setOnClickListener(null);
    qrCodeRootView = null;
  }
}
