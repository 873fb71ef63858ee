/*
 * Wires WithdrawalOldActivity's view fields and click handling to views found by id under a root
 * view. The constructor looks up every bound id and assigns the matching activity field. It
 * attaches debounced click listeners on three views that all call onViewClicked, and keeps
 * references to those views. unbind reverses this once: it nulls the activity's fields, detaches
 * the listeners, and rejects any second call.
 */
package com.midaza.timchat.ui.modules.mine.old;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

/**
 * Implements Unbinder so the owner can release the bindings when the activity's views go away.
 */
public class WithdrawalOldActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private WithdrawalOldActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View tvAllWithdrawalView;
    private View tvWithdrawalCardView;
    private View withdrawalBtnView;

    /**
     * The decor view is used as the root, so every id must be found somewhere in the activity's
     * window.
     */
    @UiThread
    public WithdrawalOldActivity_ViewBinding(WithdrawalOldActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Must run on the UI thread after the layout is inflated, because every lookup is required and
     * the views must already exist.
     */
    @UiThread
    public WithdrawalOldActivity_ViewBinding(final WithdrawalOldActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception naming the field if the id is absent or
        // the view has the wrong type.
        target.tvWithdrawalMoney = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_money, "field 'tvWithdrawalMoney'", TextView.class);
        target.etWithdrawalEnter = Utils.findRequiredViewAsType(source, R.id.et_withdrawal_enter_num, "field 'etWithdrawalEnter'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_all_withdrawal, "field 'tvAllWithdrawal' and method 'onViewClicked'");
        target.tvAllWithdrawal = Utils.castView(view, R.id.tv_all_withdrawal, "field 'tvAllWithdrawal'", TextView.class);
        tvAllWithdrawalView = view;
        // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // All three clickable views route to the same onViewClicked, which decides what to do from
        // the view id.
        view = Utils.findRequiredView(source, R.id.tv_withdrawal_card, "field 'tvWithdrawalCard' and method 'onViewClicked'");
        target.tvWithdrawalCard = Utils.castView(view, R.id.tv_withdrawal_card, "field 'tvWithdrawalCard'", TextView.class);
        tvWithdrawalCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.withdrawal_btn, "field 'withdrawalBtn' and method 'onViewClicked'");
        target.withdrawalBtn = Utils.castView(view, R.id.withdrawal_btn, "field 'withdrawalBtn'", Button.class);
        withdrawalBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The remaining views are bound as fields only, with no click handling.
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.withdrawal_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.tvInstruction = Utils.findRequiredViewAsType(source, R.id.withdrawal_tv_instruction, "field 'tvInstruction'", TextView.class);
        target.llPlaceholder = Utils.findRequiredViewAsType(source, R.id.withdrawal_ll_placeholder, "field 'llPlaceholder'", LinearLayout.class);
        target.cbWithdrawalCard = Utils.findRequiredViewAsType(source, R.id.cb_withdrawl_card, "field 'cbWithdrawalCard'", CheckBox.class);
        target.cbWithdrawalAlipay = Utils.findRequiredViewAsType(source, R.id.cb_withdrawl_alipay, "field 'cbWithdrawalAlipay'", CheckBox.class);
        target.mWithdrawalTvRealMoney = Utils.findRequiredViewAsType(source, R.id.withdrawal_tv_real_money, "field 'mWithdrawalTvRealMoney'", TextView.class);
        target.mWithdrawalTvServiceFee = Utils.findRequiredViewAsType(source, R.id.withdrawal_tv_service_fee, "field 'mWithdrawalTvServiceFee'", TextView.class);
        target.mWithdrawalTvServiceRate = Utils.findRequiredViewAsType(source, R.id.withdrawal_tv_service_rate, "field 'mWithdrawalTvServiceRate'", TextView.class);
    }

    /**
     * Callable once. Afterwards the activity's bound fields are null, so code reaching them would
     * fail.
     */
    @Override
    @CallSuper
    public void unbind() {
        WithdrawalOldActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field resets, so a second unbind throws instead of repeating the
        // work.
        this.target = null;

        target.tvWithdrawalMoney = null;
        target.etWithdrawalEnter = null;
        target.tvAllWithdrawal = null;
        target.tvWithdrawalCard = null;
        target.withdrawalBtn = null;
        target.mTitleBarLayout = null;
        target.tvInstruction = null;
        target.llPlaceholder = null;
        target.cbWithdrawalCard = null;
        target.cbWithdrawalAlipay = null;
        target.mWithdrawalTvRealMoney = null;
        target.mWithdrawalTvServiceFee = null;
        target.mWithdrawalTvServiceRate = null;

        // Detaching the listeners drops the views' references to the activity through the
        // anonymous listener classes.
        tvAllWithdrawalView.setOnClickListener(null);
        tvAllWithdrawalView = null;
        tvWithdrawalCardView.setOnClickListener(null);
        tvWithdrawalCardView = null;
        withdrawalBtnView.setOnClickListener(null);
        withdrawalBtnView = null;
    }

}
