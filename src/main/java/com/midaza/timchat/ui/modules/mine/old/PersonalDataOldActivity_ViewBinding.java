/*
 * Wires PersonalDataOldActivity's views and click handlers, then releases them again. The
 * constructor looks up each required view in source and stores it in the activity's fields. It
 * also gives the avatar and the four rows a DebouncingOnClickListener that forwards to
 * onViewClicked. unbind reverses all of this and may run only once per instance.
 */
package com.midaza.timchat.ui.modules.mine.old;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;

public class PersonalDataOldActivity_ViewBinding implements Unbinder {
  private PersonalDataOldActivity target;

  /**
   * Kept only so unbind can detach the click listeners; the avatar view is also held by the
   * activity field iconPersonalAvatar.
   */
  private View viewAvatar;
  private View viewNickname;
  private View viewSignature;
  private View viewPayment;
  private View viewBindCard;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  @UiThread
  public PersonalDataOldActivity_ViewBinding(PersonalDataOldActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataOldActivity_ViewBinding(final PersonalDataOldActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the quoted text names the field or
    // method in that error message.
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.personal_data_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    view = Utils.findRequiredView(source, R.id.personal_data_iv_avatar, "field 'iconPersonalAvatar' and method 'onViewClicked'");
    target.iconPersonalAvatar = Utils.castView(view, R.id.personal_data_iv_avatar, "field 'iconPersonalAvatar'", ImageView.class);
    viewAvatar = view;
    // The debouncing listener ignores taps arriving in quick succession, so a fast double tap
    // cannot open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.personal_data_tv_nick, "field 'tvNick'", TextView.class);
    target.tvIdCode = Utils.findRequiredViewAsType(source, R.id.personal_data_tv_usercode, "field 'tvIdCode'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.personal_data_tv_sign, "field 'tvSign'", TextView.class);
    target.mTvBindPaymentState = Utils.findRequiredViewAsType(source, R.id.personal_data_payment_state, "field 'mTvBindPaymentState'", TextView.class);
    target.mTvBindCardState = Utils.findRequiredViewAsType(source, R.id.personal_data_card_state, "field 'mTvBindCardState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.personal_data_ll_nickname, "method 'onViewClicked'");
    viewNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_data_ll_signature, "method 'onViewClicked'");
    viewSignature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_data_ll_payment, "method 'onViewClicked'");
    viewPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The bank-card row is wired to onViewClicked like the other rows.
    view = Utils.findRequiredView(source, R.id.personal_data_ll_binkcard, "method 'onViewClicked'");
    viewBindCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDataOldActivity target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields and the listeners drops the references each side holds to the
    // other.
    target.mTitleBarLayout = null;
    target.iconPersonalAvatar = null;
    target.tvNick = null;
    target.tvIdCode = null;
    target.tvSign = null;
    target.mTvBindPaymentState = null;
    target.mTvBindCardState = null;

    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewNickname.setOnClickListener(null);
    viewNickname = null;
    viewSignature.setOnClickListener(null);
    viewSignature = null;
    viewPayment.setOnClickListener(null);
    viewPayment = null;
    viewBindCard.setOnClickListener(null);
    viewBindCard = null;
  }
}
