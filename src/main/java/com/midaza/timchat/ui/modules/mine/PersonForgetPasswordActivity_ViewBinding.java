/*
 * Connects PersonForgetPasswordActivity to its layout in Butter Knife style. The constructor looks
 * up every view under a root, assigns each one to the activity's matching field, and fails if a
 * required view is missing or has the wrong type. Views with click handlers are also kept in
 * private fields and get a debouncing listener. The commit and verify buttons forward to
 * onForgetViewClick, and the rest forward to onViewClicked. unbind nulls the activity's fields,
 * detaches every listener it set, and rejects a second call.
 */
package com.midaza.timchat.ui.modules.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midaza.timchat.R;

public class PersonForgetPasswordActivity_ViewBinding implements Unbinder {
  private PersonForgetPasswordActivity target;

  /**
   * These private View fields hold each clickable view so unbind can still detach its listener
   * after the matching activity field has been nulled.
   */
  private View ivClairForget;

  private View tvGetCodeForget;

  private View forgetBtn;

  private View commitBtn;

  private View verifyBtn;

  private View tvBack;

  @UiThread
  public PersonForgetPasswordActivity_ViewBinding(PersonForgetPasswordActivity target) {
    // Uses the window's decor view as the lookup root, so it must run after the activity's content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonForgetPasswordActivity_ViewBinding(final PersonForgetPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted string only names the field in the exception raised when the view is absent or of
    // the wrong class.
    target.root_pay_password = Utils.findRequiredViewAsType(source, R.id.root_pay_password_setting, "field 'root_pay_password'", NestedScrollView.class);
    target.root_forget_password = Utils.findRequiredViewAsType(source, R.id.root_login_forget_password, "field 'root_forget_password'", LinearLayout.class);
    target.tvFindPwd = Utils.findRequiredViewAsType(source, R.id.tv_find_pwd, "field 'tvFindPwd'", TextView.class);
    target.tvFindInfoPwd = Utils.findRequiredViewAsType(source, R.id.tv_find_info_pwd, "field 'tvFindInfoPwd'", TextView.class);
    target.tvForgetPhone = Utils.findRequiredViewAsType(source, R.id.tv_forget_phone, "field 'tvForgetPhone'", TextView.class);
    target.etForgetPhone = Utils.findRequiredViewAsType(source, R.id.et_forget_phone, "field 'etForgetPhone'", EditText.class);
    // Clickable views are found once and then cast, so the same instance goes to both the activity
    // field and the private field used by unbind.
    view = Utils.findRequiredView(source, R.id.iv_clear_forget, "field 'ivClearForget' and method 'onViewClicked'");
    target.ivClearForget = Utils.castView(view, R.id.iv_clear_forget, "field 'ivClearForget'", ImageView.class);
    ivClairForget = view;
    // Butter Knife's debouncing listener ignores clicks that come in before it resets, which keeps
    // double taps from sending duplicate requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvForgetCode = Utils.findRequiredViewAsType(source, R.id.tv_forget_code, "field 'tvForgetCode'", TextView.class);
    target.etForgetVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_forget_verification_code, "field 'etForgetVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code_forget, "field 'tvGetCodeForget' and method 'onViewClicked'");
    target.tvGetCodeForget = Utils.castView(view, R.id.tv_get_code_forget, "field 'tvGetCodeForget'", TextView.class);
    tvGetCodeForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNewPws = Utils.findRequiredViewAsType(source, R.id.tv_new_pws, "field 'tvNewPws'", TextView.class);
    target.etPasswordForget = Utils.findRequiredViewAsType(source, R.id.et_password_forget, "field 'etPasswordForget'", EditText.class);
    // Stored as a plain View, so no cast is needed.
    target.viewForgetLine = Utils.findRequiredView(source, R.id.view_forget_line, "field 'viewForgetLine'");
    view = Utils.findRequiredView(source, R.id.forget_btn, "field 'forgetBtn' and method 'onViewClicked'");
    target.forgetBtn = Utils.castView(view, R.id.forget_btn, "field 'forgetBtn'", Button.class);
    forgetBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The commit and verify buttons belong to the login form and route to onForgetViewClick rather
    // than onViewClicked.
    view = Utils.findRequiredView(source, R.id.act_forget_password_commit_btn, "field 'commitBtn' and method 'onForgetViewClick'");
    target.commitBtn = Utils.castView(view, R.id.act_forget_password_commit_btn, "field 'commitBtn'", TextView.class);
    commitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetViewClick(p0);
      }
    });
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.act_forget_password_phone_edit, "field 'edit_phone'", EditText.class);
    target.edit_verify = Utils.findRequiredViewAsType(source, R.id.act_forget_password_verify_code_edit, "field 'edit_verify'", EditText.class);
    target.edit_password = Utils.findRequiredViewAsType(source, R.id.act_forget_password_edit, "field 'edit_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.act_forget_password_verify_code_get_btn, "field 'verifyBtn' and method 'onForgetViewClick'");
    target.verifyBtn = Utils.castView(view, R.id.act_forget_password_verify_code_get_btn, "field 'verifyBtn'", TextView.class);
    verifyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetViewClick(p0);
      }
    });
    target.mTvAgreements = Utils.findRequiredViewAsType(source, R.id.act_forget_password_user_agreements_txt, "field 'mTvAgreements'", TextView.class);
    // The back view gets only a listener and no activity field, so only the private tvBack
    // reference tracks it.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    tvBack = view;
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
    PersonForgetPasswordActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's view references lets the views be collected once the activity is
    // gone.
    target.root_pay_password = null;
    target.root_forget_password = null;
    target.tvFindPwd = null;
    target.tvFindInfoPwd = null;
    target.tvForgetPhone = null;
    target.etForgetPhone = null;
    target.ivClearForget = null;
    target.tvForgetCode = null;
    target.etForgetVerificationCode = null;
    target.tvGetCodeForget = null;
    target.tvNewPws = null;
    target.etPasswordForget = null;
    target.viewForgetLine = null;
    target.forgetBtn = null;
    target.commitBtn = null;
    target.edit_phone = null;
    target.edit_verify = null;
    target.edit_password = null;
    target.verifyBtn = null;
    target.mTvAgreements = null;

    // The anonymous listeners capture target, so each one is detached before its reference is
    // cleared.
    ivClairForget.setOnClickListener(null);
    ivClairForget = null;
    tvGetCodeForget.setOnClickListener(null);
    tvGetCodeForget = null;
    forgetBtn.setOnClickListener(null);
    forgetBtn = null;
    commitBtn.setOnClickListener(null);
    commitBtn = null;
    verifyBtn.setOnClickListener(null);
    verifyBtn = null;
    tvBack.setOnClickListener(null);
    tvBack = null;
  }
}
