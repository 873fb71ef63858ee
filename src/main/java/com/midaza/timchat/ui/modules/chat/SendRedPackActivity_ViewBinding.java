/*
 * Wires the red-packet sending screen's views into SendRedPackActivity fields and sends taps on
 * the submit view to its preparePacket method. The constructor looks up each required view by id
 * and writes it straight into the activity's fields, so the layout must contain every one of these
 * ids. unbind reverses this: it nulls each field and detaches the click listener, and it may run
 * only once.
 */
package com.midaza.timchat.ui.modules.chat;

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

public class SendRedPackActivity_ViewBinding implements Unbinder {
  private SendRedPackActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it, since that listener holds a
   * reference to the activity.
   */
  private View submitView;

  @UiThread
  public SendRedPackActivity_ViewBinding(SendRedPackActivity target) {
    // With no explicit root, lookups start from the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendRedPackActivity_ViewBinding(final SendRedPackActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.send_packet_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
    target.tv_moneyNum = Utils.findRequiredViewAsType(source, R.id.tv_moneyNum, "field 'tv_moneyNum'", TextView.class);
    target.et_moneySR = Utils.findRequiredViewAsType(source, R.id.et_moneySR, "field 'et_moneySR'", EditText.class);
    target.et_redPackNum = Utils.findRequiredViewAsType(source, R.id.et_redPackNum, "field 'et_redPackNum'", EditText.class);
    target.et_titleText = Utils.findRequiredViewAsType(source, R.id.et_titleText, "field 'et_titleText'", EditText.class);
    target.ll_redPackNum = Utils.findRequiredViewAsType(source, R.id.ll_redPackNum, "field 'll_redPackNum'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.send_packet_tv_submit, "field 'mTvSubmit' and method 'preparePacket'");
    target.mTvSubmit = Utils.castView(view, R.id.send_packet_tv_submit, "field 'mTvSubmit'", TextView.class);
    submitView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not start
    // preparePacket twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preparePacket();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendRedPackActivity target = this.target;
    // Clearing target before the fields makes any second unbind fail here instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.tv_moneyNum = null;
    target.et_moneySR = null;
    target.et_redPackNum = null;
    target.et_titleText = null;
    target.ll_redPackNum = null;
    target.mTvSubmit = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
