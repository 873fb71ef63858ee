/*
 * Connects the eleven view fields of PasswordSettingActivity to their views by id and sets them to
 * null again on unbind. Both the reset and modify form roots are bound whatever the mode, because
 * initView only toggles their visibility.
 */
package com.midaza.timchat.ui.modules.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

/**
 * 登录密码设置(重置) View绑定
 */
public class PasswordSettingActivity_ViewBinding implements Unbinder {
  private PasswordSettingActivity target;

  @UiThread
  public PasswordSettingActivity_ViewBinding(PasswordSettingActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordSettingActivity_ViewBinding(PasswordSettingActivity target, View source) {
    this.target = target;

    // Every lookup is required. A missing id or a wrong view class throws with the field name in
    // the message, so the layout must contain the controls for both forms.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_password_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.act_password_phone_edit, "field 'edit_phone'", EditText.class);
    target.edit_vcode = Utils.findRequiredViewAsType(source, R.id.act_password_verify_code_edit, "field 'edit_vcode'", EditText.class);
    target.btn_vcode = Utils.findRequiredViewAsType(source, R.id.act_password_verify_code_get_btn, "field 'btn_vcode'", TextView.class);
    target.edit_forget = Utils.findRequiredViewAsType(source, R.id.act_password_forget_edit, "field 'edit_forget'", EditText.class);
    target.root_forget = Utils.findRequiredViewAsType(source, R.id.act_password_forget_root, "field 'root_forget'", LinearLayout.class);
    target.root_modify = Utils.findRequiredViewAsType(source, R.id.act_password_modify_root, "field 'root_modify'", LinearLayout.class);
    target.edit_new = Utils.findRequiredViewAsType(source, R.id.act_password_new_edit, "field 'edit_new'", EditText.class);
    target.edit_old = Utils.findRequiredViewAsType(source, R.id.act_password_old_edit, "field 'edit_old'", EditText.class);
    target.btn_commit = Utils.findRequiredViewAsType(source, R.id.act_password_commit_btn, "field 'btn_commit'", TextView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.act_password_error_prompt, "field 'txt_error'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordSettingActivity target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, any activity code that still touches a view field fails with a
    // NullPointerException.
    target.mTitleBarLayout = null;
    target.edit_phone = null;
    target.edit_vcode = null;
    target.btn_vcode = null;
    target.edit_forget = null;
    target.root_forget = null;
    target.root_modify = null;
    target.edit_new = null;
    target.edit_old = null;
    target.btn_commit = null;
    target.txt_error = null;
  }
}
