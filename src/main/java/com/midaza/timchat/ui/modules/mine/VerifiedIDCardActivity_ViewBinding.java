/*
 * Connects VerifiedIDCardActivity's annotated fields to the views in its layout and wires the
 * submit button. The constructor looks up each view by id in the source view, checks its type and
 * assigns it to the activity's public field. unbind reverses this by clearing the fields and the
 * click listener. A second unbind throws.
 */
package com.midaza.timchat.ui.modules.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class VerifiedIDCardActivity_ViewBinding implements Unbinder {
  private VerifiedIDCardActivity target;

  private View viewSubmitBtn;

  @UiThread
  public VerifiedIDCardActivity_ViewBinding(VerifiedIDCardActivity target) {
    // With no source given, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifiedIDCardActivity_ViewBinding(final VerifiedIDCardActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.act_verified_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.root_undone = Utils.findRequiredViewAsType(source, R.id.act_verified_undone_root, "field 'root_undone'", LinearLayout.class);
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.act_verified_undone_name_edit, "field 'edit_name'", EditText.class);
    target.edit_id = Utils.findRequiredViewAsType(source, R.id.act_verified_undone_id_edit, "field 'edit_id'", EditText.class);
    // The submit button is looked up once, cast for the field, and kept in viewSubmitBtn so unbind
    // can detach its listener later.
    view = Utils.findRequiredView(source, R.id.act_verified_undone_submit_btn, "field 'btn_submit' and method 'onSubmitClick'");
    target.btn_submit = Utils.castView(view, R.id.act_verified_undone_submit_btn, "field 'btn_submit'", TextView.class);
    viewSubmitBtn = view;
    // The debouncing listener forwards a click to onSubmitClick; a click that comes in while a
    // previous one is still being handled is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmitClick();
      }
    });
    target.root_done = Utils.findRequiredViewAsType(source, R.id.act_verified_done_root, "field 'root_done'", LinearLayout.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.act_verified_done_name_txt, "field 'txt_name'", TextView.class);
    target.txt_id = Utils.findRequiredViewAsType(source, R.id.act_verified_done_id_txt, "field 'txt_id'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifiedIDCardActivity target = this.target;
    // target is nulled right after this check, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.root_undone = null;
    target.edit_name = null;
    target.edit_id = null;
    target.btn_submit = null;
    target.root_done = null;
    target.txt_name = null;
    target.txt_id = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
  }
}
